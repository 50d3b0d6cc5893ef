/*
 * Drives the user-editing dialog against the database, as a user would from the main window. start
 * first runs clean, then creates group tables TP_901 to TP_903 shaped like TP_1, their Groups
 * rows, two users, amedit's extra and managed group, and a database account for amedit, and then
 * starts the program. Each test calls open first, because it sets the shared dialog field that
 * every helper reads. The helpers find components by name and act on the event thread, while
 * Dialogs answers the modal choosers and keeps their messages for the assertions.
 */
package ambs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 4: a user edited from the main window's Edit user, on the database. */
class AMBSUser_Edit_EditTest {

    /**
     * Set by open to the showing edit dialog and read by every helper, so it is only valid after
     * open returns.
     */
    static AMBSUser_Edit_Edit dialog;

    @BeforeAll
    static void start() throws Exception {
        // Removes rows, tables and the account an interrupted run may have left, since CREATE
        // TABLE and CREATE USER fail when these already exist.
        clean();
        for (int group = 901; group <= 903; group++) {
            // LIKE copies TP_1's columns and indexes, so TP_1 must already exist in the database.
            Db.sql("CREATE TABLE TP_" + group + " LIKE TP_1");
            Db.sql("INSERT INTO Groups (Number, GroupName, TableIndex) VALUES (?, ?, ?)", "" + group, "Edit" + group, "TP_" + group);
        }
        // Both users start with main group 901 and manager 1, which the first test sees as
        // jTextField7 and jTextField6.
        Db.sql("INSERT INTO Users VALUES ('901', 'amedit', 'Ann Edit', '901', '1'), ('902', 'ammanager', 'Mark Manager', '901', '1')");
        // Extra group 902 of amedit, shown at first in jTextField8.
        Db.sql("INSERT INTO UAddGroups VALUES ('901', '902')");
        // amedit manages group 902, the one item of jComboBox1 when the dialog opens.
        Db.sql("INSERT INTO GManagers VALUES ('902', '901')");
        // A real account, so that the grants and the password the dialog sets can be read back and
        // used to log in.
        Db.sql("CREATE USER 'amedit'@'%'");
        Dialogs.startProgram();
    }

    @AfterAll
    static void clean() throws Exception {
        Db.sql("DELETE FROM Users WHERE Number IN ('901', '902')");
        Db.sql("DELETE FROM Groups WHERE Number IN ('901', '902', '903')");
        Db.sql("DELETE FROM UAddGroups WHERE UserNumber IN ('901', '902')");
        Db.sql("DELETE FROM GManagers WHERE Manager IN ('901', '902')");
        // IF EXISTS lets this also run before start has created anything.
        Db.sql("DROP TABLE IF EXISTS TP_901, TP_902, TP_903");
        Db.sql("DROP USER IF EXISTS 'amedit'@'%'");
    }

    /** Picks the user from the main window's Edit user and waits for the dialog. */
    static void open(String user) throws Exception {
        // Queued before the click, because the chooser is answered by the closer thread as soon as
        // it shows.
        Dialogs.answer(user);
        // invokeLater returns at once, so this thread can read the chooser's message while the
        // menu action waits in the modal chooser.
        EventQueue.invokeLater(() -> AMBSApp.getApplication().inst.getFrame().getJMenuBar().getMenu(0).getItem(0).doClick());
        assertEquals("Choose a user:", Dialogs.next());
        Dialogs.until(() -> {
            for (Window window : Window.getWindows()) {
                // isShowing skips an edit dialog from an earlier test that is hidden but still
                // listed among the windows.
                if (window instanceof AMBSUser_Edit_Edit && window.isShowing()) {
                    dialog = (AMBSUser_Edit_Edit) window;
                    return true;
                }
            }
            return false;
        });
    }

    static String text(String field) throws Exception {
        return Dialogs.read(() -> Dialogs.<JTextComponent>find(dialog, field).getText());
    }

    static Color background(String field) throws Exception {
        return Dialogs.read(() -> Dialogs.<JTextComponent>find(dialog, field).getBackground());
    }

