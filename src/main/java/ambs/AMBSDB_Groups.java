package ambs;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 *
 * This class resolves group records: it picks a group from the Groups table and finds a group's
 * number and TP table.
 *
 */
public class AMBSDB_Groups {

    /*
     * Resolves the group chosen from the group table and returns name + number.
     */
    public static String GroupList(AMBS_ConnectRulez DBConnect) {
        // Data container.
        ArrayList<String> data = new ArrayList<String>();

        try {
            ResultSet groupData = DBConnect.executeQuerryGetThrowing("SELECT Number, GroupName FROM "
                    + AMBS_INI.readINI("config.ini", "DBName")
                    + ".Groups ORDER BY GroupName");

            // Same "name (number)" form as AMBSDB_Users.getManagedGroups, read back by getNumber.
            while (groupData.next()) {
                data.add(groupData.getString("GroupName") + " (" + groupData.getString("Number") + ")");
            }
        } catch (SQLException e) {
            return "<UNKNOWN>";
        }

        String temp = AMBSAlert.Chooser(ResourceBundle.getBundle("ambs/Bundle").getString("DB_Groups_SelectGroup_title"),
                ResourceBundle.getBundle("ambs/Bundle").getString("DB_Groups_SelectGroup_Message"),
                -1, null, data, data.size() > 0 ? data.get(0) : "<UNKNOWN>");

        // A cancelled dialog gives the literal "".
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
        return AMBSDB_Users.getNumber(input);
    }

    /*
     *   Returns the TP table of the group.
     */
    public static String getTPTabFromGID(AMBS_ConnectRulez DBConnect, String groupID) {
        return AMBSFunctionsDB.resolve_WLTable(DBConnect, groupID);
    }
}
