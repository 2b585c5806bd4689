/*
 * Creates, renames, checks, lists and deletes contact groups in the CONTACT_GROUP table. Each
 * method opens its own DbUtility connection inside try-with-resources and converts failures into
 * DatabaseException, keeping the original as its cause. saveContactGroup and updateGroup write
 * whatever name they are given, with no duplicate check of their own; isGroupExists answers that
 * question separately by exact name. loadGroups returns id-to-name pairs in alphabetical order of
 * name.
 */
package com.talrotia.bhardwaj.dao.contact;

import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.DbUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;

public class ManageGroupDaoImpl implements ManageGroupDao {
    private final String createGroup = "INSERT INTO CONTACT_GROUP(GROUP_NAME,CREATED_ON) values(?,?)";
    /**
     * Renames a group and stamps MODIFY_ON, leaving CREATED_ON as it was.
     */
    private final String UPDATE_CONTACT_GROUP = "UPDATE CONTACT_GROUP SET GROUP_NAME=? ,MODIFY_ON=? where GROUP_ID=?";
    /**
     * Exact-name match, so any returned row means the name is already taken.
     */
    private final String FIND_GROUP = "SELECT GROUP_ID FROM  CONTACT_GROUP WHERE GROUP_NAME=?";
    private final String GROUP_NAMES = "select GROUP_ID, GROUP_NAME from CONTACT_GROUP order by GROUP_NAME ASC";
    private final String DELETE_GROUP = "Delete from CONTACT_GROUP where GROUP_ID=?";

    @Override
    public void saveContactGroup(String groupName) throws DatabaseException {
        try (Connection con = DbUtility.getConnection()) {
            try (PreparedStatement ps = con.prepareStatement(createGroup)) {
                ps.setString(1, groupName);
                // The date is bound as the string AppUtility produces, not as a SQL date type.
                ps.setString(2, AppUtility.getCurrentDateInString());
                ps.executeUpdate();
            } catch (Exception e) {
                // The inner handler catches any exception from preparing or running the insert;
                // the outer one covers opening and closing the connection.
                throw new DatabaseException(e.getMessage(), e);
            }
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);
        }
    }

    @Override
    public void updateGroup(String groupName, int selectedGroupId) throws DatabaseException {
        try (Connection conn = DbUtility.getConnection()) {
            try (PreparedStatement ps = conn.prepareStatement(UPDATE_CONTACT_GROUP)) {
                ps.setString(1, groupName);
                ps.setString(2, AppUtility.getCurrentDateInString());
                // The group id only selects which row to change; an id with no row updates
                // nothing, without error.
                ps.setInt(3, selectedGroupId);
                ps.executeUpdate();
            } catch (Exception e) {
                throw new DatabaseException(e.getMessage(), e);
            }
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);
        }
    }

    @Override
    public boolean isGroupExists(String groupName) throws DatabaseException {
        boolean isExists = false;
        try (Connection conn = DbUtility.getConnection()) {
            try (PreparedStatement ps = conn.prepareStatement(FIND_GROUP)) {
                ps.setString(1, groupName);
                try (final ResultSet resultSet = ps.executeQuery()) {
                    // One row is enough and its id is not read. Because the name is matched
                    // exactly, a group compared against its own current name also reports true.
                    if (resultSet.next()) {
                        isExists = true;
                    }
                }
            } catch (SQLException e) {
                // Only SQLException is caught here, unlike the inner handlers in saveContactGroup
                // and updateGroup, which catch any Exception.
                throw new DatabaseException(e.getMessage(), e);
            }
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);
        }
        return isExists;
    }

    @Override
    public Map<Integer, String> loadGroups() throws DatabaseException {
        // LinkedHashMap keeps the alphabetical order from the query; a plain HashMap would not
        // keep that order.
        final Map<Integer, String> groupList = new LinkedHashMap<>();
        try (Connection conn = DbUtility.getConnection();
             Statement state = conn.createStatement();
             ResultSet res = state.executeQuery(GROUP_NAMES);) {

            while (res.next()) {
                // Names are trimmed, so a row with id 3 and name "Family " is stored as 3 mapped
                // to "Family".
                groupList.put(res.getInt("GROUP_ID"), res.getString("GROUP_NAME").trim());
            }
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);
        }
        return groupList;
    }

    @Override
    public void deleteGroup(int groupId) throws DatabaseException {
        try (final Connection con = DbUtility.getConnection();
             final PreparedStatement ps = con.prepareStatement(DELETE_GROUP)) {
            ps.setInt(1, groupId);
            // An id that matches no group leaves the table unchanged without error.
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);
        }
    }
}
