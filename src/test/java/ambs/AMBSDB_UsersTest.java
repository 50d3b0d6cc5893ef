/*
 * Checks AMBSDB_Users and AMBSDB_Groups on a user and a group both numbered 941, with their own
 * TP_941 table and a matching database account. The list methods are answered through Dialogs.
 * groupsOfAUserAddAndRemove adds user 941 to group 941 and then removes it again, so the order of
 * its steps matters.
 */
package ambs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 15: the user and group records. */
class AMBSDB_UsersTest {

    static AMBS_ConnectRulez connection;

    @BeforeAll
    static void rows() throws Exception {
        // Cleans up leftovers first, so CREATE TABLE and CREATE USER do not fail on a second run.
        clean();
        // TP_941 takes TP_1's columns.
        Db.sql("CREATE TABLE TP_941 LIKE TP_1");
        Db.sql("INSERT INTO Groups (Number, GroupName, TableIndex) VALUES ('941', 'Support', 'TP_941')");
        // Group 1 is user 941's main group, as getMainGroup later returns.
        Db.sql("INSERT INTO Users VALUES ('941', 'amsupport', 'Sue Support', '1', '1')");
        // Makes user 941 the manager of group 941, which getManagedGroups later lists.
        Db.sql("INSERT INTO GManagers VALUES ('941', '941')");
        Db.sql("CREATE USER 'amsupport'@'%'");
        // Gives the account the rights on TP_941 that removeManager is expected to take back.
        Db.sql("GRANT UPDATE, DELETE, INSERT ON ambs.TP_941 TO 'amsupport'@'%'");
        connection = Db.open();
    }

    @AfterAll
    static void clean() throws Exception {
        Db.sql("DELETE FROM Groups WHERE Number = '941'");
        Db.sql("DELETE FROM Users WHERE Number = '941'");
        Db.sql("DELETE FROM UAddGroups WHERE UserNumber = '941'");
        Db.sql("DELETE FROM GManagers WHERE Manager = '941'");
        Db.sql("DROP TABLE IF EXISTS TP_941");
        Db.sql("DROP USER IF EXISTS 'amsupport'@'%'");
    }

    @Test
    void userAndGroupListsGiveTheChoiceOrEmptyWhenCancelled() throws Exception {
        Dialogs.answer("amsupport (941)");
        // The answer is in the list's 'login (number)' form.
        assertEquals("amsupport (941)", AMBSDB_Users.UserList(connection));
        assertEquals("Choose a user:", Dialogs.next());
        Dialogs.answer(JOptionPane.CANCEL_OPTION);
        // UserList gets a null link here, and the cancelled choice must still come back as an
        // empty string.
        assertEquals("", AMBSDB_Users.UserList(null));
        assertEquals("Choose a user:", Dialogs.next());
        // getNumber gives 941 from 'amsupport (941)'; AMBSDB_Groups.getNumber calls the same
        // method.
        assertEquals("941", AMBSDB_Users.getNumber("amsupport (941)"));

        Dialogs.answer("Support (941)");
        assertEquals("Support (941)", AMBSDB_Groups.GroupList(connection));
        assertEquals("Choose a group:", Dialogs.next());
        Dialogs.answer(JOptionPane.CANCEL_OPTION);
        // GroupList turns the chooser's null into an empty string.
        assertEquals("", AMBSDB_Groups.GroupList(connection));
        assertEquals("Choose a group:", Dialogs.next());
        assertEquals("941", AMBSDB_Groups.getNumber("Support (941)"));
    }

    @Test
    void groupsOfAUserAddAndRemove() throws Exception {
        assertEquals(List.of(), AMBSDB_Users.getAddGroups(connection, "941"));
        assertFalse(AMBSDB_Users.isInGroup(connection, "941", "941"));
        // addAddGroup returns 1 here.
        assertEquals(1, AMBSDB_Users.addAddGroup(connection, "941", "941"));
        assertTrue(AMBSDB_Users.isInGroup(connection, "941", "941"));
        // isInGroup also counts the main group 1, not only the added groups.
        assertTrue(AMBSDB_Users.isInGroup(connection, "941", "1"));
        assertEquals("1", AMBSDB_Users.getMainGroup(connection, "941"));
        // getAllGroups lists the added groups before the main group, and getTPTables keeps the
        // same order.
        assertEquals(List.of("941", "1"), AMBSDB_Users.getAllGroups(connection, "941"));
        assertEquals(List.of("TP_941", "TP_1"), AMBSDB_Users.getTPTables(connection, "941"));
        // Managed groups come back in GroupList's 'name (number)' form.
        assertEquals(List.of("Support (941)"), AMBSDB_Users.getManagedGroups(connection, "941"));

        assertTrue(AMBSDB_Users.RemoveAddGroups(connection, "941"));
        assertEquals(List.of(), AMBSDB_Users.getAddGroups(connection, "941"));
        // removeManager is called with an empty second argument and returns 1; after it the
        // managed groups are empty and the account is left with USAGE only.
        assertEquals(1, AMBSDB_Users.removeManager(connection, "941", ""));
        assertEquals(List.of(), AMBSDB_Users.getManagedGroups(connection, "941"));
        assertEquals(List.of("GRANT USAGE ON *.* TO `amsupport`@`%`"), Db.column("SHOW GRANTS FOR 'amsupport'@'%'"));
        // A user with no row has an empty main group.
        assertEquals("", AMBSDB_Users.getMainGroup(connection, "777"));
    }
}
