/*
 * Checks the helpers in AMBSFunctionsO: the check of a testConnection message, the login rule, the
 * managers list, the hex form of bytes, the wait and the form size.
 */
package ambs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/** Jobs 16 and 17: the test-connection reply check and the other helpers. */
class AMBSFunctionsOTest {

    /**
     * Builds a testConnection message from the three fields the check looks at.
     */
    static AMBS_ProtoMessanger.testConnection message(int version, String testID, String text) {
        return AMBS_ProtoMessanger.testConnection.newBuilder().setVersion(version).setTestID(testID).setMessage(text).build();
    }

    @Test
    void protoTestTesterNeedsVersionOneTheTestIdAndAMessage() throws Exception {
        AMBS_ProtoMessanger.testConnection good = message(1, "AMBSLLDCom_001", "hello");
        // The good message is serialised and parsed back, so the check sees it as it would arrive.
        assertTrue(AMBSFunctionsO.Proto_testTester(AMBS_ProtoMessanger.testConnection.parseFrom(good.toByteArray())));
        assertFalse(AMBSFunctionsO.Proto_testTester(message(2, "AMBSLLDCom_001", "hello")));
        assertFalse(AMBSFunctionsO.Proto_testTester(message(1, "AMBSLLDCom_002", "hello")));
        // An empty message text is rejected, just as a wrong version or a wrong test ID is.
        assertFalse(AMBSFunctionsO.Proto_testTester(message(1, "AMBSLLDCom_001", "")));
    }

    @Test
    void validDBLoginTakesLettersAndDigitsOnly() {
        assertTrue(AMBSFunctionsO.ValidDBLogin("ambs2024"));
        // A semicolon makes the login invalid.
        assertFalse(AMBSFunctionsO.ValidDBLogin("ambs;drop"));
    }

    @Test
    void managersArrayTakesTheNumbersOrIsNullOnABadEntry() {
        DefaultListModel<String> managers = new DefaultListModel<String>();
        managers.addElement("Admins (1)");
        managers.addElement("Sales (12)");
        assertEquals(List.of("1", "12"), AMBSFunctionsO.getManagersArray(managers));
        managers.addElement("no number");
        // A single entry without a number in brackets makes the whole result null rather than a
        // shorter list.
        assertNull(AMBSFunctionsO.getManagersArray(managers));
    }

    @Test
    void hexStringWaiterAndFormSize() throws Exception {
        // Each byte becomes two lower-case hex digits with the leading zero kept: 0, 10 and 255
        // give 00, 0a and ff.
        assertEquals("000aff", AMBSFunctionsO.getHexString(new byte[] {0, 10, (byte) 255}));

        long start = System.currentTimeMillis();
        AMBSFunctionsO.Waiter(1);
        // Waiter counts in seconds: 1 waits at least 1000 ms.
        assertTrue(System.currentTimeMillis() - start >= 1000);

        JDialog form = new JDialog();
        // With 100, 50, null and 80 the minimum size becomes 100 by 50 and the maximum 100 by 80.
        AMBSFunctionsO.changeFormSize(form, 100, 50, null, 80);
        assertEquals(new Dimension(100, 50), form.getMinimumSize());
        assertEquals(new Dimension(100, 80), form.getMaximumSize());
    }
}
