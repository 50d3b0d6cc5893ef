/*
 * Checks that AMBSAnalyzeApp reads a file into a five-item list of name, size, two checksums and
 * last-modified time, and that compare_Apps accepts two lists only when all five items match. Each
 * test makes its files in a fresh temporary folder.
 */
package ambs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 10: a file's name, size, MD5, CRC32 and version, and comparing two records. */
class AMBSAnalyzeAppTest {

    @TempDir
    Path dir;

    @Test
    void appDataHoldsNameSizeChecksumsAndVersion() throws Exception {
        Path hello = Files.writeString(dir.resolve("hello.exe"), "hello\n");
        // The fifth item equals the file's last-modified time in milliseconds, so it is read from
        // the same file rather than fixed.
        assertEquals(List.of("hello.exe", "6", "b1946ac92492d2347c6235b4d2611184", "909783072",
                "" + Files.getLastModifiedTime(hello).toMillis()), new AMBSAnalyzeApp(hello.toString()).get_AppData());
        Path empty = Files.createFile(dir.resolve("empty.exe"));
        // Only the first four items are compared, because the empty file's time is not fixed.
        assertEquals(List.of("empty.exe", "0", "d41d8cd98f00b204e9800998ecf8427e", "0"),
                new AMBSAnalyzeApp(empty.toString()).get_AppData().subList(0, 4));
    }

    @Test
    void missingFileIsAlertedAndHasNoData() throws Exception {
        Dialogs.answer(JOptionPane.OK_OPTION);
        AMBSAnalyzeApp missing = new AMBSAnalyzeApp(dir.resolve("missing.exe").toString());
        assertEquals("The file was not found.", Dialogs.next());
        assertFalse(missing.FileExists());
        // A missing file gives empty name and first-checksum text, and -1 for size, second
        // checksum and time.
        assertEquals(List.of("", "-1", "", "-1", "-1"), missing.get_AppData());
    }

    @Test
    void compareAppsNeedsAllFiveFieldsEqual() throws Exception {
        Path file = Files.writeString(dir.resolve("tool.exe"), "tool");
        ArrayList<String> data = new AMBSAnalyzeApp(file.toString()).get_AppData();
        assertTrue(AMBSAnalyzeApp.compare_Apps(data, new AMBSAnalyzeApp(file.toString()).get_AppData()));

        // Rewriting the file changes its size and checksums, so the new record no longer matches
        // the one taken before.
        Files.writeString(file, "tool2");
        assertFalse(AMBSAnalyzeApp.compare_Apps(data, new AMBSAnalyzeApp(file.toString()).get_AppData()));
        ArrayList<String> otherVersion = new ArrayList<String>(data);
        // Changing only the fifth item is enough to make the records differ.
        otherVersion.set(4, "1");
        assertFalse(AMBSAnalyzeApp.compare_Apps(data, otherVersion));
        // A one-item list does not match even an equal one-item list, so both lists must hold all
        // five fields.
        assertFalse(AMBSAnalyzeApp.compare_Apps(new ArrayList<String>(List.of("a")), new ArrayList<String>(List.of("a"))));
    }
}
