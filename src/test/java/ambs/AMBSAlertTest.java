/*
 * Checks AMBSAlert's three dialogs, setting each answer through Dialogs before the call and then
 * comparing the message text that was shown.
 */
package ambs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

/** Job 6: the alert, yes/no and choice dialogs. */
class AMBSAlertTest {

    @Test
    void alertShowsTheMessage() throws Exception {
        Dialogs.answer(JOptionPane.OK_OPTION);
        // Alert is expected to pass the OK answer, 0, back unchanged.
        assertEquals(0, AMBSAlert.Alert("Title", "Something happened", JOptionPane.INFORMATION_MESSAGE));
        assertEquals("Something happened", Dialogs.next());
    }

    @Test
    void yesNoIsTrueOnlyForYes() throws Exception {
        Dialogs.answer(JOptionPane.YES_OPTION);
        assertTrue(AMBSAlert.YesNo("Title", "Go on?"));
        Dialogs.answer(JOptionPane.NO_OPTION);
        assertFalse(AMBSAlert.YesNo("Title", "Go on?"));
        // Closing the dialog must count as no, the same as the NO answer.
        Dialogs.answer(Dialogs.CLOSE);
        assertFalse(AMBSAlert.YesNo("Title", "Go on?"));
    }

    @Test
    void chooserGivesTheChoiceOrNullWhenCancelled() throws Exception {
        ArrayList<String> data = new ArrayList<String>(List.of("one", "two"));
        Dialogs.answer("two");
        assertEquals("two", AMBSAlert.Chooser("Title", "Pick one", -1, null, data, "one"));
        assertEquals("Pick one", Dialogs.next());
        // A cancelled chooser gives null; AMBSDB_Groups.GroupList turns that null into an empty
        // string.
        Dialogs.answer(JOptionPane.CANCEL_OPTION);
        assertNull(AMBSAlert.Chooser("Title", "Pick one", -1, null, data, "one"));
    }
}
