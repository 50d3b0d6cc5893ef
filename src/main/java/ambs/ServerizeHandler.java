/*
 * Serves one client connection on a thread that the constructor starts itself. It reads one
 * serialized object, which must be a String, shows it in an alert, answers with a fixed String
 * object and closes the streams and socket. Any failure, a non-String object included, shows the
 * could-not-create alert, and the finally block closes the socket on every path.
 */
package ambs;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.Socket;
import java.util.ResourceBundle;

/**
 * ServerizeHandler - handles a single client connection on its own thread
 */
public class ServerizeHandler implements Runnable {

    private Socket socket;

    /**
     * Construction starts the thread, so run begins at once; from then on the socket belongs to
     * this handler.
     */
    public ServerizeHandler(Socket socket) {
        this.socket = socket;
        Thread t = new Thread(this);
        t.start();
    }

    public void run() {
        try {
            ObjectInputStream ois = new ObjectInputStream(socket.getInputStream()) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Only String may be resolved; any other class named in the stream stops
                    // reading with InvalidClassException before that class is loaded.
                    if (!String.class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected message type");
                    }
                    return super.resolveClass(desc);
                }
            };
            String msg = ois.readObject().toString();

            AMBSAlert.Alert("", msg, 0);

            ObjectOutputStream oos = new ObjectOutputStream(socket.getOutputStream());
            oos.writeObject("Macka");

            ois.close();
            oos.close();
            socket.close();


        } catch (Exception e) {
            AMBSAlert.Alert( ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"), ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Socket_Server_CouldNotCreate"), 0);
        } finally {
            // closes the socket and its streams on the error path too
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }
}
