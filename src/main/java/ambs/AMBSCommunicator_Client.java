/*
 * Opens an SSL client connection to a fixed host and port and writes newline-terminated text
 * messages over it. getInstance returns the single shared instance, whose constructor sets
 * JVM-wide trust store system properties. run, meant to be executed by a Thread, creates the
 * socket through the default SSLSocketFactory and sends one message. SendMessage works only after
 * run has connected.
 */
package ambs;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class AMBSCommunicator_Client implements Runnable {

    /** instance objektu */
    private static AMBSCommunicator_Client inst = null;
    /** socket factory for communication */
    private SSLSocketFactory sslsocketfactory = null;
    /** socket used for this communication */
    private SSLSocket cl_sslsocket = null;
    /** port number for server socket */
    private int port = 12345;
    /** ip address of server socket */
    private String ip = "127.0.0.1";

    /** zabezpeceni singletonu - soukrome volani */
    private AMBSCommunicator_Client() {
        // These system properties take effect only if set before the default SSL context is first
        // built, which happens in SSLSocketFactory.getDefault.
        System.setProperty("javax.net.ssl.trustStore", "AMBSCertStore");
        System.setProperty("javax.net.ssl.trustStorePassword", "<TRUSTSTORE_PASSWORD>");
    }

    /** inicializacni metoda */
    public static AMBSCommunicator_Client getInstance() {
        if (inst == null) {
            inst = new AMBSCommunicator_Client();
        }
        return inst;
    }

    /** run thread */
    public void run() {
        try {
            inst.sslsocketfactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            // Connects and handshakes with the server at ip and port; any failure is only printed,
            // leaving cl_sslsocket null.
            inst.cl_sslsocket = (SSLSocket) sslsocketfactory.createSocket(ip, port);

            SendMessage("macka");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** poslani */
    public void SendMessage(String msg) throws java.io.IOException {
        // A new writer is built per call and not closed, so the socket stays open for further
        // messages; before a connection exists cl_sslsocket is null and this throws.
        OutputStream outputstream = inst.cl_sslsocket.getOutputStream();
        OutputStreamWriter outputstreamwriter = new OutputStreamWriter(outputstream);
        BufferedWriter bufferedwriter = new BufferedWriter(outputstreamwriter);
        // The newline ends the line for a reader that splits input by lines, such as the server's
        // readLine loop.
        bufferedwriter.write(msg + '\n');
        bufferedwriter.flush();
    }

    // FOR TESTING

    /** Returns back: boolean status (always true) */
    public boolean testMe() {
        return true;
    }
}
