/*
 * Contract for property categories, each identified by an integer group id: create, rename,
 * delete, check whether a name exists, and load all id-to-name pairs, with every failure reported
 * as DatabaseException.
 */
package com.talrotia.bhardwaj.dao.property;

import com.talrotia.bhardwaj.exceptions.DatabaseException;

import java.util.Map;

public interface PropertyCategoryDao {

    void saveCategory(String categoryName) throws DatabaseException;

    void updateCategory(String categoryName, int groupId) throws DatabaseException;

    void deleteCategory(int groupId) throws DatabaseException;

    boolean isCategoryExists(String categoryName) throws DatabaseException;

    Map<Integer, String> loadGroups() throws DatabaseException;
}
