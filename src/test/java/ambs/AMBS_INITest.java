/*
 * Walks one INI file in a JUnit temporary folder through its life, checking what each AMBS_INI
 * call returns before the file exists, after create, after an overwrite, after re-creation and
 * after removal.
 */
package ambs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

/** Job 11: INI files. */
class AMBS_INITest {

    @TempDir
    Path dir;

    @Test
    void createWriteAppendEditReadAndRemove() {
        String ini = dir.resolve("test.ini").toString();
        assertFalse(AMBS_INI.existsINI(ini));
        assertEquals("<ENTER>", AMBS_INI.readINI(ini, "key"));
        assertFalse(AMBS_INI.writeINI(ini, "key", "one", false, false));

        assertTrue(AMBS_INI.createINI(ini, false));
        assertTrue(AMBS_INI.existsINI(ini));
        assertFalse(AMBS_INI.createINI(ini, false));
        assertTrue(AMBS_INI.writeINI(ini, "key", "one", false, false));
        assertFalse(AMBS_INI.writeINI(ini, "key", "two", false, false));
        assertEquals("one", AMBS_INI.readINI(ini, "key"));
        assertTrue(AMBS_INI.writeINI(ini, "key", "two", true, false));
        assertTrue(AMBS_INI.appendINI(ini, "other", "three", false));
        assertTrue(AMBS_INI.editINI(ini, "other", "four", false));
        assertEquals("two", AMBS_INI.readINI(ini, "key"));
        assertEquals("four", AMBS_INI.readINI(ini, "other"));
        assertNull(AMBS_INI.readINI(ini, "missing"));

        assertTrue(AMBS_INI.createINI(ini, true));
        assertNull(AMBS_INI.readINI(ini, "key"));
        assertTrue(AMBS_INI.removeINI(ini));
        assertFalse(AMBS_INI.existsINI(ini));
        // appendINI needs the file, while editINI with true creates it and writes the key.
        assertFalse(AMBS_INI.appendINI(ini, "key", "one", false));
        assertTrue(AMBS_INI.editINI(ini, "key", "five", true));
        assertEquals("five", AMBS_INI.readINI(ini, "key"));
    }
}
