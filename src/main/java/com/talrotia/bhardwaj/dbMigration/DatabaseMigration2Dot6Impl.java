/*
 * Migration step that backfills PROPERTY_STATUS.CREATED_ON from related tables and then records
 * the new version in USER_DETAILS. Both run in one transaction, which is committed only after the
 * version update succeeds. A failure is rolled back and rethrown as a RuntimeException, and the
 * connection is closed in finally.
 */
package com.talrotia.bhardwaj.dbMigration;

import com.talrotia.bhardwaj.utility.DbUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

public class DatabaseMigration2Dot6Impl implements DatabaseMigration {

    private final String version;

    public DatabaseMigration2Dot6Impl(String version) {
        this.version = version;
    }

    private static final String UPDATE_DATABASE_VERSION = "UPDATE USER_DETAILS SET VERSION =?";

    /**
     * The first UPDATE touches only rows with PROPERTY_STATUS = 0 and sets CREATED_ON to the
     * smallest PROPERTY_RECORDS.DATE for that property; a property with no records gets NULL from
     * MIN. The second UPDATE uses the rent START_DATE, and its EXISTS clause leaves status rows
     * without a PROPERTY_ON_RENT row untouched. Because the second runs last, a status 0 row that
     * also has a rent row ends up with the START_DATE.
     */
    private static final String UPDATE_PROPERTY_STATUS = """
                UPDATE PROPERTY_STATUS
                SET CREATED_ON = (
                    SELECT MIN(PR.DATE)
                    FROM PROPERTY_RECORDS PR
                    WHERE PR.PROPERTY_ID = FK_PROPERTY_ID
                )
                WHERE PROPERTY_STATUS = 0;

                 UPDATE PROPERTY_STATUS
                  SET CREATED_ON = (
                      SELECT PR.START_DATE
                      FROM PROPERTY_ON_RENT PR
                      WHERE PROPERTY_STATUS.PROPERTY_STATUS_ID = PR.FK_PROPERTY_STATUS_ID
                  )
                  WHERE EXISTS (
                      SELECT 1
                      FROM PROPERTY_ON_RENT PR
                      WHERE PROPERTY_STATUS.PROPERTY_STATUS_ID = PR.FK_PROPERTY_STATUS_ID
                  )
            """;


    @Override
    public void execute() throws Exception {
        Connection conn = DbUtility.getConnection();
        conn.setAutoCommit(false); // Start transaction

        try (Statement stmt = conn.createStatement()) {
            // Step 1: Execute SQL to update property status tables
            stmt.executeUpdate(UPDATE_PROPERTY_STATUS);

            // Step 2: Update the database version
            try (PreparedStatement preparedStatement = conn.prepareStatement(UPDATE_DATABASE_VERSION)) {
                preparedStatement.setString(1, version);
                preparedStatement.executeUpdate();
                conn.commit(); // Commit transaction after all operations
            } catch (Exception e) {
                conn.rollback(); // Rollback on failure
                throw new RuntimeException(e.getMessage());
            }
        } catch (Exception e) {
            conn.rollback(); // Rollback if status update or version update fails
            throw new RuntimeException(e.getMessage());
        } finally {
            conn.close(); // Ensure the connection is closed
        }
    }
}
