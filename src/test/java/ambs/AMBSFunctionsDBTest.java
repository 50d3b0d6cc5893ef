/*
 * Checks the AMBSFunctionsDB look-ups on groups 931 and 932, user 931 and table TP_931, together
 * with checkTPRecord, which decides whether a user's groups whitelist a file. A look-up that finds
 * no row gives "<UNKNOWN>". User 931 reaches TP_931 through its added group 931.
 */
package ambs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 14: the look-ups, and the whitelist check that the scanner's question rests on. */
class AMBSFunctionsDBTest {

    static AMBS_ConnectRulez connection;

    @TempDir
    Path dir;

    @BeforeAll
    static void rows() throws Exception {
        // Removes rows and the table left from an earlier run before creating them again.
        clean();
        Db.sql("CREATE TABLE TP_931 LIKE TP_1");
        // Both groups share TP_931; usrCanWrite passes for amwriter, whose group holds Y, and
        // fails for amreader, whose group holds N.
        Db.sql("INSERT INTO Groups VALUES ('931', 'Sales', 'TP_931', 'amwriter', 'Y'), ('932', 'Readers', 'TP_931', 'amreader', 'N')");
        Db.sql("INSERT INTO Users VALUES ('931', 'amsales', 'Sam Sales', '1', '1')");
        // Adds group 931 to user 931, which is how amsales reaches TP_931.
        Db.sql("INSERT INTO UAddGroups VALUES ('931', '931')");
        // The row holds the name, size and checksums that AMBSAnalyzeApp gives for the hello.exe
        // written in the last test.
        Db.sql("INSERT INTO TP_931 VALUES ('hello.exe', '6', 'b1946ac92492d2347c6235b4d2611184', '909783072')");
        connection = Db.open();
    }

    @AfterAll
    static void clean() throws Exception {
        Db.sql("DELETE FROM Groups WHERE Number IN ('931', '932')");
        Db.sql("DELETE FROM Users WHERE Number = '931'");
        Db.sql("DELETE FROM UAddGroups WHERE UserNumber = '931'");
        Db.sql("DROP TABLE IF EXISTS TP_931");
    }

    @Test
    void groupsAndTablesResolveByNumber() {
        assertEquals("Sales", AMBSFunctionsDB.resolve_group(connection, "931"));
        assertEquals("<UNKNOWN>", AMBSFunctionsDB.resolve_group(connection, "777"));
        // Each group is written as 'name (number), ', including after the last one.
        assertEquals("Admins (1), Sales (931), ", AMBSFunctionsDB.resolve_groups(connection, "1, 931"));
        assertEquals("TP_931", AMBSFunctionsDB.resolve_WLTable(connection, "931"));
        assertEquals("<UNKNOWN>", AMBSFunctionsDB.resolve_WLTable(connection, "777"));
        // Empty entries are skipped and spaces are removed.
        assertEquals(List.of("1", "931"), AMBSFunctionsDB.resolve_groups_AL(connection, "1, ,931"));
        // Managers keep the order they were given in.
        assertEquals(List.of("2", "1"), AMBSFunctionsDB.resolve_managers_AL(connection, "2,1"));
    }

    @Test
    void usersResolveByNumberAndLogin() {
        assertEquals("Sam Sales", AMBSFunctionsDB.resolve_manager(connection, "931"));
        assertEquals("<UNKNOWN>", AMBSFunctionsDB.resolve_manager(connection, "777"));
        assertEquals("931", AMBSFunctionsDB.resolve_user_from_login(connection, "amsales"));
        assertEquals("<UNKNOWN>", AMBSFunctionsDB.resolve_user_from_login(connection, "nobody"));
        assertEquals("amsales", AMBSFunctionsDB.resolve_ulogin_from_unumber(connection, "931"));
        assertEquals("<UNKNOWN>", AMBSFunctionsDB.resolve_ulogin_from_unumber(connection, "777"));
    }

    @Test
    void writeRightAndPasswordCheck() {
        assertTrue(AMBSFunctionsDB.usrCanWrite(connection, "amwriter"));
        assertFalse(AMBSFunctionsDB.usrCanWrite(connection, "amreader"));
        // An unknown login cannot write.
        assertFalse(AMBSFunctionsDB.usrCanWrite(connection, "nobody"));
        assertTrue(AMBSFunctionsDB.checkPasswordUsrName(connection, "amsales", "secret", "secret"));
        // With different passwords the check fails, and it also fails when the first password is
        // null.
        assertFalse(AMBSFunctionsDB.checkPasswordUsrName(connection, "amsales", "secret", "other"));
        assertFalse(AMBSFunctionsDB.checkPasswordUsrName(connection, "amsales", null, "secret"));
    }

    @Test
    void fileInTheTableOfAnAddedGroupPassesForItsUserOnly() throws Exception {
        String file = Files.writeString(dir.resolve("hello.exe"), "hello\n").toString();
        // The file matches the TP_931 row, which amsales reaches through its added group.
        assertTrue(AMBSFunctionsDB.checkTPRecord(connection, "amsales", file));
        // ambs does not reach TP_931, so the same file fails for it.
        assertFalse(AMBSFunctionsDB.checkTPRecord(connection, "ambs", file));
    }
}
