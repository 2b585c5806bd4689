/*
 * Migration step that adds the ENQUIRY and ENQUIRY_FOLLOWUP tables and then writes the version
 * passed to the constructor into USER_DETAILS. Both steps share one connection with auto-commit
 * turned off, and commit is called only after the version update succeeds. A failure in either
 * step is rolled back before a RuntimeException is thrown, and the connection is closed in finally
 * whatever the outcome.
 */
package com.talrotia.bhardwaj.dbMigration;

import com.talrotia.bhardwaj.utility.DbUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

public class DatabaseMigration2Dot4Impl implements DatabaseMigration {

    private final String version;

    public DatabaseMigration2Dot4Impl(String version) {
        this.version = version;
    }

    /**
     * Both CREATE TABLE statements are sent in a single executeUpdate call. ENQUIRY is listed
     * first because ENQUIRY_FOLLOWUP's FK_ENQUIRY_ID points at it, and ENQUIRY in turn points at
     * CONTACTS and PROPERTY_GROUP. The statements have no IF NOT EXISTS, so running this step
     * again after the tables exist fails and is rolled back.
     */
    private static final String ADD_NEW_DATABASE_TABLES = """
              CREATE TABLE ENQUIRY (
                      ENQUIRY_ID  INTEGER    PRIMARY KEY ASC AUTOINCREMENT,
                      DATE  TEXT NOT NULL,
                      LOOKING_FOR TEXT NOT NULL,
                      AREA TEXT NULL,
                      BUDGET_FROM TEXT NULL,
                      BUDGET_TO TEXT NULL,
                      SIZE_FROM TEXT NULL,
                      SIZE_TO TEXT NULL,
                      SOURCE TEXT NULL,
                      COMMENTS TEXT NULL,
                      STATUS INTEGER NOT NULL,
                      CREATED_ON  TEXT  NOT NULL,
                      MODIFY_ON   TEXT NULL,
                      FK_CONTACT_ID INTEGER  REFERENCES CONTACTS (CONTACT_ID) ON DELETE CASCADE,
                      FK_GROUP_ID   INTEGER  REFERENCES PROPERTY_GROUP (GROUP_ID) ON DELETE CASCADE
                    );

                     CREATE TABLE ENQUIRY_FOLLOWUP (
                          ENQUIRY_FOLLOW_UP_ID  INTEGER    PRIMARY KEY ASC AUTOINCREMENT,
                          DATE  TEXT NOT NULL,
                          FOLLOW_UP_DATE  TEXT NOT NULL,
                          COMMENTS TEXT NULL,
                          FOLLOWUP_STATUS INTEGER NOT NULL,
                          CREATED_ON  TEXT  NOT NULL,
                          MODIFY_ON   TEXT NULL,
                          FK_ENQUIRY_ID INTEGER  REFERENCES ENQUIRY (ENQUIRY_ID) ON DELETE CASCADE
                       );

            """;
    private static final String UPDATE_DATABASE_VERSION = "UPDATE USER_DETAILS SET VERSION =?";


    @Override
    public void execute() throws Exception {
        // The connection is opened outside try-with-resources so that it is still open for
        // rollback in the catch blocks, and it is closed only in finally.
        Connection conn = DbUtility.getConnection();
        conn.setAutoCommit(false); // Start transaction

        try (Statement stmt = conn.createStatement()) {
            // Step 1: Execute SQL to create new database tables
            stmt.executeUpdate(ADD_NEW_DATABASE_TABLES);

            // Step 2: Set the database version
            try (PreparedStatement preparedStatement = conn.prepareStatement(UPDATE_DATABASE_VERSION)) {
                preparedStatement.setString(1, version);
                preparedStatement.executeUpdate();
                conn.commit(); // Commit transaction
            } catch (Exception e) {
                conn.rollback(); // Rollback on failure
                throw new RuntimeException(e.getMessage());
            }
        } catch (Exception e) {
            conn.rollback(); // Rollback in case of any failure
            throw new RuntimeException(e.getMessage());
        } finally {
            conn.close(); // Ensure the connection is closed
        }
    }
}
