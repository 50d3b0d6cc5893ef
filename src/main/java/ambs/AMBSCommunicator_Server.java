/*
 * Accepts one SSL connection on a fixed port and shows every line received on it as an alert
 * dialog. getInstance returns the shared instance, whose constructor sets the JVM-wide key store
 * properties used by the default SSLServerSocketFactory. run, meant to be executed by a Thread,
 * creates the server socket, blocks in accept until a client connects, and then reads until that
 * client closes the connection; then it closes both sockets.
 */
package ambs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ResourceBundle;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;
import javax.swing.JOptionPane;

public class AMBSCommunicator_Server implements Runnable {

    /** instance objektu */
    private static AMBSCommunicator_Server inst = null;
    /** socket server for communication */
    private SSLServerSocket sslserversocket = null;
    /** socket server factory for communication */
    private SSLServerSocketFactory sslserversocketfactory = null;
    /** socket used for this communication */
    private SSLSocket sr_sslsocket = null;
    /** port number for server socket */
    private int port = 12345;

    /** zabezpeceni singletonu - soukrome volani */
    private AMBSCommunicator_Server() throws IOException {
        // set up key manager to do server authentication
        System.setProperty("javax.net.ssl.keyStore", ".keystore");
        // Must be set before SSLServerSocketFactory.getDefault builds the default context, or the
        // server has no key to present.
        System.setProperty("javax.net.ssl.keyStorePassword", "<KEYSTORE_PASSWORD>");
    }

    /** inicializacni metoda */
    public static AMBSCommunicator_Server getInstance() throws IOException {
        if (inst == null) {
            inst = new AMBSCommunicator_Server();
        }
        return inst;
    }

    /** run thread */
    @Override
    public void run() {
        try {
            inst.sslserversocketfactory = (SSLServerSocketFactory) SSLServerSocketFactory.getDefault();
            inst.sslserversocket = (SSLServerSocket) sslserversocketfactory.createServerSocket(port);
            // accept is called only once, so later clients are never served by this instance.
            inst.sr_sslsocket = (SSLSocket) sslserversocket.accept();
            ReceiveMessage();
        } catch (Exception e) {
            // Any failure, including one while reading messages, shows this same could-not-create
            // alert.
            AMBSAlert.Alert(ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"),
                ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Socket_Server_CouldNotCreate"), JOptionPane.ERROR_MESSAGE);
        } finally {
            // the client is gone or failed: both sockets are closed, which frees the port
            try {
                if (inst.sr_sslsocket != null) {
                    inst.sr_sslsocket.close();
                }
                if (inst.sslserversocket != null) {
                    inst.sslserversocket.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /** ziskavani dat */
    public String ReceiveMessage() throws IOException {
        InputStream inputstream = inst.sr_sslsocket.getInputStream();
        InputStreamReader inputstreamreader = new InputStreamReader(inputstream);
        BufferedReader bufferedreader = new BufferedReader(inputstreamreader);

        String string = null;
        // readLine blocks until a full line arrives and returns null when the client closes the
        // stream, which ends the loop.
        while ((string = bufferedreader.readLine()) != null) {
            // Each message opens a modal dialog, and reading resumes only after the user dismisses
            // it.
            AMBSAlert.Alert("", string, JOptionPane.ERROR_MESSAGE);
        }
        // Always returns null; received lines are only displayed, never returned.
        return null;
    }

    // FOR TESTING

    /** Returns back: boolean status (always true) */
    public boolean testMe() {
        return true;
    }
}
