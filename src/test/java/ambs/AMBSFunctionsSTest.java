/*
 * Checks the ADF file filter, the ADF parser and two string helpers in AMBSFunctionsS.
 */
package ambs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 12 and 17: ADF files, and the string helpers. */
class AMBSFunctionsSTest {

    @TempDir
    Path dir;

    @Test
    void adfFilesAreOfferedAndParsedIntoFields() throws Exception {
        AMBSDFFilter filter = new AMBSDFFilter();
        assertTrue(filter.accept(new File("apps.adf")));
        // The filter matches the lower-case extension only.
        assertFalse(filter.accept(new File("apps.ADF")));
        assertEquals("*.adf", filter.getDescription());

        Path adf = Files.writeString(dir.resolve("apps.adf"), "tool.exe|4|abc||123\nother.exe\n");
        // Each line is split on '|' into its own list, and empty fields, such as the one between
        // abc and 123, are dropped.
        assertEquals(List.of(List.of("tool.exe", "4", "abc", "123"), List.of("other.exe")), AMBSFunctionsS.parseADF(adf.toString()));
        // Goes through this process's open file descriptors under /proc, which needs Linux; none
        // of them may still point at the ADF file.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(adf.toRealPath().toFile().equals(fd.getCanonicalFile()), "the ADF file was left open");
        }
        // A missing file gives null.
        assertNull(AMBSFunctionsS.parseADF(dir.resolve("missing.adf").toString()));
    }

    @Test
    void removeSpacesAndTokenizeComma() {
        // Every space is removed, not only the ones at the ends.
        assertEquals("1,2,3", AMBSFunctionsS.removeSpaces(" 1, 2 ,3 "));
        assertEquals("a,b,c", AMBSFunctionsS.tokenize_comma(new ArrayList<String>(List.of("a", "b", "c"))));
        assertEquals("", AMBSFunctionsS.tokenize_comma(new ArrayList<String>()));
        // Both an empty list and null give an empty string.
        assertEquals("", AMBSFunctionsS.tokenize_comma(null));
    }
}
