package ambs;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 *
 * This class only process strings. It can parse strings, modify them, resolve
 * SQL calls notice all of the functions provided here are static.
 *
 *
 */
public class AMBSFunctionsDB {

    /*
     * Escapes a value for use inside a single-quoted SQL string literal.
     */
    private static String sqlString(String value) {
        // Same escaping as in AMBSDB_Users: backslashes first, then quotes.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }

    /*
     * Return group name from its number.
     */
    public static String resolve_group(AMBS_ConnectRulez Connection, String num) {
        // Data container.
        ResultSet groupName = null;

        try {
            // get data from DB table.
            groupName = Connection.executeQuerryGetThrowing("SELECT GroupName FROM Groups WHERE Number='"
                    + sqlString(num) + "' LIMIT 0, 1");

            // get value from resultset.
            if (groupName.next()) {
                return groupName.getString("GroupName");
            } else {
                // was not found.
                return "<UNKNOWN>";
            }
        } catch (SQLException e) {
            // A lookup error and a missing row both give the same "<UNKNOWN>" string that callers
            // test for.
            return "<UNKNOWN>";             // return <UNKNOWN> string
        }
    }

    /*
     * Resolve a string containing group numbers separated with commas into a string containing
     * the group names followed by their numbers.
     *
     */
    public static String resolve_groups(AMBS_ConnectRulez Connection, String num) {
        // Spaces are removed before splitting, so "1, 2" gives the tokens "1" and "2". Empty
        // tokens between commas are skipped.
        String parsed = AMBSFunctionsS.removeSpaces(num);
        String returner = "";
        // Use StringTokenizer to solve groups.
        StringTokenizer parser = new StringTokenizer(parsed, ",");
        while (parser.hasMoreTokens()) {
            String temp = parser.nextToken();

            // Each entry ends with ", ". For "3" the result is "name (3), ", so callers get a
            // trailing separator.
            returner = returner + resolve_group(Connection, temp) + " (" + temp + ")" + ", ";
        }

        return returner;
    }

    /*
     * Return a list of managers containing it as an arraylist.
     *
     */
    public static ArrayList<String> resolve_managers_AL(AMBS_ConnectRulez Connection, String num) {
        // Data container.
        String parsed = AMBSFunctionsS.removeSpaces(num);
        ArrayList<String> returner = new ArrayList<String>();

        // Use StringTokenizer to solve groups.
        StringTokenizer parser = new StringTokenizer(parsed, ",");
        while (parser.hasMoreTokens()) {
            String temp = parser.nextToken();

            // Connection is not used here. Tokens are kept as text in input order and duplicates
            // are not removed.
            returner.add(temp);
        }

        // Return arrayList.
        return returner;
    }

    /*
     * Return a list of groups containing it as an arraylist.
     *
     */
    public static ArrayList<String> resolve_groups_AL(AMBS_ConnectRulez Connection, String num) {
        // Data container.
        String parsed = AMBSFunctionsS.removeSpaces(num);
        ArrayList<String> returner = new ArrayList<String>();

        // Use StringTokenizer to solve groups.
        StringTokenizer parser = new StringTokenizer(parsed, ",");
        while (parser.hasMoreTokens()) {
            String temp = parser.nextToken();

            returner.add(temp);
        }

        // Return arrayList.
        return returner;
    }

    /*
     * Resolves the user number to the user's real name.
     *
     */
    public static String resolve_manager(AMBS_ConnectRulez Connection, String num) {
        // Data container.
        ResultSet managerName = null;

        try {
            // get data from DB table.
            managerName = Connection.executeQuerryGetThrowing("SELECT Realname FROM Users WHERE Number='"
                    + sqlString(num) + "' LIMIT 0, 1");

            // get value from resultset.
            if (managerName.next()) {
                return managerName.getString("Realname");
            } else {
                // was not found.
                return "<UNKNOWN>";
            }
        } catch (SQLException e) {
            return "<UNKNOWN>";             // return <UNKNOWN> string
        }
    }

    /*
     * Tries to resolve number from login string.
     * 
     */
    public static String resolve_user_from_login(AMBS_ConnectRulez Connection, String login) {
        // Data container.
        ResultSet userNumber = null;

        try {
            // get data from DB table.
            userNumber = Connection.executeQuerryGetThrowing("SELECT Number FROM "
                    + AMBS_INI.readINI("config.ini", "DBName") + ".Users WHERE Login='"
                    + sqlString(login) + "' LIMIT 0, 1");

            // get value from resultset.
            if (userNumber.next()) {
                // Callers compare against "<UNKNOWN>". A user whose number is literally that text
                // could not be told apart from a failed lookup.
                return userNumber.getString("Number");
            } else {
                // was not found.
                return "<UNKNOWN>";
            }
        } catch (SQLException e) {
            return "<UNKNOWN>";             // return <UNKNOWN> string
        }
    }

    /*
     * Tries to resolve login string from user number.
     * 
     */
    public static String resolve_ulogin_from_unumber(AMBS_ConnectRulez Connection, String number) {
        // Data container.
        ResultSet userLogin = null;

        try {
            // get data from DB table.
            userLogin = Connection.executeQuerryGetThrowing("SELECT Login FROM "
                    + AMBS_INI.readINI("config.ini", "DBName") + ".Users WHERE Number='"
                    + sqlString(number) + "' LIMIT 0, 1");

            // get value from resultset.
            if (userLogin.next()) {
                return userLogin.getString("Login");
            } else {
                // was not found.
                return "<UNKNOWN>";
            }
        } catch (SQLException e) {
            return "<UNKNOWN>";             // return <UNKNOWN> string
        }
    }

    /*
     *  resolve WHITELIST table. Gets table name by specified group number.
     */
    public static String resolve_WLTable(AMBS_ConnectRulez Connection, String groupID) {
        // Data container.
        ResultSet tableIndex = null;

        try {
            // get data from DB table.
            tableIndex = Connection.executeQuerryGetThrowing("SELECT TableIndex FROM Groups WHERE Number='"
                    + sqlString(groupID) + "' LIMIT 0, 1");

            // get value from resultset.
            if (tableIndex.next()) {
                // The value is appended directly into GRANT and SELECT statements as a table name,
                // without quoting.
                return tableIndex.getString("TableIndex");
            } else {
                // was not found.
                return "<UNKNOWN>";
            }
        } catch (SQLException e) {
            return "<UNKNOWN>";             // return <UNKNOWN> string
        }
    }

    /*
     *  Returns true if the user can write to database.
     */
    public static boolean usrCanWrite(AMBS_ConnectRulez Connection, String usr) {
        // Data container.
        ResultSet insertRight = null;

        try {
            // get data from DB table.
            insertRight = Connection.executeQuerryGetThrowing("SELECT insert_priv FROM Groups WHERE user='"
                    + sqlString(usr) + "'");

            // get value from resultset.
            if (insertRight.next()) {
                // The row gives write access only when its insert_priv is 'Y'.
                return "Y".equals(insertRight.getString("insert_priv"));
            } else {
                // was not found.
                return false;
            }
        } catch (SQLException e) {
            return false;             // return false
        }
    }

    /*
     *  Tries to check if the user has the correct password.
     *
     */
    public static boolean checkPasswordUsrName(AMBS_ConnectRulez Connection,
            String usrName, String pwd, String controlPwd) {
        try {
            // Only pwd and controlPwd are compared. A null pwd throws and is caught, giving false.
            if (pwd.equals(controlPwd) == true) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false; // Something is not valid. Never gonna know what is wrong anyway.
        }
    }

    /*
     *  Checks if the TP record is in the database for the specified user.
     */
    public static boolean checkTPRecord(AMBS_ConnectRulez Connection, String usr, String path) {
        try {
            // Resolve user number.
            String usrNumber = resolve_user_from_login(Connection, usr);

            // Use helper method from AMBSDB_Users to get arrayList of TP tables.
            ArrayList<String> TPTables = AMBSDB_Users.getTPTables(Connection, usrNumber);

            // A bit of initialization.
            ResultSet userData = null;
            String Qrry;

            // Parse the file and get requested data.
            AMBSAnalyzeApp AppData = new AMBSAnalyzeApp(path);

            // Resolving the data into some sensible ArrayList instance.
            ArrayList<String> AppDataList = AppData.get_AppData();

            // Needs at least four entries: name, size and two checksums. Fewer entries throw and
            // the method returns false.
            System.out.println(AppDataList.get(0) + " " + AppDataList.get(1) + " " + AppDataList.get(2) + " " + AppDataList.get(3));

            // Traverse through the arrayList.
            for (int i = 0; i < TPTables.size(); i++) {
                // Count the matching records in this TP table.
                Qrry = "SELECT COUNT(*) FROM " + AMBS_INI.readINI("config.ini", "DBName") + "." + TPTables.get(i);

                // The conditions.
                Qrry = Qrry + " WHERE Filename='" + sqlString(AppDataList.get(0)) + "' ";
                Qrry = Qrry + "AND FileSize='" + sqlString(AppDataList.get(1)) + "' ";
                Qrry = Qrry + "AND Checksum1='" + sqlString(AppDataList.get(2)) + "' ";
                Qrry = Qrry + "AND Checksum2='" + sqlString(AppDataList.get(3)) + "' ";

                // Execute the query.
                userData = Connection.executeQuerryGet(Qrry);

                // User data has been resolved.
                while (userData.next()) {
                    // If the result is bigger than 0 then it has been resolved.
                    if (userData.getInt(1) > 0) {
                        // Any count above zero in any of the user's tables is enough to accept the
                        // file.
                        return true;
                    }
                }
            }

            // Reached only when no table matched.
            return false;

        } catch (Exception e) {
            // Exception has been thrown.
            return false;
        }
    }
}
