/*
 * Tests ServerizeHandler over a real local socket. Each test opens a server on a free port,
 * connects a client, hands the accepted socket to the handler and talks to it with object streams;
 * the handler's dialogs are caught by Dialogs.
 */
package ambs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

/** Job 8: one string read from a client over object streams, shown and answered. */
class ServerizeHandlerTest {

    @Test
    void showsTheStringAndAnswersMacka() throws Exception {
        // Port 0 takes any free port; the client can connect before accept because the connection
        // waits in the server's backlog.
        try (ServerSocket server = new ServerSocket(0); Socket client = new Socket("localhost", server.getLocalPort())) {
            // The test writes only after the constructor returns, so the handler must not block
            // this thread while it waits for the object.
            new ServerizeHandler(server.accept());
            ObjectOutputStream out = new ObjectOutputStream(client.getOutputStream());
            out.writeObject("Hello");
            out.flush();
            assertEquals("Hello", Dialogs.next());
            // The ObjectInputStream is made only now, because its constructor reads the stream
            // header the handler sends with its reply.
            assertEquals("Macka", new ObjectInputStream(client.getInputStream()).readObject());
        }
    }

    @Test
    void anotherObjectIsRefusedWithAnAlert() throws Exception {
        try (ServerSocket server = new ServerSocket(0); Socket client = new Socket("localhost", server.getLocalPort())) {
            new ServerizeHandler(server.accept());
            ObjectOutputStream out = new ObjectOutputStream(client.getOutputStream());
            // An Integer is not a string, so the handler shows its error message instead of
            // answering.
            out.writeObject(Integer.valueOf(7));
            out.flush();
            assertEquals("Could not create the socket server.", Dialogs.next());
        }
    }
}
