/*
 * Adds the team member, team audit and e-mail settings tables. execute takes a connection from
 * DbUtility and runs the drop-and-create script, then stamps the constructor's version onto
 * USER_DETAILS, all inside one manual transaction. The commit happens only after both statements
 * succeed. On any exception the work is rolled back and rethrown as a RuntimeException, and the
 * connection is closed in every case.
 */
package com.talrotia.bhardwaj.dbMigration;

import com.talrotia.bhardwaj.utility.DbUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

public class DatabaseMigration2Dot9Impl implements DatabaseMigration {

    private final String version;
    /**
     * Unfiltered update, so every USER_DETAILS row receives the bound version value.
     */
    private static final String UPDATE_DATABASE_VERSION = "UPDATE USER_DETAILS SET VERSION =?";

    /**
     * TEAM_AUDIT_DETAILS references TEAM_MEMBERS, and TEAM_MEMBERS references CONTACTS, both
     * declared with ON DELETE CASCADE. With those cascades, deleting a contact would remove its
     * team member rows and, through them, their audit rows. EMAIL_CONFIG_DETAILS has no foreign
     * key and stores both ports as TEXT.
     */
    private static final String CREATE_DATABASE_TABLES = """

              DROP TABLE IF EXISTS TEAM_MEMBERS;
              DROP TABLE IF EXISTS TEAM_AUDIT_DETAILS;
              DROP TABLE IF EXISTS EMAIL_CONFIG_DETAILS;

              CREATE TABLE TEAM_MEMBERS (
                  TEAM_MEMBER_ID  INTEGER    PRIMARY KEY ASC AUTOINCREMENT,
                  FK_CONTACT_ID INTEGER NOT NULL ,
                  CREATED_ON  TEXT  NOT NULL,
                  CONSTRAINT FK_CONTACT_ID_CONSTRAINT
                  FOREIGN KEY (FK_CONTACT_ID)
                  REFERENCES CONTACTS(CONTACT_ID)
                  ON DELETE CASCADE
              );

               CREATE TABLE TEAM_AUDIT_DETAILS (
                  TEAM_AUDIT_ID  INTEGER    PRIMARY KEY ASC AUTOINCREMENT,
                  FK_TEAM_MEMBER_ID INTEGER NOT NULL ,
                  REQUEST_RECEIVED TEXT  NOT NULL,
                  REQUEST_DATE_TIME TEXT NOT NULL,
                  RESPONSE TEXT  NULL,
                  RESPONSE_DATE_TIME TEXT NULL,
                  CREATED_ON  TEXT  NOT NULL,
                  CONSTRAINT FK_TEAM_MEMBER_CONSTRAINT
                  FOREIGN KEY (FK_TEAM_MEMBER_ID)
                  REFERENCES TEAM_MEMBERS(TEAM_MEMBER_ID)
                  ON DELETE CASCADE
              );

              CREATE TABLE EMAIL_CONFIG_DETAILS (
                  EMAIL_CONFIG_ID  INTEGER    PRIMARY KEY ASC AUTOINCREMENT,
                  EMAIL TEXT  NOT NULL,
                  PASSWORD TEXT NOT NULL,
                  IMAP_HOST TEXT NOT NULL,
                  IMAP_PORT TEXT NOT NULL,
                  SMTP_HOST TEXT NOT NULL,
                  SMTP_PORT TEXT NOT NULL,
                  CREATED_ON  TEXT  NOT NULL,
                  MODIFY_ON   TEXT NULL
              );

        """;

    // Constructor taking the version to record once the migration succeeds
    public DatabaseMigration2Dot9Impl(String version) {
        this.version = version;

    }

    @Override
    public void execute() throws Exception {
        // Recreate the team and e-mail config tables and update the stored version in one transaction
        Connection conn = DbUtility.getConnection();
        // Groups the script and the version update so that nothing is committed unless both
        // complete.
        conn.setAutoCommit(false);
        try (Statement stmt = conn.createStatement()) {
            stmt.executeUpdate(
                    CREATE_DATABASE_TABLES);
            // Reached only once the script has returned normally.
            try (PreparedStatement preparedStatement = conn.prepareStatement(UPDATE_DATABASE_VERSION);) {
                preparedStatement.setString(1, version);
                preparedStatement.executeUpdate();
                // The only commit; a failure before this point leaves nothing committed.
                conn.commit();
            } catch (Exception e) {
                // A version-update failure is rolled back here. The RuntimeException thrown is
                // then caught by the outer catch, which calls rollback again before rethrowing.
                conn.rollback();
                throw new RuntimeException(e.getMessage());
            }
        } catch (Exception e) {
            // Covers a failure in the script itself, or the rethrow from the inner catch; only the
            // message of the cause is kept.
            conn.rollback();
            throw new RuntimeException(e.getMessage());
        } finally {
            // Runs after commit or rollback, so the connection is released whether execute returns
            // or throws.
            conn.close();
        }
    }
}
