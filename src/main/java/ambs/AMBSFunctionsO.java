package ambs;

import java.awt.Dimension;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;

/*
 * Static helper methods.
 *
 */
public class AMBSFunctionsO {

    /**
     * Lowercase hex digits, indexed by the value of a 4-bit nibble.
     */
    static final byte[] HEX_CHAR_TABLE = {

        (byte) '0', (byte) '1', (byte) '2', (byte) '3',

        (byte) '4', (byte) '5', (byte) '6', (byte) '7',

        (byte) '8', (byte) '9', (byte) 'a', (byte) 'b',

        (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f'

    };

    public static boolean ValidDBLogin(String strUserName) {

        for (int i = 0; i < strUserName.length(); i++) {

            // Letters and digits are checked through Character.isLetterOrDigit, so non-ASCII
            // letters pass as well. An empty name returns true.
            if (!Character.isLetterOrDigit(strUserName.charAt(i))) {

                return false;

            }

        }

        return true;
    }

    /*
     * Return an arraylist containing contents of the managers model.
     *
     */
    public static ArrayList<String> getManagersArray(DefaultListModel listm) {
        try {
            // Data.
            ArrayList<String> Result = new ArrayList<String>();

            // traverse through the list model.
            for (int i = 0; i < listm.getSize(); i++) {
                // Entries must have the "name (number)" form. A single bad entry makes the whole
                // result null.
                Result.add(AMBSDB_Users.getNumber(listm.get(i).toString()));
            }

            return Result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     *
     * @param raw as byte[] (array of bytes)
     * @return hex-string (as a String object)
     */
    public static String getHexString(byte[] raw)
            throws UnsupportedEncodingException {

        byte[] hex = new byte[2 * raw.length];

        int index = 0;



        for (byte b : raw) {

            // Masking gives the value range 0..255, so a negative byte like -1 becomes 255 and
            // maps to "ff".
            int v = b & 0xFF;





            hex[index++] = HEX_CHAR_TABLE[v >>> 4];

            hex[index++] = HEX_CHAR_TABLE[v & 0xF];

        }



        // Two characters come out per byte. {0x0A, 0xFF} gives "0aff".
        return new String(hex, "ASCII");

    }

    /*
     * Stops execution for specified number of seconds (busy wait).
     *
     */
    public static void Waiter(int HowLong) {
        long t0, t1;

        t0 = System.currentTimeMillis();
        do {
            t1 = System.currentTimeMillis();
        } while (t1 - t0 < HowLong * 1000);
    }

    /*
     * Method resizes form size to new sizes.
     *
     */
    public static void changeFormSize(JDialog form, Integer minx, Integer miny, Integer maxx, Integer maxy) {
        // First check the maxx and maxy.
        if (maxx == null) {
            // A missing bound takes its value from the other bound on the same axis. The form is
            // resized only when both values on each axis are known.
            maxx = minx;
        }

        if (maxy == null) {
            maxy = miny;
        }

        // Second check the minx and miny.
        if (minx == null) {
            minx = maxx;
        }

        if (miny == null) {
            miny = maxy;
        }

        if (form != null && minx != null && miny != null && maxx != null && maxy != null) {
            form.setMinimumSize(new Dimension(minx, miny));
            form.setMaximumSize(new Dimension(maxx, maxy));

        }
    }

    /*
     * Compares the mode against a fixed value; takes no action.
     *
     */
    public void doigy(String mode) {
        if (mode.equals("napoleon")) {
        }
    }

    /*
     *      This function tests the response from remote server.
     *
     */

    public static boolean Proto_testTester(ambs.AMBS_ProtoMessanger.testConnection testMessage) {
        boolean test1, test2, test3;
        // Construct the boolean.

        // Version number.
        if (testMessage.getVersion() == 1) {
            test1 = true;

        } else {
            test1 = false;

        }
        // TestID.
        if (testMessage.getTestID().equals("AMBSLLDCom_001")) {
            test2 = true;
        } else {
            test2 = false;
        }
        // Message is non empty.
        if (!testMessage.getMessage().equals("")) {
            test3 = true;
        } else {
            test3 = false;
        }

        // Combine all of the booleans.
        if (test1 == true && test2 == true && test3 == true) {
            // success.
            return true;
        } else {
            // something is missing.
            return false;
        }
    }
}
