/*
 * Each call reads DBIP, DBName, login and password from config.ini in the working directory and
 * opens its own MySQL JDBC connection, closed when the call ends. sql and column bind their values
 * to the statement's ? marks in order; connect also logs in as other accounts.
 */
package ambs;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** Test helper: sets up and reads rows in the database that config.ini names, with parameters. */
final class Db {

    /** The program's own connection, opened with config.ini as the program opens it. */
    static AMBS_ConnectRulez open() {
        AMBS_ConnectRulez connection = new AMBS_ConnectRulez();
        connection.openConnection(AMBS_INI.readINI("config.ini", "DBIP"), AMBS_INI.readINI("config.ini", "DBName"),
                AMBS_INI.readINI("config.ini", "login"), AMBS_INI.readINI("config.ini", "password"));
        return connection;
    }

    static Connection connect(String login, String password) throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://" + AMBS_INI.readINI("config.ini", "DBIP") + "/"
                + AMBS_INI.readINI("config.ini", "DBName"), login, password);
    }

    static void sql(String sql, Object... values) throws SQLException {
        // A fresh connection per statement, so with JDBC's default auto-commit each change is
        // committed before the call returns.
        try (Connection connection = connect(AMBS_INI.readINI("config.ini", "login"), AMBS_INI.readINI("config.ini", "password"));
                PreparedStatement statement = prepare(connection, sql, values)) {
            statement.execute();
        }
    }

    /** The first column of every row, as text. */
    static List<String> column(String sql, Object... values) throws SQLException {
        try (Connection connection = connect(AMBS_INI.readINI("config.ini", "login"), AMBS_INI.readINI("config.ini", "password"));
                ResultSet rows = prepare(connection, sql, values).executeQuery()) {
            List<String> column = new ArrayList<String>();
            while (rows.next()) {
                column.add(rows.getString(1));
            }
            return column;
        }
    }

    private static PreparedStatement prepare(Connection connection, String sql, Object... values) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            // JDBC parameters count from 1: values[0] binds to the first ?.
            statement.setObject(i + 1, values[i]);
        }
        return statement;
    }
}
