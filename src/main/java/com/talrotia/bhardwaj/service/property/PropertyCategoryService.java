/*
 * Declares save, rename, delete and listing for property groups. Save and rename may refuse a name
 * already in use with BusinessException, and the list maps group ids to names.
 */
package com.talrotia.bhardwaj.service.property;

import com.talrotia.bhardwaj.exceptions.BusinessException;
import com.talrotia.bhardwaj.exceptions.ServiceException;

import java.util.Map;

/**
 * Property groups; a name already in use is refused with BusinessException.
 */
public interface PropertyCategoryService {
    void saveCategory(String categoryName) throws ServiceException, BusinessException;

    void updateCategory(String categoryName, int groupId) throws ServiceException, BusinessException;

    void deleteCategory(int groupId) throws ServiceException;

    Map<Integer, String> loadGroups() throws ServiceException;
}
