/*
 * Migration step that rebuilds the DEPOSIT_TRACKER and RENT_CONDITIONS tables and then records the
 * version in USER_DETAILS within one transaction. Commit is called only after the version update
 * succeeds. Any failure is rolled back and rethrown as a RuntimeException, and the connection is
 * closed in finally.
 */
package com.talrotia.bhardwaj.dbMigration;

import com.talrotia.bhardwaj.utility.DbUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

public class DatabaseMigration2Dot7Impl implements DatabaseMigration {

    private final String version;

    public DatabaseMigration2Dot7Impl(String version) {
        this.version = version;
    }

    private static final String UPDATE_DATABASE_VERSION = "UPDATE USER_DETAILS SET VERSION =?";

    /**
     * Each table is dropped if present before it is created, so the step can run against a
     * database that already has these tables, but any rows they held are discarded. Each
     * DEPOSIT_TRACKER row must point to a PROPERTY_ON_RENT row and each RENT_CONDITIONS row to a
     * PROPERTY_STATUS row, through NOT NULL keys declared ON DELETE CASCADE.
     */
    private static final String CREATE_DATABASE_TABLES = """
                    DROP TABLE IF EXISTS DEPOSIT_TRACKER;
                    DROP TABLE IF EXISTS RENT_CONDITIONS;

                    CREATE TABLE DEPOSIT_TRACKER (
                       DEPOSIT_ID  INTEGER PRIMARY KEY ASC AUTOINCREMENT,
                       PAYMENT_DATE TEXT NOT NULL,
                       MODE_OF_PAYMENT INTEGER NOT NULL,
                       PAYMENT_REFERENCE_NO TEXT NULL,
                       PAYMENT_AMOUNT INTEGER NOT NULL,
                       COMMENTS TEXT NULL,
                       PAID_BY TEXT NOT NULL,
                       CREATED_ON TEXT NOT NULL,
                       MODIFY_ON  TEXT NULL,
                       FK_PROPERTY_ON_RENT_ID  INTEGER NOT NULL REFERENCES PROPERTY_ON_RENT (PROPERTY_ON_RENT_ID) ON DELETE CASCADE
                   );

                   CREATE TABLE RENT_CONDITIONS (
                      RENT_CONDITIONS_ID  INTEGER PRIMARY KEY ASC AUTOINCREMENT,
                      START_MONTH           TEXT    NOT NULL,
                      END_MONTH             TEXT    NOT NULL,
                      RENT                 INTEGER  NULL,
                      RENT_REVISED_IN_MONTHS     INTEGER NOT NULL,
                      FK_PROPERTY_STATUS_ID  INTEGER NOT NULL REFERENCES PROPERTY_STATUS (PROPERTY_STATUS_ID) ON DELETE CASCADE
                   );
            """;

    @Override
    public void execute() throws Exception {
        // Establish database connection
        Connection conn = DbUtility.getConnection();
        // Auto-commit is turned off before any statement runs, so the drops, the creates and the
        // version update are all committed by the single commit below.
        conn.setAutoCommit(false); // Start transaction

        try (Statement stmt = conn.createStatement()) {
            // Step 1: Execute the SQL to create tables
            stmt.executeUpdate(CREATE_DATABASE_TABLES);

            // Step 2: Update the database version
            try (PreparedStatement preparedStatement = conn.prepareStatement(UPDATE_DATABASE_VERSION)) {
                preparedStatement.setString(1, version);
                preparedStatement.executeUpdate();
                // This line is reached only when the table script and the version update have both
                // succeeded.
                conn.commit(); // Commit transaction after successful execution
            } catch (Exception e) {
                conn.rollback(); // Rollback if version update fails
                throw new RuntimeException(e.getMessage());
            }
        } catch (Exception e) {
            conn.rollback(); // Rollback if table creation fails
            throw new RuntimeException(e.getMessage());
        } finally {
            conn.close(); // Ensure the connection is closed
        }
    }
}
