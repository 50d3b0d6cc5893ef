/*
 * Checks AMBSChecker's input rules against the loaded users and groups, with one added group, 921.
 * Each check_ method returns true when a value may be used: new numbers, logins, names and tables
 * must be unused and not empty, references must point at existing rows, and passwords and names
 * must not be empty.
 */
package ambs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 13: the input rules, loaded from the database. */
class AMBSCheckerTest {

    static AMBSChecker checker;

    @BeforeAll
    static void load() throws Exception {
        // Removes any 921 row left from an earlier run before inserting it again.
        clean();
        Db.sql("INSERT INTO Groups (Number, GroupName, TableIndex) VALUES ('921', 'Checked', 'TP_921')");
        checker = new AMBSChecker(Db.open());
        // Both loads run before any check.
        checker.getUsers();
        checker.getGroups();
    }

    @AfterAll
    static void clean() throws Exception {
        Db.sql("DELETE FROM Groups WHERE Number = '921'");
    }

    @Test
    void newValuesMustBeUnusedAndNotEmpty() {
        assertTrue(checker.check_usr_number("777"));
        // User 1 exists, so its number is taken; an empty number also fails.
        assertFalse(checker.check_usr_number("1"));
        assertFalse(checker.check_usr_number(""));
        assertTrue(checker.check_usr_login("newlogin"));
        // ambs is an existing login.
        assertFalse(checker.check_usr_login("ambs"));
        assertTrue(checker.check_grp_number("777"));
        assertFalse(checker.check_grp_number("921"));
        assertTrue(checker.check_grp_name("Newgroup"));
        assertFalse(checker.check_grp_name("Checked"));
        assertTrue(checker.check_TPGroup("TP_777"));
        // TP_921 is group 921's table, so it may not be reused.
        assertFalse(checker.check_TPGroup("TP_921"));
    }

    @Test
    void referencesMustExist() {
        assertTrue(checker.check_usr_not_number("1"));
        assertFalse(checker.check_usr_not_number("777"));
        assertFalse(checker.check_usr_not_number(""));
        assertTrue(checker.check_not_grp_number("921"));
        assertFalse(checker.check_not_grp_number("777"));
        // Numbers may be separated by a comma and a space; here every number exists and the check
        // passes.
        assertTrue(checker.check_not_grp_multiple_numbers("921, 1", "2"));
        assertFalse(checker.check_not_grp_multiple_numbers("921,1", "1"));
        // One unknown number, 777, makes the whole list fail.
        assertFalse(checker.check_not_grp_multiple_numbers("921,777", "1"));
        // An empty list fails.
        assertFalse(checker.check_not_grp_multiple_numbers("", "1"));
    }

    @Test
    void withoutALinkTheLoadersConnectThroughConfigIni() throws Exception {
        // With a null link the loaders connect through config.ini and then read the same rows.
        AMBSChecker own = new AMBSChecker(null);
        own.getUsers();
        own.getGroups();
        assertFalse(own.check_usr_number("1"));
        assertTrue(own.check_usr_number("777"));
        assertTrue(own.check_not_grp_number("921"));
    }

    @Test
    void passwordAndNameMustNotBeEmpty() {
        assertTrue(checker.check_password("secret"));
        assertFalse(checker.check_password(""));
        assertTrue(checker.check_userName("Ann"));
        assertFalse(checker.check_userName(""));
        // check_user_password passes with an empty password but not with an empty login.
        assertTrue(checker.check_user_password("ann", ""));
        assertFalse(checker.check_user_password("", "secret"));
    }
}
