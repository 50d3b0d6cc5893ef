/*
 * Runs the program as its main method starts it, then drives it in a fixed order through the main
 * window, the scanner's socket exchange, the whitelist check with its log and alerts, and the tray
 * icon. The order matters because the label and the socket server carry their state from one test
 * into the next. TP_1 is emptied and given one hello.exe row before the start, so the checks in
 * tests 3 and 5 have a row to match.
 */
package ambs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.MenuItem;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;

import org.jdesktop.application.Application;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import scanner.ScannerStandIn;

/** Jobs 1, 2, 3 and 5: the program started as main starts it, with the stand-in scanner. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AMBSAppTest {

    /**
     * Static, so one temporary folder is shared by all the ordered tests.
     */
    @TempDir
    static Path dir;

    /**
     * The main window, shared by every test once start has run.
     */
    static JFrame frame;

    @BeforeAll
    static void start() throws Exception {
        // Emptied first, so the only row is the one whose size and checksums match the hello.exe
        // that tests 3 and 5 write.
        Db.sql("DELETE FROM TP_1");
        Db.sql("INSERT INTO TP_1 (Filename, FileSize, Checksum1, Checksum2) VALUES (?, ?, ?, ?)",
                "hello.exe", "6", "b1946ac92492d2347c6235b4d2611184", "909783072");
        frame = Dialogs.startProgram();
    }

    @AfterAll
    static void clean() throws Exception {
        // Leaves TP_1 empty for the other test classes.
        Db.sql("DELETE FROM TP_1");
    }

    static String socketState() {
        // Finds the label by the name AMBSView gives it, so that name must stay socketLabel.
        return Dialogs.<JLabel>find(frame.getContentPane(), "socketLabel").getText();
    }

    static String lastLogLine() throws Exception {
        // Reads the log that AMBSLogger appends to in the working folder; because each entry is
        // appended, the newest one is the last line.
        List<String> lines = Files.readAllLines(Path.of(AMBSLogger.LOG_FILE));
        return lines.get(lines.size() - 1);
    }

    @Test
    @Order(1)
    void startShowsTheMainWindowWithItsMenuAndTrayIcon() throws Exception {
        // Swing state is read on the event thread.
        EventQueue.invokeAndWait(() -> {
            assertEquals("AMBS", frame.getTitle());
            JMenu menu = frame.getJMenuBar().getMenu(0);
            assertEquals("Edit user...", menu.getItem(0).getText());
            assertEquals("Exit", menu.getItem(1).getText());
            // No scanner has connected yet, so the label still holds the waiting text.
            assertEquals("Waiting for the scanner.", socketState());
        });
        // The test waits until exactly one tray icon is up.
        Dialogs.until(() -> SystemTray.getSystemTray().getTrayIcons().length == 1);
    }

    @Test
    @Order(2)
    void scannerTestIsAnsweredAndShown() throws Exception {
        assertEquals("testReply", ScannerStandIn.test());
        // socket_state sets the text later on the event thread, so the test waits for it instead
        // of checking at once.
        Dialogs.until(() -> socketState().equals("The scanner is connected: its test was answered."));
        EventQueue.invokeAndWait(() -> {
            JLabel label = Dialogs.find(frame.getContentPane(), "socketLabel");
            // AMBSView packs the frame after each new text, so the label must be wide enough to
            // show the whole state.
            assertTrue(label.getWidth() >= label.getPreferredSize().width, "the state text is cut short");
        });
    }

    @Test
    @Order(3)
    void whitelistedFileIsApprovedAndLogged() throws Exception {
        Path file = Files.writeString(dir.resolve("hello.exe"), "hello\n");
        // The file's name, size and checksums match the TP_1 row, so the check is answered 0K and
        // logged as APPROVED.
        assertEquals("0K", ScannerStandIn.check(file.toString()));
        assertTrue(lastLogLine().endsWith(" APPROVED " + file), lastLogLine());
    }

    @Test
    @Order(4)
    void changedOrUnknownFileIsDeniedLoggedAndAlerted() throws Exception {
        Path changed = Files.writeString(dir.resolve("hello.exe"), "hello!\n");
        // One extra byte changes the size and checksums, so the same name is answered N0P, logged
        // as DENIED and alerted.
        assertEquals("N0P", ScannerStandIn.check(changed.toString()));
        assertTrue(lastLogLine().endsWith(" DENIED " + changed), lastLogLine());
        assertEquals("The application " + changed + " is not on your whitelist: it may not run.", Dialogs.next());

        String unknown = dir.resolve("unknown.exe").toString();
        // A file that does not exist first raises the not-found alert from the file analysis, then
        // the same denial a changed file gets.
        assertEquals("N0P", ScannerStandIn.check(unknown));
        assertEquals("The file was not found.", Dialogs.next());
        assertTrue(lastLogLine().endsWith(" DENIED " + unknown), lastLogLine());
        assertEquals("The application " + unknown + " is not on your whitelist: it may not run.", Dialogs.next());
    }

    /** A connection to the scanner's port, as the scanner opens it: the byte order comes first. */
    static Socket scannerSocket() throws Exception {
        // The ten-second timeout keeps a silent server from blocking the test.
        Socket socket = new Socket("localhost", AMBSView.SCANNER_PORT);
        socket.setSoTimeout(10000);
        // A single zero byte is sent before any message.
        socket.getOutputStream().write(0);
        return socket;
    }

    @Test
    @Order(5)
    void clientsThatLeaveMidExchangeAreClosedAndTheServerGoesOn() throws Exception {
        // Closes before sending the '$' delimiter that AMBSView gave the server.
        try (Socket beforeItsDelimiter = scannerSocket()) {
            beforeItsDelimiter.getOutputStream().write("Need".getBytes());
        }
        try (Socket beforeItsAck = scannerSocket()) {
            // Sends a message ended by '$', reads the server's zero byte, then leaves without
            // sending the zero byte that the next socket sends.
            beforeItsAck.getOutputStream().write("hello$".getBytes());
            assertEquals(0, beforeItsAck.getInputStream().read());
        }
        try (Socket done = scannerSocket()) {
            // A complete exchange: the message, its delimiter and a trailing zero byte.
            done.getOutputStream().write("hello$\0".getBytes());
            assertEquals(0, done.getInputStream().read());
            Path file = Files.writeString(dir.resolve("hello.exe"), "hello\n");
            // After the three sockets the server must still answer a fresh check.
            assertEquals("0K", ScannerStandIn.check(file.toString()));
            // -1 means the server has closed the socket of this finished exchange.
            assertEquals(-1, done.getInputStream().read(), "the finished exchange's socket is still open");
        }
    }

    @Test
    @Order(6)
    void trayIconShowsAMessage() throws Exception {
        AMBS_Tray.showMessage("AMBS", "A message", 0, 0);
        assertEquals("heh", Dialogs.next());
    }

    @Test
    @Order(7)
    void trayCloseItemEndsTheProgram() throws Exception {
        // Runs TrayClose in its own JVM on the same class path, so ending that program does not
        // end the test run; its output goes to target/trayclose.log.
        Process program = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), TrayClose.class.getName())
                .redirectErrorStream(true).redirectOutput(new File("target/trayclose.log")).start();
        // Waits up to sixty seconds, and a program still running after that counts as a failure.
        assertTrue(program.waitFor(60, TimeUnit.SECONDS), "the program did not end");
        assertEquals(0, program.exitValue());
        // The log must show 'closing' directly followed by the event-thread line, so the click was
        // handled and the event queue still ran a task.
        assertTrue(Files.readString(Path.of("target/trayclose.log")).contains("closing\nevent thread free"));
    }

    /** The program, whose tray icon's Close item is clicked once the icon is up. */
    static class TrayClose {
        public static void main(String[] args) throws Exception {
            // Starts the program as a user would.
            AMBSApp.main(args);
            Dialogs.until(() -> SystemTray.getSystemTray().getTrayIcons().length > 0);
            TrayIcon icon = SystemTray.getSystemTray().getTrayIcons()[0];
            // Item 0 of the tray icon's popup menu is taken to be the Close item.
            MenuItem close = icon.getPopupMenu().getItem(0);
            System.out.println("closing");
            // The listeners are called on the event thread, where a real click would call them.
            EventQueue.invokeLater(() -> {
                for (ActionListener listener : close.getActionListeners()) {
                    listener.actionPerformed(new ActionEvent(close, ActionEvent.ACTION_PERFORMED, close.getActionCommand()));
                }
            });
            // Blocks until the event thread runs this task, so the line is printed only if the
            // Close handling left the queue free.
            EventQueue.invokeAndWait(() -> System.out.println("event thread free during the wait"));
        }
    }
}
