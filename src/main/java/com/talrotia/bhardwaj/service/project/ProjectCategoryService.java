/*
 * Declares save, rename, delete and listing for project categories. Save and rename may refuse a
 * name already in use with BusinessException, and the list maps category ids to names.
 */
package com.talrotia.bhardwaj.service.project;

import com.talrotia.bhardwaj.exceptions.BusinessException;
import com.talrotia.bhardwaj.exceptions.ServiceException;

import java.util.Map;

/**
 * Project types; a name already in use is refused with BusinessException.
 */
public interface ProjectCategoryService {
    void saveCategory(String categoryName) throws ServiceException, BusinessException;

    void updateCategory(String categoryName, int categoryId) throws ServiceException, BusinessException;

    void deleteCategory(int categoryId) throws ServiceException;

    Map<Integer, String> loadGroups() throws ServiceException;
}
