/*
 * Migration step that changes no schema and only writes the given version string into
 * USER_DETAILS.VERSION for every row. It runs as one statement in auto-commit mode, and any
 * failure, including opening the connection, is rethrown as a RuntimeException that carries only
 * the message.
 */
package com.talrotia.bhardwaj.dbMigration;

import com.talrotia.bhardwaj.utility.DbUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class DatabaseMigration2Dot4Dot1Impl implements DatabaseMigration {

    private final String version;

    public DatabaseMigration2Dot4Dot1Impl(String version) {
        this.version = version;
    }

    private static final String UPDATE_DATABASE_VERSION = "UPDATE USER_DETAILS SET VERSION =?";

    @Override
    public void execute() throws Exception {
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement preparedStatement = conn.prepareStatement(UPDATE_DATABASE_VERSION)) {
            preparedStatement.setString(1, version);
            preparedStatement.executeUpdate();
        }catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
