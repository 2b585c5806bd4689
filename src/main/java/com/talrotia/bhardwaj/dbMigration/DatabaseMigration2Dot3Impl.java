package com.talrotia.bhardwaj.dbMigration;

import com.talrotia.bhardwaj.utility.DbUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

/**
 * Adds the DATE column to PROPERTY_RECORDS and fills it from CREATED_ON, all in one transaction
 * together with the version update.
 */
public class DatabaseMigration2Dot3Impl implements DatabaseMigration {

    private final String version;

    public DatabaseMigration2Dot3Impl(String version) {
        this.version = version;
    }

    private static final String ALTER_DATABASE_TABLES = """
                    ALTER TABLE PROPERTY_RECORDS
                    ADD COLUMN DATE TEXT;
            """;
    /**
     * Existing rows get DATE equal to CREATED_ON, so no record is left without a date after the
     * column is added.
     */
    private static final String UPDATE_DATE_COLUMN_WITH_CREATE_DATE = "UPDATE PROPERTY_RECORDS SET DATE =CREATED_ON";
    private static final String UPDATE_DATABASE_VERSION = "UPDATE USER_DETAILS SET VERSION =?";


    @Override
    public void execute() throws Exception {
        // The connection is not in try-with-resources because the catch blocks still need it to
        // roll back; the finally block closes it.
        Connection conn = DbUtility.getConnection();
        conn.setAutoCommit(false); // Start transaction

        try (Statement stmt = conn.createStatement()) {
            // Step 1: Execute SQL to alter database tables
            stmt.executeUpdate(ALTER_DATABASE_TABLES);

            // Step 2: Update existing data to assign dates to property records
            try (Statement statement = conn.createStatement()) {
                statement.executeUpdate(UPDATE_DATE_COLUMN_WITH_CREATE_DATE);
            } catch (Exception e) {
                conn.rollback(); // Rollback on failure
                throw new RuntimeException(e.getMessage());
            }

            // Step 3: Set the database version
            try (PreparedStatement preparedStatement = conn.prepareStatement(UPDATE_DATABASE_VERSION)) {
                preparedStatement.setString(1, version);
                preparedStatement.executeUpdate();
                // The commit happens only after the version is written, so a failure leaves both
                // the schema and the version unchanged.
                conn.commit(); // Commit transaction after all operations
            } catch (Exception e) {
                conn.rollback(); // Rollback on failure
                throw new RuntimeException(e.getMessage());
            }
        } catch (Exception e) {
            // This can run a second rollback after an inner catch has already rolled back and
            // rethrown.
            conn.rollback(); // Rollback if alteration or update fails
            throw new RuntimeException(e.getMessage());
        } finally {
            conn.close(); // Ensure connection is closed
        }
    }
}
