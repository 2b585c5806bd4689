/*
 * Applies one schema step through the DatabaseMigration contract. execute gets a connection from
 * DbUtility, turns off auto-commit, runs the drop-and-create script for the document tables, then
 * writes the constructor's version string into USER_DETAILS. It commits only after both steps
 * succeed. On any failure it rolls back and rethrows unchecked, and it closes the connection on
 * every path.
 */
package com.talrotia.bhardwaj.dbMigration;

import com.talrotia.bhardwaj.utility.DbUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

public class DatabaseMigration2Dot8Impl implements DatabaseMigration {

    private final String version;
    /**
     * Has no WHERE clause, so every row of USER_DETAILS gets the same VERSION; the single
     * placeholder is bound to the constructor's version.
     */
    private static final String UPDATE_DATABASE_VERSION = "UPDATE USER_DETAILS SET VERSION =?";

    /**
     * Sent as one executeUpdate call. The DROP statements run before the CREATEs, so an existing
     * CONTACT_DOCUMENTS or PROPERTY_DOCUMENTS table is rebuilt from scratch and loses its rows.
     * Each table uses an AUTOINCREMENT key and an ON DELETE CASCADE link to its parent record
     * table.
     */
    private static final String CREATE_DATABASE_TABLES = """

            DROP TABLE IF EXISTS CONTACT_DOCUMENTS;
            DROP TABLE IF EXISTS PROPERTY_DOCUMENTS;
            DROP TABLE IF EXISTS PROPERTY_LEASE_DOCUMENTS;

            CREATE TABLE CONTACT_DOCUMENTS (
                CONTACT_DOCUMENT_ID  INTEGER PRIMARY KEY ASC AUTOINCREMENT,
                DOCUMENT_NAME TEXT NOT NULL,
                DOCUMENT BLOB NULL,
                CREATED_ON  TEXT  NOT NULL,
                MODIFY_ON   TEXT NULL,
                FK_CONTACT_ID INTEGER NOT NULL ,
                CONSTRAINT FK_CONTACT_ID_CONSTRAINT
                FOREIGN KEY (FK_CONTACT_ID)
                REFERENCES CONTACTS(CONTACT_ID)
                ON DELETE CASCADE
            );


             CREATE TABLE PROPERTY_DOCUMENTS (
                PROPERTY_DOCUMENT_ID  INTEGER PRIMARY KEY ASC AUTOINCREMENT,
                DOCUMENT_NAME TEXT NOT NULL,
                DOCUMENT BLOB NULL,
                CREATED_ON  TEXT  NOT NULL,
                MODIFY_ON   TEXT NULL,
                FK_PROPERTY_ID INTEGER    REFERENCES PROPERTY_RECORDS (PROPERTY_ID) ON DELETE CASCADE
            );

              CREATE TABLE PROPERTY_TRANSACTION_DOCUMENTS (
                    TRANSACTION_DOCUMENT_ID  INTEGER PRIMARY KEY ASC AUTOINCREMENT,
                    DOCUMENT_NAME TEXT NOT NULL,
                    DOCUMENT BLOB NULL,
                    CREATED_ON  TEXT  NOT NULL,
                    MODIFY_ON   TEXT NULL,
                    FK_PROPERTY_STATUS_ID INTEGER REFERENCES PROPERTY_STATUS (PROPERTY_STATUS_ID) ON DELETE CASCADE
                );

            """;

    // Constructor taking the version to record once the migration succeeds
    public DatabaseMigration2Dot8Impl(String version) {
        this.version = version;

    }

    @Override
    public void execute() throws Exception {
        // Recreate the document tables and update the stored version in one transaction
        Connection conn = DbUtility.getConnection();
        // Without this, the script and the version update would each commit on their own, and a
        // failed version update could leave the new tables under the old version.
        conn.setAutoCommit(false);
        try (Statement stmt = conn.createStatement()) {
            stmt.executeUpdate(
                    CREATE_DATABASE_TABLES);
            // Reached only after the script returns without error, so the version is not advanced
            // for a script that threw.
            try (PreparedStatement preparedStatement = conn.prepareStatement(UPDATE_DATABASE_VERSION);) {
                preparedStatement.setString(1, version);
                preparedStatement.executeUpdate();
                // The single commit point, reached only when both the script and the version
                // update succeeded.
                conn.commit();
            } catch (Exception e) {
                conn.rollback();
                throw new RuntimeException(e.getMessage());
            }
        } catch (Exception e) {
            // Undoes whatever the script changed, then rethrows as an unchecked RuntimeException
            // carrying only the original message.
            conn.rollback();
            throw new RuntimeException(e.getMessage());
        } finally {
            // In finally so that the success, failure and rollback paths all release the
            // connection.
            conn.close();
        }
    }
}
