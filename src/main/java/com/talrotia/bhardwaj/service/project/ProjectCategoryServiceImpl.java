/*
 * Project categories are saved, renamed, deleted and listed through one DAO. Save and rename first
 * ask the DAO whether the name exists and throw BusinessException if it does. Only
 * DatabaseException is caught, and it is rethrown as ServiceException with its message and cause.
 */
package com.talrotia.bhardwaj.service.project;

import com.talrotia.bhardwaj.dao.project.ProjectCategoryDao;
import com.talrotia.bhardwaj.dao.project.ProjectCategoryDaoImpl;
import com.talrotia.bhardwaj.exceptions.BusinessException;
import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.exceptions.ServiceException;

import java.util.Map;

import static com.talrotia.bhardwaj.constant.RESConstants.ALREADY_EXISTS_MESSAGE;

/**
 * Delegates to ProjectCategoryDao, wrapping its failures into ServiceException.
 */
public class ProjectCategoryServiceImpl implements ProjectCategoryService {
    /**
     * Created with the service and shared by all four methods.
     */
    private final ProjectCategoryDao dao = new ProjectCategoryDaoImpl();

    @Override
    public void saveCategory(String categoryName) throws ServiceException, BusinessException {
        try {
            // Runs before saveCategory, so a taken name leaves the store untouched.
            if (dao.isCategoryExists(categoryName)) {
                throw new BusinessException(ALREADY_EXISTS_MESSAGE);
            }
            dao.saveCategory(categoryName);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void updateCategory(String categoryName, int categoryId) throws ServiceException, BusinessException {
        try {
            // Only the new name is checked, not categoryId, so a category is refused whenever the
            // DAO reports that name as present.
            if (dao.isCategoryExists(categoryName)) {
                throw new BusinessException(ALREADY_EXISTS_MESSAGE);
            }
            dao.updateCategory(categoryName, categoryId);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void deleteCategory(int categoryId) throws ServiceException {
        try {
            dao.deleteCategory(categoryId);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public Map<Integer, String> loadGroups() throws ServiceException {
        try {
            // Returns the DAO's id-to-name map as it is.
            return dao.loadGroups();
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }
}
