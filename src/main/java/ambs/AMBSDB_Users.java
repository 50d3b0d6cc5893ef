package ambs;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

/**
 *
 * This class resolves every DB and user scope operations. It reads tables like
 * UAddGroups, Groups and many more.
 *
 */
public class AMBSDB_Users {

    /*
     * Escapes a value for use inside a single-quoted SQL string literal.
     */
    private static String sqlString(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslash added in front of a
        // quote is not doubled again. A null value becomes the text "null" rather than failing.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }

    /*
     * Resolves the user chosen from user table and returns login + number.
     * 
     * 
     */
    public static String UserList(AMBS_ConnectRulez DBConnect) {
        String defVal = "";

        // Data container.
        ArrayList<String> data = new ArrayList<String>();

        // Stays true only when a connection was passed in or opening one succeeded. Any other case
        // returns "<UNKNOWN>" before a query runs.
        boolean tester = false;

        // A new connection is opened only when none was passed in.
        if (DBConnect == null) {
            DBConnect = new AMBS_ConnectRulez();
            tester = DBConnect.openConnection(AMBS_INI.readINI("config.ini", "DBIP"),
                    AMBS_INI.readINI("config.ini", "DBName"),
                    AMBS_INI.readINI("config.ini", "login"),
                    AMBS_INI.readINI("config.ini", "password"));
        } else {
            tester = true;
        }

        try {
            // Check the successfull connection.
            if (tester == true) {
                // Connection is available.
            } else {
                return "<UNKNOWN>";
            }

            // definition of resultset.
            ResultSet userData = null;

            // Create the query from tables.
            userData = DBConnect.executeQuerryGet("SELECT * FROM "
                    + AMBS_INI.readINI("config.ini", "DBName")
                    + ".Users ORDER BY Realname");

            // Each entry has the form "login (number)". getNumber depends on this format to pull
            // the number back out.
            while (userData.next()) {
                data.add(userData.getString("Login") + " (" + userData.getString("Number") + ")");
            }

            // The first user in Realname order is the preselected choice, or "<UNKNOWN>" when the
            // table is empty.
            if (data.size() > 0) {
                defVal = data.get(0);
            } else {
                defVal = "<UNKNOWN>";
            }
        } catch (SQLException e) {
            return "<UNKNOWN>";
        }

        // The chooser result is passed through as is. A cancelled dialog (null) becomes an empty
        // string, which is separate from the "<UNKNOWN>" used for errors.
        String temp = AMBSAlert.Chooser(ResourceBundle.getBundle("ambs/Bundle").getString("DB_Users_SelectUser_title"),
                ResourceBundle.getBundle("ambs/Bundle").getString("DB_Users_SelectUser_Message"),
                -1, null, data, defVal);

        if (temp != null) {
            return temp;
        } else {
            return "";
        }
    }

    /*
     *   Get number from string.
     */
    public static String getNumber(String input) {
        // Works on the first "(" and the first ")". For "jdoe (42)" the text between them is "42".
        // With no brackets, both indexes are -1 and substring throws.
        int leftBracket = input.indexOf("(");
        int rightBracket = input.indexOf(")");

        return (input.substring(leftBracket + 1, rightBracket));
    }

    /*
     *  This method sets rights to DB for a user.
     */
    public static int setRights(AMBS_ConnectRulez DBConnect, String usrName, String passwd,
            String mainGroup, String selGroups) {

        try {
            // Both values are escaped once here. Every GRANT below then uses the escaped forms, so
            // they must not be escaped again.
            usrName = sqlString(usrName);
            passwd = sqlString(passwd);

            // Data container.
            String Qrry = "";
            // Sum of every executeQuerrySet result. A lookup failure only shows an alert and adds
            // nothing to the sum. Any exception gives -1.
            int Output = 0;
            /* Create the basic privileges. */
            Qrry = "GRANT USAGE ON *.*";
            Qrry = Qrry + " TO '" + usrName + "'@'%'";
            Qrry = Qrry + " IDENTIFIED BY '" + passwd + "'";
            Qrry = Qrry + " WITH MAX_QUERIES_PER_HOUR 0 MAX_CONNECTIONS_PER_HOUR 0 MAX_UPDATES_PER_HOUR 0 MAX_USER_CONNECTIONS 0";
            Output = DBConnect.executeQuerrySet(Qrry);

            /* Set access to user DB and the UAddGroups, Groups, white and tp table. */
            Qrry = "GRANT SELECT ON " + AMBS_INI.readINI("config.ini", "DBName") + ".Users";
            Qrry = Qrry + " TO '" + usrName + "'@'%'";
            Qrry = Qrry + " IDENTIFIED BY '" + passwd + "'";
            Qrry = Qrry + " WITH MAX_QUERIES_PER_HOUR 0 MAX_CONNECTIONS_PER_HOUR 0 MAX_UPDATES_PER_HOUR 0 MAX_USER_CONNECTIONS 0";
            Output += DBConnect.executeQuerrySet(Qrry);

            Qrry = "GRANT SELECT ON " + AMBS_INI.readINI("config.ini", "DBName") + ".UAddGroups";
            Qrry = Qrry + " TO '" + usrName + "'@'%'";
            Qrry = Qrry + " IDENTIFIED BY '" + passwd + "'";
            Qrry = Qrry + " WITH MAX_QUERIES_PER_HOUR 0 MAX_CONNECTIONS_PER_HOUR 0 MAX_UPDATES_PER_HOUR 0 MAX_USER_CONNECTIONS 0";
            Output += DBConnect.executeQuerrySet(Qrry);

            Qrry = "GRANT SELECT ON " + AMBS_INI.readINI("config.ini", "DBName") + ".Groups";
            Qrry = Qrry + " TO '" + usrName + "'@'%'";
            Qrry = Qrry + " IDENTIFIED BY '" + passwd + "'";
            Qrry = Qrry + " WITH MAX_QUERIES_PER_HOUR 0 MAX_CONNECTIONS_PER_HOUR 0 MAX_UPDATES_PER_HOUR 0 MAX_USER_CONNECTIONS 0";
            Output += DBConnect.executeQuerrySet(Qrry);

            // Resolve the white list table of the main group.
            String wlTab = AMBSFunctionsDB.resolve_WLTable(DBConnect, mainGroup);

            // resolving error.
            if (wlTab.equals("<UNKNOWN>")) {
                // When the main group's table cannot be resolved, the user still keeps the grants
                // on Users, UAddGroups and Groups.
                AMBSAlert.Alert(ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"),
                        ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_resolveTPTab"),
                        0);
            } else {
                // Set access to DB.
                Qrry = "GRANT SELECT ON " + AMBS_INI.readINI("config.ini", "DBName") + "." + wlTab;
                Qrry = Qrry + " TO '" + usrName + "'@'%'";
                Qrry = Qrry + " IDENTIFIED BY '" + passwd + "'";
                Qrry = Qrry + " WITH MAX_QUERIES_PER_HOUR 0 MAX_CONNECTIONS_PER_HOUR 0 MAX_UPDATES_PER_HOUR 0 MAX_USER_CONNECTIONS 0";
                Output += DBConnect.executeQuerrySet(Qrry);
            }

            // Retrieve other groups.
            ArrayList<String> addgrps = AMBSFunctionsDB.resolve_groups_AL(DBConnect, selGroups);

            // Traverse through the groups and resolve WL tables.
            for (int i = 0; i < addgrps.size(); i++) {
                // Resolve the table of this group.
                String tpTab = AMBSFunctionsDB.resolve_WLTable(DBConnect, addgrps.get(i));

                // resolving error.
                if (!tpTab.equals("<UNKNOWN>")) {
                    // Set access to DB this table.
                    Qrry = "GRANT SELECT ON " + AMBS_INI.readINI("config.ini", "DBName") + "." + tpTab;
                    Qrry = Qrry + " TO '" + usrName + "'@'%'";
                    Qrry = Qrry + " IDENTIFIED BY '" + passwd + "'";
                    Qrry = Qrry + " WITH MAX_QUERIES_PER_HOUR 0 MAX_CONNECTIONS_PER_HOUR 0 MAX_UPDATES_PER_HOUR 0 MAX_USER_CONNECTIONS 0";
                    Output += DBConnect.executeQuerrySet(Qrry);
                } else {
                    AMBSAlert.Alert(ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"),
                            ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_resolveTPTab"),
                            0);
                }
            }

            /* Apply this stuff now :-). */
            Qrry = "FLUSH PRIVILEGES";
            // Privileges are reloaded once, only after all the grants have run.
            Output += DBConnect.executeQuerrySet(Qrry);

            return Output;

        } catch (Exception e) {
            return -1;
        }
    }

    /*
     *   This method removes manager rights from a user.
     */
    public static int removeManager(AMBS_ConnectRulez DBConnect, String usrName, String passwd) {
        try {
            // Data container.
            int Output = 0;
            String Qrry = "";

            // The value passed in as usrName is treated as a user number. passwd is not used here.
            String usrNumber = usrName;

            // Groups managed: the rights on their tables that setManager granted are revoked.
            ArrayList<String> managed = getManagedGroups(DBConnect, usrNumber);
            String usrLogin = AMBSFunctionsDB.resolve_ulogin_from_unumber(DBConnect, usrNumber);
            for (int i = 0; i < managed.size(); i++) {
                String tpTab = AMBSFunctionsDB.resolve_WLTable(DBConnect, getNumber(managed.get(i)));
                if (!tpTab.equals("<UNKNOWN>")) {
                    try {
                        DBConnect.executeQuerrySetThrowing("REVOKE UPDATE,DELETE,INSERT ON "
                                + AMBS_INI.readINI("config.ini", "DBName") + "." + tpTab + " FROM ?@'%'", usrLogin);
                    } catch (SQLException e) {
                        // The account holds none of these rights on the table: nothing to revoke.
                    }
                }
            }

            // Update the manageers list.
            Qrry = "DELETE FROM " + AMBS_INI.readINI("config.ini", "DBName") + ".GManagers";
            Qrry = Qrry + " WHERE Manager = '" + sqlString(usrNumber) + "'";

            Output = DBConnect.executeQuerrySet(Qrry);

            return Output;
        } catch (Exception e) {
            // Failure gives 1 here, while setRights and setManager use -1 for failure.
            return 1;
        }
    }

    /*
     *  This method sets manager rights to DB for a user.
     */
    public static int setManager(AMBS_ConnectRulez DBConnect, String usrNum, String usrName, String passwd, ArrayList<String> grps) {
        try {
            // Data container.
            String Qrry = "";
            int Output = 0;

            // Traverse through the groups and resolve WL tables.
            Iterator<String> itr = grps.iterator();                 /* Each insertion into this DB does two things, first it inserts record into GManagers table.*/
            while (itr.hasNext()) {                         /* Second grants delete,insert,update on appropriate WLtable.*/
                String temp = itr.next();

                /* Add this user to the gManagers table. */
                Qrry = "INSERT INTO " + AMBS_INI.readINI("config.ini", "DBName") + ".GManagers (GroupNumber, Manager) VALUES";
                Qrry = Qrry + " ('" + sqlString(temp);
                Qrry = Qrry + "', '" + sqlString(usrNum);
                Qrry = Qrry + "')";

                Output += DBConnect.executeQuerrySet(Qrry);

                /* Grant privileges on the group's table. */
                String tpTab = AMBSFunctionsDB.resolve_WLTable(DBConnect, temp);
                if (tpTab.equals("<UNKNOWN>")) {
                    // As in setRights, an unresolved table is reported and gets no GRANT.
                    AMBSAlert.Alert(ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"),
                            ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_resolveTPTab"),
                            0);
                } else {
                    Qrry = "GRANT UPDATE,DELETE,INSERT ON " + AMBS_INI.readINI("config.ini", "DBName") + ".";
                    Qrry = Qrry + tpTab;
                    Qrry = Qrry + " TO '" + sqlString(usrName) + "'@'%'";

                    Qrry = Qrry + " IDENTIFIED BY '" + sqlString(passwd) + "'";
                    Qrry = Qrry + " WITH MAX_QUERIES_PER_HOUR 0 MAX_CONNECTIONS_PER_HOUR 0 MAX_UPDATES_PER_HOUR 0 MAX_USER_CONNECTIONS 0";

                    Output += DBConnect.executeQuerrySet(Qrry);
                }

                /* Add group to add groups if not there already. */
                if (isInGroup(DBConnect, usrNum, temp) == false) {
                    // Add group.
                    addAddGroup(DBConnect, usrNum, temp);
                }
            }

            /* Apply this stuff now :-). */
            Qrry = "FLUSH PRIVILEGES";
            Output += DBConnect.executeQuerrySet(Qrry);

            return Output;
        } catch (Exception e) {
            return -1;
        }
    }

    /*
     *   Resolves managed groups by the given user.
     */
    public static ArrayList<String> getManagedGroups(AMBS_ConnectRulez DBConnect, String usrNumber) {
        try {
            // definition of resultset.
            ResultSet userData = null;

            // Create the query from tables.
            String Qrry = "SELECT Number, GroupName FROM " + AMBS_INI.readINI("config.ini", "DBName") + ".GManagers ";
            Qrry = Qrry + ", " + AMBS_INI.readINI("config.ini", "DBName") + ".Groups ";
            Qrry = Qrry + "WHERE Manager = '" + sqlString(usrNumber) + "' ";
            Qrry = Qrry + "AND " + AMBS_INI.readINI("config.ini", "DBName") + ".GManagers.GroupNumber = " + AMBS_INI.readINI("config.ini", "DBName") + ".Groups.Number";

            userData = DBConnect.executeQuerryGet(Qrry);

            // Data container.
            ArrayList<String> toReturn = new ArrayList<String>();

            while (userData.next()) {
                // Same "name (number)" format as UserList, so getNumber can read these entries.
                toReturn.add(userData.getString("GroupName") + " (" + userData.getString("Number") + ")");
            }

            return toReturn;
        } catch (Exception e) {
            // Failures return null rather than an empty list, so callers must check for null.
            return null;
        }
    }

    /*
     * Rerurns an array of add groups for a user.
     *
     */
    public static ArrayList<String> getAddGroups(AMBS_ConnectRulez DBConnect, String usrNumber) {
        try {
            // definition of resultset.
            ResultSet userData = null;

            // Create the query from tables.
            String Qrry = "SELECT AddGroup FROM " + AMBS_INI.readINI("config.ini", "DBName") + ".UAddGroups ";
            Qrry = Qrry + "WHERE UserNumber = '" + sqlString(usrNumber) + "'";

            userData = DBConnect.executeQuerryGet(Qrry);

            // Data container.
            ArrayList<String> toReturn = new ArrayList<String>();

            while (userData.next()) {
                toReturn.add(userData.getString("AddGroup"));
            }

            return toReturn;
        } catch (Exception e) {
            return null;
        }
    }

    /*
     * Return the main group number of given user.
     *
     */
    public static String getMainGroup(AMBS_ConnectRulez DBConnect, String usrNumber) {
        try {
            ResultSet userData = null;

            // Unlike the other queries, Users is not qualified with the configured database name.
            // It resolves against the connection's current database.
            userData = DBConnect.executeQuerryGet("SELECT MainGroup FROM Users WHERE Number='"
                    + sqlString(usrNumber) + "' LIMIT 0, 1");

            if (userData.next()) {
                return userData.getString("MainGroup");
            } else {
                // Both "not found" and an error give "". In getAllGroups this "" is still added to
                // the list.
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /*
     *   Returns list of groups for the user.
     */
    public static ArrayList<String> getAllGroups(AMBS_ConnectRulez DBConnect, String usrNumber) {
        try {
            ArrayList<String> resulter = getAddGroups(DBConnect, usrNumber);

            // If getAddGroups returned null, this throws, and the catch makes the whole result
            // null.
            resulter.add(getMainGroup(DBConnect, usrNumber));

            return resulter;
        } catch (Exception e) {
            return null;
        }
    }

    /*
     *      Returns true if the user is in the specified group.
     */
    public static boolean isInGroup(AMBS_ConnectRulez DBConnect, String usrNumber, String gNumber) {
        // A null from getAllGroups makes the size() call throw NullPointerException.
        ArrayList<String> tempS = getAllGroups(DBConnect, usrNumber);

        for (int i = 0; i < tempS.size(); i++) {
            if (tempS.get(i).equals(gNumber)) {
                return true;
            }
        }

        // User is not in the group.
        return false;
    }

    /*
     * Adds the specified add group to the user.
     */
    public static int addAddGroup(AMBS_ConnectRulez DBConnect, String usrNumber, String gNumber) {
        // Data container.
        String Qrry = "";

        // adding a group.
        Qrry = "INSERT INTO " + AMBS_INI.readINI("config.ini", "DBName") + ".UAddGroups (UserNumber, AddGroup) VALUES";
        Qrry = Qrry + " ('" + sqlString(usrNumber);
        Qrry = Qrry + "', '" + sqlString(gNumber);
        Qrry = Qrry + "')";

        // No exception is caught here. The return value is whatever executeQuerrySet reports.
        return DBConnect.executeQuerrySet(Qrry);
    }

    /*
     *  Returns tp table names for all of the user's groups.
     */
    public static ArrayList<String> getTPTables(AMBS_ConnectRulez DBConnect, String usrNumber) {
        try {
            // Builds an arraylist containing all of the tp tables for this user.
            ArrayList<String> resulter = new ArrayList<String>();

            // Get groups for the user.
            ArrayList<String> Groups = getAddGroups(DBConnect, usrNumber);

            // Merge in the main group.
            Groups.add(getMainGroup(DBConnect, usrNumber));

            // Traverse through the Groups ArrayList.
            for (int i = 0; i < Groups.size(); i++) {
                // Associate the group TP table to group number.
                resulter.add(AMBSDB_Groups.getTPTabFromGID(DBConnect, Groups.get(i)));
            }

            // Has one table entry per add group plus one for the main group, listed in that order.
            return resulter;
        } catch (Exception e) {
            return null;
        }
    }

    /*
     * Remove all of the add groups from the user.
     *
     */
    public static boolean RemoveAddGroups(AMBS_ConnectRulez DBConnect, String usrNumber) {
        try {
            // Data container.
            String Qrry = "";

            Qrry = "DELETE FROM " + AMBS_INI.readINI("config.ini", "DBName") + ".UAddGroups ";
            Qrry = Qrry + "WHERE UserNumber = '" + sqlString(usrNumber) + "'";

            // Uses the throwing variant so a database failure reaches the catch and returns false.
            DBConnect.executeQuerrySetThrowing(Qrry);

            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
