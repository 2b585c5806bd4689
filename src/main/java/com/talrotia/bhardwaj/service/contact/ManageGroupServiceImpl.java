/*
 * Contact groups are saved, renamed, listed and deleted by passing each call to a DAO, after
 * refusing a group name the DAO reports as existing. Each method catches only DatabaseException
 * and rethrows it as ServiceException with the same message and the original exception as cause.
 */
package com.talrotia.bhardwaj.service.contact;

import com.talrotia.bhardwaj.dao.contact.ManageGroupDao;
import com.talrotia.bhardwaj.dao.contact.ManageGroupDaoImpl;
import com.talrotia.bhardwaj.exceptions.BusinessException;
import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.exceptions.ServiceException;

import java.util.Map;

import static com.talrotia.bhardwaj.constant.RESConstants.ALREADY_EXISTS_MESSAGE;

/**
 * Delegates to ManageGroupDao, wrapping its failures into ServiceException.
 */
public class ManageGroupServiceImpl implements ManageGroupService {
    /**
     * One DAO is created for each service instance when the object is built, and every method uses
     * it.
     */
    private final ManageGroupDao dao = new ManageGroupDaoImpl();

    @Override
    public void saveContactGroup(String groupName) throws ServiceException, BusinessException {
        try {
            // The check runs before the insert, so a name the DAO reports as existing stops the
            // save with nothing written.
            if (dao.isGroupExists(groupName)) {
                throw new BusinessException(ALREADY_EXISTS_MESSAGE);
            }
            dao.saveContactGroup(groupName);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void updateGroup(String groupName, int groupId) throws ServiceException, BusinessException {
        try {
            // The check receives only the name, not groupId, so the rename is refused whenever the
            // DAO reports groupName as existing.
            if (dao.isGroupExists(groupName)) {
                throw new BusinessException(ALREADY_EXISTS_MESSAGE);
            }
            dao.updateGroup(groupName, groupId);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public Map<Integer, String> loadGroups() throws ServiceException {
        try {
            return dao.loadGroups();
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void deleteGroup(int groupId) throws ServiceException {
        try {
            dao.deleteGroup(groupId);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }
}
