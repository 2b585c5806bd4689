package com.talrotia.bhardwaj.utility;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Opens connections to the SQLite file named by the res.db.file setting.
 */
public class DbUtility {

    private DbUtility() {
    }

    /**
     * A new connection on each call, with foreign keys enforced; the caller closes it.
     */
    public static Connection getConnection() throws SQLException {
        Connection connection = DriverManager.getConnection("jdbc:sqlite:" + AppUtility.getSetting("res.db.file"));
        try (Statement statement = connection.createStatement()) {
            // SQLite turns foreign-key enforcement on per connection, so each new connection must
            // switch it on.
            statement.execute("PRAGMA foreign_keys=ON");
        } catch (SQLException e) {
            // Closed on failure, so no connection without foreign keys is handed out or left open.
            connection.close();
            throw e;
        }
        return connection;
    }
}
