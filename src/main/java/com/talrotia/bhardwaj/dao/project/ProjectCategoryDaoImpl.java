/*
 * Stores project categories in the PROJECT_TYPES table through JDBC, taking a fresh connection
 * from DbUtility on each call. Each method prepares one of the SQL constants below, binds its
 * arguments in placeholder order and closes statement and connection through try-with-resources.
 * Any SQLException is rethrown as DatabaseException carrying the driver's message. Writes stamp a
 * date string, and loadGroups returns the categories sorted by name.
 */
package com.talrotia.bhardwaj.dao.project;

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

public class ProjectCategoryDaoImpl implements ProjectCategoryDao {

    /**
     * The placeholder order in each statement fixes the setXxx indexes used below, so adding a
     * column means renumbering the bindings.
     */
    private static final String SAVE_CATEGORY = "INSERT INTO PROJECT_TYPES (PROJECT_TYPE_NAME,CREATED_ON) values(?,?)";
    private static final String UPDATE_PROJECT_TYPES = "UPDATE PROJECT_TYPES set PROJECT_TYPE_NAME=? , MODIFY_ON=? where PROJECT_TYPE_ID=?";
    private static final String DELETE_RECORD = "DELETE FROM PROJECT_TYPES where PROJECT_TYPE_ID = ?";
    private static final String FIND_CATEGORY = "SELECT PROJECT_TYPE_ID FROM PROJECT_TYPES WHERE PROJECT_TYPE_NAME=?";
    private static final String PROJECT_TYPES = "select PROJECT_TYPE_ID, PROJECT_TYPE_NAME from PROJECT_TYPES order by PROJECT_TYPE_NAME";

    @Override
    public void saveCategory(String categoryName) throws DatabaseException {
        try (Connection con = DbUtility.getConnection();
             PreparedStatement ps = con.prepareStatement(SAVE_CATEGORY)) {
            ps.setString(1, categoryName);
            // The creation date is the string produced by AppUtility rather than a database
            // default, so its format follows that helper.
            ps.setString(2, AppUtility.getCurrentDateInString());
            ps.executeUpdate();

        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(),e);
        }
    }

    @Override
    public void updateCategory(String categoryName, int selectedGroupId) throws DatabaseException {

        try(Connection conn = DbUtility.getConnection();
            PreparedStatement ps = conn.prepareStatement(UPDATE_PROJECT_TYPES)) {

            ps.setString(1, categoryName);
            ps.setString(2, AppUtility.getCurrentDateInString());
            // The id is bound last because it fills the WHERE placeholder after the two SET
            // values; an id matching no row updates nothing and raises no error.
            ps.setInt(3, selectedGroupId);
            ps.executeUpdate();

        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(),e);
        }

    }

    @Override
    public void deleteCategory(int selectedGroupId) throws DatabaseException {
        try(Connection con = DbUtility.getConnection();
            PreparedStatement ps = con.prepareStatement(DELETE_RECORD)) {
            ps.setInt(1, selectedGroupId);
            ps.executeUpdate();
        }catch (SQLException e) {
            throw new DatabaseException(e.getMessage(),e);
        }
    }

    @Override
    public boolean isCategoryExists(String categoryName) throws DatabaseException {
        boolean isExists = false;
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(FIND_CATEGORY);) {
            // Matching uses SQL equality on the name, and the result is true as soon as one row
            // exists, whatever its id.
            ps.setString(1,categoryName);
             try(ResultSet resultSet  = ps.executeQuery() ){
                 if(resultSet.next()){
                     isExists = true;
                 }
             }

        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(),e);
        }
        return isExists;
    }

    @Override
    public Map<Integer, String> loadGroups() throws DatabaseException {

        // LinkedHashMap keeps the ORDER BY name sequence, so callers iterating the map see
        // categories alphabetically.
        final Map<Integer, String> groupList = new LinkedHashMap<>();

        try(Connection conn = DbUtility.getConnection();
            Statement state = conn.createStatement();
            ResultSet res = state.executeQuery(PROJECT_TYPES)) {
            while (res.next()) {
                // Names are trimmed before storing, so a padded value such as 'Villa  ' comes back
                // as 'Villa'.
                groupList.put(res.getInt("PROJECT_TYPE_ID"), res.getString("PROJECT_TYPE_NAME").trim());
            }

        }catch (SQLException e) {
            throw  new DatabaseException(e.getMessage(),e);
        }

        return groupList;
    }
}