    /** Types the text into the field, as the keys would leave it. */
    static void type(String field, String text) throws Exception {
        EventQueue.invokeAndWait(() -> {
            JTextComponent component = Dialogs.find(dialog, field);
            component.setText(text);
            // setText alone fires no key listener, and the dialog recolors a field only on key
            // release, as the background checks after each type call show.
            component.dispatchEvent(new KeyEvent(component, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
        });
    }

    /** Clicks the field, picks the choice from the list it opens and waits for the field to change. */
    static void pick(String field, String choice) throws Exception {
        // Kept so the wait below can tell when the picked value has reached the field.
        String before = text(field);
        Dialogs.answer(choice);
        EventQueue.invokeLater(() -> {
            JTextField component = Dialogs.find(dialog, field);
            // A release at (5,5) with one click is what opens the field's chooser.
            component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
        });
        // Returns once the chooser is answered; the field is filled after that, hence the wait on
        // the next line.
        Dialogs.next();
        Dialogs.until(() -> !Dialogs.<JTextField>find(dialog, field).getText().equals(before));
    }

    /**
     * invokeLater, because a button may open a modal dialog that would block invokeAndWait until
     * it is answered.
     */
    static void click(String button) {
        EventQueue.invokeLater(() -> Dialogs.<JButton>find(dialog, button).doClick());
    }

    static List<String> comboItems() throws Exception {
        return Dialogs.read(() -> {
            // jComboBox1 lists the managed groups, as the GManagers check at the end of the first
            // test confirms.
            JComboBox<?> combo = Dialogs.find(dialog, "jComboBox1");
            List<String> items = new ArrayList<String>();
            for (int i = 0; i < combo.getItemCount(); i++) {
                items.add(combo.getItemAt(i).toString());
            }
            return items;
        });
    }

    @Test
    void applyStoresTheEditedUserGroupsManagedGroupsPasswordAndRights() throws Exception {
        open("amedit (901)");
        assertEquals("901", text("jTextField3"));
        assertEquals("amedit", text("jTextField4"));
        assertEquals("Ann Edit", text("jTextField5"));
        assertEquals("1", text("jTextField6"));
        assertEquals("AMBS Administrator", Dialogs.read(() -> Dialogs.<JLabel>find(dialog, "jLabel10").getText()));
        assertEquals("901", text("jTextField7"));
        assertEquals("902", text("jTextField8"));
        assertEquals(List.of("Edit902 (902)"), comboItems());

        // 999 is no group number, so the field turns yellow; an accepted value turns green.
        type("jTextField7", "999");
        assertEquals(Color.yellow, background("jTextField7"));
        type("jTextField5", "Ann Edited");
        assertEquals(Color.green, background("jTextField5"));
        // Picking manager 902 puts his real name in jLabel10 in place of the default
        // administrator.
        pick("jTextField6", "ammanager (902)");
        assertEquals("Mark Manager", Dialogs.read(() -> Dialogs.<JLabel>find(dialog, "jLabel10").getText()));
        pick("jTextField7", "Edit903 (903)");
        assertEquals("903", text("jTextField7"));
        assertEquals(Color.green, background("jTextField7"));
        // A pick adds to the list with a trailing comma: "902" plus 901 gives "902,901,".
        pick("jTextField8", "Edit901 (901)");
        assertEquals("902,901,", text("jTextField8"));

        // Adding 902 again is refused: the chooser takes the queued answer, and the refusal gets
        // OK because no answer is left.
        Dialogs.answer("Edit902 (902)");
        click("jButton3");
        assertEquals("Choose a group:", Dialogs.next());
        assertEquals("That group is already in the list, or no group was chosen.", Dialogs.next());
        Dialogs.answer("Edit901 (901)");
        click("jButton3");
        Dialogs.next();
        Dialogs.until(() -> comboItems().size() == 2);
        // jButton4 removes the selected item, leaving only the newly added 901.
        EventQueue.invokeAndWait(() -> Dialogs.<JComboBox<?>>find(dialog, "jComboBox1").setSelectedItem("Edit902 (902)"));
        click("jButton4");
        Dialogs.until(() -> comboItems().equals(List.of("Edit901 (901)")));

        // Both password fields must hold the same text; the second test shows that empty ones are
        // rejected.
        type("jPasswordField1", "secret1");
        type("jPasswordField2", "secret1");
        click("jButton2");
        assertEquals("Done.", Dialogs.next());
        Dialogs.until(() -> !dialog.isShowing());

        // Stored: new real name, main group 903 and manager 902 from the picks.
        assertEquals(List.of("901|amedit|Ann Edited|903|902"),
                Db.column("SELECT CONCAT_WS('|', Number, Login, Realname, MainGroup, Manager) FROM Users WHERE Number = '901'"));
        assertEquals(List.of("901", "902"), Db.column("SELECT AddGroup FROM UAddGroups WHERE UserNumber = '901' ORDER BY AddGroup"));
        assertEquals(List.of("901"), Db.column("SELECT GroupNumber FROM GManagers WHERE Manager = '901'"));
        String grants = String.join("\n", Db.column("SHOW GRANTS FOR 'amedit'@'%'"));
        // The tables of the groups the user belongs to without managing them (902 and 903) and the
        // three shared tables are granted read only.
        for (String table : new String[] {"TP_902", "TP_903", "Users", "Groups", "UAddGroups"}) {
            assertTrue(grants.contains("GRANT SELECT ON `ambs`.`" + table + "`"), grants);
        }
        // Group 901, now managed by amedit, gets read and write rights on its table.
        assertTrue(grants.contains("GRANT SELECT, INSERT, UPDATE, DELETE ON `ambs`.`TP_901`"), grants);
        assertFalse(grants.contains("GRANT OPTION"), grants);
        // The new password must let the account log in.
        try (Connection asUser = Db.connect("amedit", "secret1")) {
            assertTrue(asUser.isValid(5));
        }
    }

    @Test
    void wrongInputSaysSoChangesNothingAndCloseCloses() throws Exception {
        open("ammanager (902)");
        type("jTextField5", "Changed Name");
        // Empty password fields are wrong input, so nothing is stored and the first field turns
        // yellow.
        click("jButton2");
        assertEquals("The input is wrong: correct the yellow fields.", Dialogs.next());
        assertEquals(Color.yellow, background("jPasswordField1"));

        type("jPasswordField1", "secret2");
        type("jPasswordField2", "secret2");
        // With the passwords correct, an unknown group alone still blocks the change.
        type("jTextField7", "999");
        click("jButton2");
        assertEquals("The input is wrong: correct the yellow fields.", Dialogs.next());
        assertEquals(Color.yellow, background("jTextField7"));
        // Neither the name nor the main group reached the database.
        assertEquals(List.of("Mark Manager|901"), Db.column("SELECT CONCAT_WS('|', Realname, MainGroup) FROM Users WHERE Number = '902'"));

        // jButton1 closes without storing anything.
        click("jButton1");
        Dialogs.until(() -> !dialog.isShowing());
    }

    @Test
    void failedUpdateOfTheUserLeavesItsGroupsAlone() throws Exception {
        open("ammanager (902)");
        pick("jTextField8", "Edit903 (903)");
        // 129 characters are more than the Realname column holds, so the user update fails in the
        // database.
        type("jTextField5", "M".repeat(129));
        type("jPasswordField1", "secret2");
        type("jPasswordField2", "secret2");
        click("jButton2");
        // First the database's error is shown, then the dialog's own message, and the dialog
        // closes.
        assertTrue(Dialogs.next().contains("Data too long for column 'Realname'"));
        assertEquals("Could not edit the user.", Dialogs.next());
        Dialogs.until(() -> !dialog.isShowing());
        // Extra group 903, picked above, was not written after the failed user update.
        assertEquals(List.of(), Db.column("SELECT AddGroup FROM UAddGroups WHERE UserNumber = '902'"));
    }
}
