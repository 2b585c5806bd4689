/*
 * Property groups are saved, renamed, deleted and listed through one DAO. Save and rename first
 * ask the DAO whether the name exists and throw BusinessException when it does. Only
 * DatabaseException is caught, and it is rethrown as ServiceException with its message and cause.
 */
package com.talrotia.bhardwaj.service.property;

import com.talrotia.bhardwaj.dao.property.PropertyCategoryDao;
import com.talrotia.bhardwaj.dao.property.PropertyCategoryDaoImpl;
import com.talrotia.bhardwaj.exceptions.BusinessException;
import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.exceptions.ServiceException;

import java.util.Map;

import static com.talrotia.bhardwaj.constant.RESConstants.ALREADY_EXISTS_MESSAGE;

/**
 * Delegates to PropertyCategoryDao, wrapping its failures into ServiceException.
 */
public class PropertyCategoryServiceImpl implements PropertyCategoryService {
    /**
     * Created with the service and used by all four methods.
     */
    private final PropertyCategoryDao dao = new PropertyCategoryDaoImpl();

    @Override
    public void saveCategory(String categoryName) throws ServiceException, BusinessException {
        try {
            // The check comes before saveCategory, so a name the DAO already reports stops the
            // save with nothing written.
            if (dao.isCategoryExists(categoryName)) {
                throw new BusinessException(ALREADY_EXISTS_MESSAGE);
            }
            dao.saveCategory(categoryName);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void updateCategory(String categoryName, int groupId) throws ServiceException, BusinessException {
        try {
            // Only categoryName is checked, not groupId, so the rename is refused whenever the DAO
            // reports the name as existing.
            if (dao.isCategoryExists(categoryName)) {
                throw new BusinessException(ALREADY_EXISTS_MESSAGE);
            }
            dao.updateCategory(categoryName, groupId);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void deleteCategory(int groupId) throws ServiceException {
        try {
            dao.deleteCategory(groupId);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public Map<Integer, String> loadGroups() throws ServiceException {
        try {
            // The id-to-name map is returned exactly as the DAO built it.
            return dao.loadGroups();
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }
}
