/*
 * Declares the persistence operations for project categories: inserting one, renaming or deleting
 * one by id, checking whether a name is taken, and listing all of them keyed by id.
 */
package com.talrotia.bhardwaj.dao.project;

import com.talrotia.bhardwaj.exceptions.DatabaseException;

import java.util.Map;

public interface ProjectCategoryDao {
    void saveCategory(String categoryName) throws DatabaseException;
    void updateCategory(String categoryName, int selectedGroupId) throws DatabaseException;
    void deleteCategory(int selectedGroupId) throws DatabaseException;
    boolean isCategoryExists(String categoryName) throws DatabaseException;
    Map<Integer, String> loadGroups() throws DatabaseException;

}
