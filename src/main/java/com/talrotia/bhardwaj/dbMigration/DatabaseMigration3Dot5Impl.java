/*
 * Recreates PROPERTY_ADDITIONAL_DETAILS, a name/value table tied to PROPERTY_RECORDS by a
 * cascading foreign key, with an index on that key, then writes the constructor's version into
 * USER_DETAILS. Both steps share one transaction on one connection, committed only after the
 * version update. An SQLException rolls back, is rethrown as DatabaseException, and the connection
 * is closed afterwards.
 */
package com.talrotia.bhardwaj.dbMigration;

import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.utility.DbUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class DatabaseMigration3Dot5Impl implements DatabaseMigration{
    private final String version;
    private static final String UPDATE_DATABASE_VERSION = "UPDATE USER_DETAILS SET VERSION =?";
    /**
     * DROP IF EXISTS runs first, so any existing name/value rows are discarded. PROPERTY_RECORDS
     * must already exist for the reference.
     */
    private static final String CREATE_DATABASE_TABLES = """



      DROP TABLE IF EXISTS PROPERTY_ADDITIONAL_DETAILS;


      CREATE TABLE PROPERTY_ADDITIONAL_DETAILS
        (
          ADDITIONAL_ID INTEGER  PRIMARY KEY ASC AUTOINCREMENT,
          NAME TEXT  NOT NULL,
          VALUE TEXT NOT  NULL,
          FK_PROPERTY_ID INT REFERENCES PROPERTY_RECORDS (PROPERTY_ID) ON DELETE CASCADE,
          CREATED_ON TEXT NOT NULL
      );
      CREATE INDEX idx_fk_property_id_additional_details ON PROPERTY_ADDITIONAL_DETAILS (FK_PROPERTY_ID);

""";

    public DatabaseMigration3Dot5Impl(String version) {
        this.version = version;
    }

    @Override
    public void execute() throws Exception{
        Connection conn = DbUtility.getConnection();
        conn.setAutoCommit(false);
        try(Statement stmt = conn.createStatement())	{
            stmt.executeUpdate(CREATE_DATABASE_TABLES);
            try(PreparedStatement preparedStatement = conn.prepareStatement(UPDATE_DATABASE_VERSION)) {
                preparedStatement.setString(1, version);
                preparedStatement.executeUpdate();
                // Reached only when both the script and the version update succeeded.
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
