package ambs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Job 7: SSL messages from AMBSCommunicator_Client to AMBSCommunicator_Server, with the key stores of the setup step. */
class AMBSCommunicatorTest {

    @Test
    void serverShowsEachLineTheClientSends() throws Exception {
        new Thread(AMBSCommunicator_Server.getInstance()).start();
        AMBSCommunicator_Client client = AMBSCommunicator_Client.getInstance();
        // run connects and sends its message; until the server listens it fails and SendMessage has no socket
        while (true) {
            client.run();
            try {
                client.SendMessage("second message");
                break;
            } catch (NullPointerException notConnected) {
                Thread.sleep(200);
            }
        }
        assertEquals("macka", Dialogs.next());
        assertEquals("second message", Dialogs.next());
    }
}
