package ambs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ResourceBundle;

// Controller for Socket server of Scanner process
    public class AMBS_Socket_Server implements Runnable  {

        private boolean VERBOSE = true;
        private static int BUFFSIZE = 128000;
        private static int INT_SIZE = 4;
        private static int DOUBLE_SIZE = 8;
        private static int FLOAT_SIZE = 4;
        private byte [] data;
        private byte [] buff;
        private int port;
        private int dataport;
        private boolean reverse = false;
        private ServerSocket server;
        private Socket sock;
        private DatagramSocket recv_sock, send_sock;
        private String address;
        private char delimiter;
        private boolean tested = false;
        private BufferedInputStream input;
        private BufferedOutputStream output;
        private AMBSView ViewInst = null;
        private AMBS_ConnectRulez myDBConnection = null;

        // constructor
        /**
         * Constructor that sets the port number where Socket server will be working
         *
         * @param int serverPort     port number
         */
        public AMBS_Socket_Server(int serverPort, char delim, AMBSView newVInst, AMBS_ConnectRulez Connection) throws IOException {
            this.port = serverPort;
            this.dataport = -1;
            delimiter = delim;
            tested = false;
            ViewInst = newVInst;
            myDBConnection = Connection;

            buff = new byte[BUFFSIZE];
            data = new byte[BUFFSIZE];

        } // constructor method

        // method that represents Thread body
        @Override
        public void run(){

            try {
                server = new ServerSocket(port, 100);
            } catch(java.io.IOException e) {
                e.printStackTrace();
                // no server socket: there is nothing to serve
                return;
            }

            // MAIN SERVER LOOP - server must run all the time while AMBS Application works
            while (true) {
                try {
                    String message = "macicka";

                    while(message != "") {       // application analysis loop
                        System.out.println("listening..");

                        Connect();
                        message = RecvString(delimiter);

                        //************************************** TEST connection *************************************************
                        if (!tested) {
                            if (message.equals("test")) {       // Scanner sent 'test'
                                ViewInst.socket_state(0,1, 1);

                                SendString("testReply$");
                                ViewInst.socket_state(1,1, 1);

                                // socket server now set
                                tested = true;

                            } else {
                                ViewInst.socket_state(0,1, -1);
                            }

                        } else {
                            // *************************** LOOP - incoming messages in order to testing of Process **********
                            if (message.equals("NeedHelp")) {
                                SendString("AskMyFriend$");

                                message = RecvString(delimiter);
                                String parsMessage = message.substring(message.lastIndexOf("\\")+1);

                                if (AMBSFunctionsDB.checkTPRecord(myDBConnection, AMBS_INI.readINI("config.ini", "login"), message)) {
                                    AMBSLogger.Log_ApprovedApp(message);
                                    SendString("0K$");
                                } else {
                                    AMBSLogger.Log_DeniedApp(message);
                                    SendString("N0P$");
                                    AMBSAlert.Alert( ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"), ResourceBundle.getBundle("ambs/Bundle").getString("AppAnal_Deny_p1") +" "+ parsMessage + ResourceBundle.getBundle("ambs/Bundle").getString("AppAnal_Deny_p2"), 0);
                                }
                            }


                        }


                    }

                } catch (IOException exc) {
                    // this client's connection failed; the server goes on with the next client
                    exc.printStackTrace();
                }
            }
        }

        /**
         * Indicator if Test message was successful (means Process connected)
         *
         * @param void
         */
        public boolean isTested(){
            return this.tested;
        }

        /**
         * Sets port number where Socket server will be working
         *
         * @param int newPort     port number
         */
        public void setPort(int newPort) {
            this.port = newPort;
        }

        /**
         * Gets current port number where Socket server is listening
         *
         * @param void     port number
         */
        public int getPort(){
            return this.port;
        }


        /**
         * <code>Connect</code> blocks on the <code>ServerSocket</code>
         * until a connection is recieved.  When a connection is recieved,
         * the BufferedInputStream and BufferedOutputStream of the TCP
         * socket are initialized.  Then, the client machine sends a byte
         * indicated whether to uesd Big or Small Endian byte
         * ordering to send floats, int, doubles.
         *
         */

        public void Connect() throws IOException {

            byte [] rev = new byte[1];
            rev[0] = 0;

            // the previous client's exchange is over: its socket is closed before the next one
            if (this.sock != null)
                this.sock.close();
            this.sock = this.server.accept();
            this.address = sock.getInetAddress().getHostName();
            if(this.VERBOSE)
                System.out.println("Client: opening socket to " + address + " on port "
                        + port + ", datagrams on port = " + dataport);
            //initialize buffered input and output streams
            this.input = new BufferedInputStream(sock.getInputStream(), BUFFSIZE);
            this.output = new BufferedOutputStream(sock.getOutputStream(), BUFFSIZE);


            //read byte order
            this.input.read(rev);

            if (this.VERBOSE) {
                if (rev[0] == 1) {
                    this.reverse = true;
                    if(this.VERBOSE) System.out.println("Client:  requested reversed bytes");
                }
                else {
                    this.reverse = false;
                    if(this.VERBOSE) System.out.println("Client:  requested normal byte order");
                }
            }
        }

        /**
         * <code>SendString</code> sends a string to the client over TCP.
         *
         */


        public void SendString(String text) throws IOException {

            ByteArrayOutputStream bytestream =
                    new ByteArrayOutputStream(text.length());
            DataOutputStream out = new DataOutputStream(bytestream);


            for (int i=0; i<text.length(); i++)
                out.write((byte)text.charAt(i));

            //send
            this.output.write(bytestream.toByteArray(), 0, bytestream.size());
            this.output.flush();
            if(this.VERBOSE) System.out.println("Client: sending '" + text + "'");

            this.RecvAck();
            this.SendAck();
        }

        /**
         * <code>SendBytes</code> takes a byte array and its length as arguments
         * and sends the data from that array to the client over TCP.
         */

        public void SendBytes(byte [] vals, int len) throws IOException {

            //print
            if(this.VERBOSE) {
                System.out.print("Client: sending " + len + " bytes: ");
                for (int i=0; i<len; i++)
                    System.out.print(vals[i] + " ");

            }

            //send
            this.output.write(vals, 0, len);
            this.output.flush();
            if(this.VERBOSE) System.out.println("");

            this.RecvAck();
            this.SendAck();
        }

        /**
         * <code>SendInts</code> takes an int array and its length as arguments
         * and sends the data from that array to the client over TCP.
         */

        public void SendInts(int [] vals, int len) throws IOException {

            //print
            if(this.VERBOSE) {
                System.out.print("Client: sending " + len + " ints: ");
            }

            ByteArrayOutputStream bytestream =
                    new ByteArrayOutputStream(len * this.INT_SIZE);
            DataOutputStream out = new DataOutputStream(bytestream);

            // write numebers to bytestream
            for (int i=0; i<len; i++) {
                out.writeInt(vals[i]);
                if(this.VERBOSE) System.out.print(vals[i] + " ");
            }

            byte [] byte_array = bytestream.toByteArray();

            // reverse if necessary
            if (this.reverse == true) {
                byte [] flip_array = new byte[bytestream.size()];
                for (int i=0; i<len; i++)
                    for (int j=0; j<this.INT_SIZE; j++)
                        flip_array[(i+1)*this.INT_SIZE - j - 1] = byte_array[i*this.INT_SIZE + j];
                this.output.write(flip_array, 0, bytestream.size());
            }
            else {
                this.output.write(byte_array, 0, bytestream.size());
            }
            this.output.flush();
            if(this.VERBOSE) System.out.println("");

            this.RecvAck();
            this.SendAck();
        }


        /**
         * <code>SendFloats</code> takes a float array and its length as arguments
         * and sends the data from that array to the client over TCP.
         * */


        public void SendFloats(float [] vals, int len) throws IOException {

            //print
            if(this.VERBOSE) {
                System.out.print("Client: sending " + len + " floats: ");

            }

            ByteArrayOutputStream bytestream =
                    new ByteArrayOutputStream(len * this.FLOAT_SIZE);
            DataOutputStream out = new DataOutputStream(bytestream);

            // write numbers to bytestream
            for (int i=0; i<len; i++) {
                out.writeFloat(vals[i]);
                if(this.VERBOSE) System.out.print(vals[i] + " ");
            }

            byte [] byte_array = bytestream.toByteArray();


            // reverse if necessary
            if (this.reverse == true) {
                byte [] flip_array = new byte[bytestream.size()];
                for (int i=0; i<len; i++)
                    for (int j=0; j<this.FLOAT_SIZE; j++)
                        flip_array[(i+1)*this.FLOAT_SIZE - j - 1] = byte_array[i*this.FLOAT_SIZE + j];
                this.output.write(flip_array, 0, bytestream.size());
            }
            else {
                this.output.write(byte_array, 0, bytestream.size());
            }
            this.output.flush();
            if(this.VERBOSE) System.out.println("");

            this.RecvAck();
            this.SendAck();

        } // end SendFloats

        /**
         * <code>SendDoubles</code> takes a double array and its length as arguments
         * and sends the data from that array to the client over TCP.
         */

        public void SendDoubles(double [] vals, int len) throws IOException {

            //print
            if(this.VERBOSE) {
                System.out.print("Client: sending " + len + " doubles: ");

            }

            ByteArrayOutputStream bytestream =
                    new ByteArrayOutputStream(len * this.DOUBLE_SIZE);
            DataOutputStream out = new DataOutputStream(bytestream);

            // write numbers to bytestream
            for (int i=0; i<len; i++) {
                out.writeDouble(vals[i]);
                if(this.VERBOSE) System.out.print(vals[i] + " ");
            }

            byte [] byte_array = bytestream.toByteArray();


            // reverse if necessary
            if (this.reverse == true) {
                byte [] flip_array = new byte[bytestream.size()];
                for (int i=0; i<len; i++)
                    for (int j=0; j<this.DOUBLE_SIZE; j++)
                        flip_array[(i+1)*this.DOUBLE_SIZE - j - 1] = byte_array[i*this.DOUBLE_SIZE + j];
                this.output.write(flip_array, 0, bytestream.size());
            }
            else {
                this.output.write(byte_array, 0, bytestream.size());
            }
            this.output.flush();
            if(this.VERBOSE) System.out.println("");

            this.RecvAck();
            this.SendAck();

        } // end SendDoubles

        /**
         * <code>SendDatagram</code> takes a byte array and the number of bytes as arguments
         * and sends the data from that array to the client over UDP.
         * This function should only be used if a UDP socket already exists.
         *
         */

        public void SendDatagram(byte [] vals, int len) throws IOException {

            //print
            if(this.VERBOSE) {
                System.out.print("Client: sending datagram of " + len + " bytes: ");
                for (int i = 0; i < len; i++)
                    System.out.print(vals[i] + " ");
            }

            DatagramPacket sendPacket = new DatagramPacket(vals, len,
                    InetAddress.getByName(this.address), this.dataport);
            this.send_sock.send(sendPacket);
            if(this.VERBOSE) System.out.println("");

        }

        /**
         * <code>RecvString</code> waits to recieve a string, termindated
         *  in the argument <code>terminal</code> from the client.
         */

        public String RecvString(char terminal) throws IOException {
            char c;
            String out = "";

            while ((c = (char)this.input.read()) != terminal) {
                // read gives -1 at the end of the stream, which is the char 0xFFFF here
                if (c == (char)-1)
                    throw new EOFException("Client: closed the connection");
                out += String.valueOf(c);
            }

            if(this.VERBOSE) System.out.println("Client: recv'd '" + out + "'");

            this.SendAck();
            this.RecvAck();

            return out;
        }

        /**
         * <code>RecvBytes</code> recieves from the client a series of at least maxlen
         * bytes over TCP.  Received bytes are stored in
         * <code>val</code>, and maxlen is returned.
         */

        public int RecvBytes(byte [] val, int maxlen) throws IOException {
            int totalbytes = 0;
            int numbytes;

            if (maxlen > this.BUFFSIZE) {
                AMBSAlert.Alert( ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"), ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_CouldServerDown"), 0);
            }

            while (totalbytes < maxlen) {
                // no more than the bytes still missing, so val gets no more than maxlen
                numbytes = this.ReadData(Math.min(maxlen - totalbytes, BUFFSIZE));

                for (int i= totalbytes; i<totalbytes+numbytes; i++){
                    val[i] = this.data[i-totalbytes];
                }
                totalbytes += numbytes;
            }

            if(this.VERBOSE) {
                System.out.print("Client: received " + maxlen + " bytes - ");
                for (int i = 0; i < maxlen; i++) System.out.print(val[i] + " ");
                System.out.println("");
            }

            this.SendAck();
            this.RecvAck();

            return maxlen;
        }

        /**
         * <code>RecvInts</code> recieves from the client a series of at least maxlen
         * ints over TCP.  Received ints are stored in
         * <code>val</code>, and maxlen is returned.
         */

        public int RecvInts(int [] val, int maxlen) throws IOException {
            int totalbytes = 0;
            int numbytes;

            if (maxlen*this.INT_SIZE > this.BUFFSIZE) {
                AMBSAlert.Alert( ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"), ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_CouldServerDown"), 0);
            }


            // receive ints from the client until at least maxlen ints have been recieved
            // note that the number of ints recieved may be larger than maxlen
            while (totalbytes < maxlen*this.INT_SIZE) {
                numbytes = this.ReadData(BUFFSIZE);
                for (int i= totalbytes; i<totalbytes+numbytes; i++)
                    this.buff[i] = this.data[i-totalbytes];
                totalbytes += numbytes;
            }

            // place buffer into an input stream
            if (this.reverse == true) {
                byte [] flip_array = new byte[totalbytes];
                for (int i=0; i<totalbytes/this.INT_SIZE; i++)
                    for (int j=0; j<this.INT_SIZE; j++)
                        flip_array[(i+1)*this.INT_SIZE - j - 1] = this.buff[i*this.INT_SIZE + j];

                ByteArrayInputStream bytestream_rev = new ByteArrayInputStream(flip_array);
                DataInputStream instream_rev = new DataInputStream(bytestream_rev);

                // put beginning of data in buff into return array
                for (int i=0; i<maxlen; i++)
                    val[i] = instream_rev.readInt();
            }
            else {
                ByteArrayInputStream bytestream = new ByteArrayInputStream(this.buff);
                DataInputStream instream = new DataInputStream(bytestream);

                // put beginning of data in buff into return array
                for (int i=0; i<maxlen; i++)
                    val[i] = instream.readInt();
            }

            if(this.VERBOSE) {
                System.out.print("Client: received " + maxlen + " ints - ");
                for (int i = 0; i < maxlen; i++) System.out.print(val[i] + " ");
                System.out.println("");
            }

            this.SendAck();
            this.RecvAck();

            return maxlen;
        }

        /**
         * <code>RecvDoubles</code> recieves from the client a series of at least maxlen
         * doubles over TCP.  Received doubles are stored in
         * <code>val</code>, and maxlen is returned.
         */

        public int RecvDoubles(double [] val, int maxlen) throws IOException {
            int totalbytes = 0;
            int numbytes;

            if (maxlen*this.DOUBLE_SIZE > this.BUFFSIZE) {
                AMBSAlert.Alert( ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"), ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_CouldServerDown"), 0);
            }


            // receive doubles from the client until at least maxlen doubles have been recieved
            // note that the number of doubles recieved may be larger than maxlen
            while (totalbytes < maxlen*this.DOUBLE_SIZE) {
                numbytes = this.ReadData(BUFFSIZE);
                for (int i= totalbytes; i<totalbytes+numbytes; i++)
                    this.buff[i] = this.data[i-totalbytes];
                totalbytes += numbytes;
            }

            // place buffer into an input stream
            if (this.reverse == true) {
                byte [] flip_array = new byte[totalbytes];
                for (int i=0; i<totalbytes/this.DOUBLE_SIZE; i++)
                    for (int j=0; j<this.DOUBLE_SIZE; j++)
                        flip_array[(i+1)*this.DOUBLE_SIZE - j - 1] = this.buff[i*this.DOUBLE_SIZE + j];

                ByteArrayInputStream bytestream_rev = new ByteArrayInputStream(flip_array);
                DataInputStream instream_rev = new DataInputStream(bytestream_rev);

                // put beginning of data in buff into return array
                for (int i=0; i<maxlen; i++)
                    val[i] = instream_rev.readDouble();
            }
            else {
                ByteArrayInputStream bytestream = new ByteArrayInputStream(this.buff);
                DataInputStream instream = new DataInputStream(bytestream);

                // put beginning of data in buff into return array
                for (int i=0; i<maxlen; i++)
                    val[i] = instream.readDouble();
            }

            if(this.VERBOSE) {
                System.out.print("Client: received " + maxlen + " doubles - ");
                for (int i = 0; i < maxlen; i++) System.out.print(val[i] + " ");
                System.out.println("");
            }

            this.SendAck();
            this.RecvAck();

            return maxlen;
        }

        /**
         * <code>RecvFloats</code> recieves from the client a series of at least maxlen
         * floats over TCP.  Received floats are stored in
         * <code>val</code>, and maxlen is returned.
         *
         */

        public int RecvFloats(float [] val, int maxlen) throws IOException
        {
            int totalbytes = 0;
            int numbytes;

            if (maxlen*this.FLOAT_SIZE > this.BUFFSIZE) {
                AMBSAlert.Alert( ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"), ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_CouldServerDown"), 0);
            }


            // receive floats from the client until at least maxlen floats have been recieved
            // note that the number of floats recieved may be larger than maxlen
            while (totalbytes < maxlen*this.FLOAT_SIZE) {
                numbytes = this.ReadData(BUFFSIZE);
                for (int i= totalbytes; i<totalbytes+numbytes; i++)
                    this.buff[i] = this.data[i-totalbytes];
                totalbytes += numbytes;
            }

            // place buffer into an input stream
            if (this.reverse == true) {
                byte [] flip_array = new byte[totalbytes];
                for (int i=0; i<totalbytes/this.FLOAT_SIZE; i++)
                    for (int j=0; j<this.FLOAT_SIZE; j++)
                        flip_array[(i+1)*this.FLOAT_SIZE - j - 1] = this.buff[i*this.FLOAT_SIZE + j];

                ByteArrayInputStream bytestream_rev = new ByteArrayInputStream(flip_array);
                DataInputStream instream_rev = new DataInputStream(bytestream_rev);

                // put beginning of data in buff into return array
                for (int i=0; i<maxlen; i++)
                    val[i] = instream_rev.readFloat();
            }
            else {
                ByteArrayInputStream bytestream = new ByteArrayInputStream(this.buff);
                DataInputStream instream = new DataInputStream(bytestream);

                // put beginning of data in buff into return array
                for (int i=0; i<maxlen; i++)
                    val[i] = instream.readFloat();
            }

            if(this.VERBOSE){
                System.out.print("Client: received " + maxlen + " floats - ");
                for (int i=0; i<maxlen; i++) System.out.print(val[i] + " ");
                System.out.println("");
            }

            this.SendAck();
            this.RecvAck();

            return maxlen;
        } // end RecvFloats



        public int RecvDatagram(byte [] val, int maxlen) throws IOException{

            if (maxlen > this.BUFFSIZE) {
                AMBSAlert.Alert( ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"), ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_CouldServerDown"), 0);
            }


            DatagramPacket receivePacket = new DatagramPacket(val, maxlen);
            this.recv_sock.receive(receivePacket);
            int numbytes = receivePacket.getLength();

            if (this.VERBOSE) {
                System.out.print("Client: received " + numbytes + " bytes - ");
                for (int i = 0; i < numbytes; i++) System.out.print(val[i] + " ");
                System.out.println("");
            }

            return numbytes;
        }

        /**
         * <code>Close</code> closes the connection to the client
         *
         */

        public void Close() throws IOException {

            this.sock.close();
            if(this.VERBOSE) System.out.println("Client: closing socket");
        }

        private void SendAck() throws IOException {
            int ack = 0;

            if (this.VERBOSE)
                System.out.println("Sending ack...");
            this.output.write(ack);
            this.output.flush();
        }

        /**
         * <code>ReadData</code> reads at most len bytes from the client into data and gives
         * how many it read; the end of the stream ends the exchange.
         */
        private int ReadData(int len) throws IOException {
            int numbytes = this.input.read(this.data, 0, len);
            if (numbytes == -1)
                throw new EOFException("Client: closed the connection");
            return numbytes;
        }

        private void RecvAck() throws IOException {
            int ack = -1;

            if (this.VERBOSE)
                System.out.println("Waiting for ack...");
            // read blocks until the ack arrives; -1 only comes at the end of the stream
            ack = this.input.read();
            if (ack == -1)
                throw new EOFException("Client: closed the connection");

            if (this.VERBOSE)
                System.out.println("Ack recieved.");
        }


    } // end AMBS_Socket_Server class
