/*
 * Declares how contact groups are saved, renamed, checked by name, listed as id-to-name pairs and
 * deleted, with every failure reported as DatabaseException.
 */
package com.talrotia.bhardwaj.dao.contact;

import com.talrotia.bhardwaj.exceptions.DatabaseException;

import java.util.Map;

public interface ManageGroupDao {
    void saveContactGroup(String groupName) throws DatabaseException;

    void updateGroup(String selectedGroupName, int selectedGroupId) throws DatabaseException;

    boolean isGroupExists(String selectedGroupName) throws DatabaseException;

    Map<Integer, String> loadGroups() throws DatabaseException;

    void deleteGroup(int selectedGroupId) throws DatabaseException;
}
