/*
 * Checks that a message passes between two Java processes. The test first starts the listening
 * client, then runs this class's main in a new JVM with the same class path to send its argument.
 * The client shows each received text as a dialog, which Dialogs answers and records.
 */
package ambs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** Job 9: a message broadcast through the named shared memory by another program. */
class AMBS_MMFTest {

    /** The other program: sends its argument. */
    public static void main(String[] args) {
        AMBS_MMF_Server.getInstance().sendMessage(args[0]);
    }

    static void sendFromAnotherProgram(String message) throws Exception {
        Process program = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), AMBS_MMFTest.class.getName(), message).inheritIO().start();
        // waitFor gives up after 60 seconds; exitValue then throws if the process is still
        // running.
        program.waitFor(60, TimeUnit.SECONDS);
        assertEquals(0, program.exitValue());
    }

    @Test
    void listeningClientShowsTheBroadcastTextAndAnEmptyMessageSendsNothing() throws Exception {
        // Created first, so that the client is listening before any message is sent.
        AMBS_MMF_Client.getInstance();
        sendFromAnotherProgram("Hello from the other program");
        assertEquals("Hello from the other program", Dialogs.next());

        sendFromAnotherProgram("");
        // If the empty message had shown a dialog, next would return "" instead of this text.
        AMBS_MMF_Server.getInstance().sendMessage("Hello from here");
        assertEquals("Hello from here", Dialogs.next());
    }
}
