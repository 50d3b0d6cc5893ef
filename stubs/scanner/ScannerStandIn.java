/*
 * Stand-in for the scanner process, which can't be had here: a small client of AMBS_Socket_Server
 * that speaks its protocol as that class reads and writes it. Each exchange opens a new
 * connection and sends the byte-order byte first; every string ends with '$', and the ack bytes
 * follow each one. It prints what comes back.
 *   test         sends "test" (the reply is testReply)
 *   check PATH   sends "NeedHelp", then PATH (the reply is 0K or N0P)
 * The server is on this machine, at AMBSView.SCANNER_PORT.
 */
package scanner;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import ambs.AMBSView;

public class ScannerStandIn {

    public static void main(String[] args) throws IOException {
        if (args.length == 2 && args[0].equals("check")) {
            System.out.println(check(args[1]));
        } else if (args.length == 1 && args[0].equals("test")) {
            System.out.println(test());
        } else {
            System.err.println("usage: test | check PATH");
        }
    }

    /** Sends the handshake and gives the reply. */
    public static String test() throws IOException {
        try (Socket socket = connect()) {
            send(socket, "test");
            return receive(socket);
        }
    }

    /** Asks whether the file may run and gives the verdict. */
    public static String check(String path) throws IOException {
        try (Socket socket = connect()) {
            send(socket, "NeedHelp");
            receive(socket); // AskMyFriend
            send(socket, path);
            return receive(socket);
        }
    }

    private static Socket connect() throws IOException {
        Socket socket = new Socket("localhost", AMBSView.SCANNER_PORT);
        socket.setSoTimeout(60000);
        socket.getOutputStream().write(0); // normal byte order
        return socket;
    }

    private static void send(Socket socket, String text) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write((text + "$").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        socket.getInputStream().read(); // the server's ack
        out.write(0);                   // ours
    }

    private static String receive(Socket socket) throws IOException {
        StringBuilder text = new StringBuilder();
        int c;
        while ((c = socket.getInputStream().read()) != '$') {
            if (c < 0) {
                throw new EOFException("the server closed the connection");
            }
            text.append((char) c);
        }
        socket.getOutputStream().write(0); // our ack
        socket.getInputStream().read();    // the server's
        return text.toString();
    }
}
