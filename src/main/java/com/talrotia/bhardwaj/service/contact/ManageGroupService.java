/*
 * Declares creation, renaming, listing and deletion of contact groups.
 */
package com.talrotia.bhardwaj.service.contact;

import com.talrotia.bhardwaj.exceptions.BusinessException;
import com.talrotia.bhardwaj.exceptions.ServiceException;

import java.util.Map;

/**
 * Contact groups; a name already in use is refused with BusinessException.
 */
public interface ManageGroupService {
    void saveContactGroup(String groupName) throws ServiceException, BusinessException;

    /**
     * Declares BusinessException like saveContactGroup; loadGroups and deleteGroup do not.
     */
    void updateGroup(String groupName, int groupId) throws ServiceException, BusinessException;

    Map<Integer, String> loadGroups() throws ServiceException;

    void deleteGroup(int groupId) throws ServiceException;
}
