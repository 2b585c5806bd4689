/*
 * Adds a UNAVAILABLE_UNTIL text column to PROPERTY_RECORDS, then writes the constructor's version
 * into USER_DETAILS, committing both together. An SQLException rolls back, is rethrown as
 * DatabaseException, and the connection is closed afterwards.
 */
package com.talrotia.bhardwaj.dbMigration;

import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.utility.DbUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class DatabaseMigration3Dot8Impl implements DatabaseMigration{
    private final String version;
    private static final String UPDATE_DATABASE_VERSION = "UPDATE USER_DETAILS SET VERSION =?";
    /**
     * Existing rows get NULL in the new column. On a table that already has the column the ALTER
     * fails, and the outer catch rolls back and rethrows.
     */
    private static final String MODIFY_DATABASE_TABLES = """
     ALTER TABLE PROPERTY_RECORDS
     ADD COLUMN UNAVAILABLE_UNTIL TEXT;
""";

    public DatabaseMigration3Dot8Impl(String version) {
        this.version = version;
    }

    @Override
    public void execute() throws Exception{
        Connection conn = DbUtility.getConnection();
        conn.setAutoCommit(false);
        try(Statement stmt = conn.createStatement())	{
            stmt.executeUpdate(MODIFY_DATABASE_TABLES);
            try(PreparedStatement preparedStatement = conn.prepareStatement(UPDATE_DATABASE_VERSION)) {
                preparedStatement.setString(1, version);
                preparedStatement.executeUpdate();
                // Follows the version update, so the version is committed only once the ALTER has
                // succeeded.
                conn.commit();
            } catch (SQLException e){
                conn.rollback();
                throw new DatabaseException(e.getMessage(), e);
            }
        }   catch(SQLException e)   	{
            conn.rollback();
            throw new DatabaseException(e.getMessage(), e);
        }	finally{
            conn.close();
        }
    }
}
