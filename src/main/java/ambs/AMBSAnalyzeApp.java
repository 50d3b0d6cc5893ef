/*
 * Gathers identifying data for one file (its name, size in bytes, an MD5 digest in hex, a CRC32
 * value and its last-modified time) and compares two such records. The constructor stores the
 * path, builds the File and opens a FileInputStream on it, showing an error alert if the file
 * cannot be opened. The MD5 helper opens its own stream from the path, while the CRC32 helper
 * reads the stream opened in the constructor and closes it. get_AppData collects the five values
 * as strings in a fixed order, and compare_Apps treats two lists as equal only when all five
 * entries match.
 */
package ambs;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import javax.swing.JOptionPane;

public class AMBSAnalyzeApp {

    private String fpath = "";
    private File ffile = null;
    private FileInputStream ffilestr = null;

    public AMBSAnalyzeApp(String newPath) {
        fpath = newPath;
        ffile = new File(fpath);
        try {
            // On failure ffilestr stays null; the object is still built and the getters then
            // return their empty or -1 values.
            ffilestr = new FileInputStream(ffile);
        } catch (FileNotFoundException e) {
            AMBSAlert.Alert(ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"),
                    ResourceBundle.getBundle("ambs/Bundle").getString("AnalyzeApp_FNF"), JOptionPane.ERROR_MESSAGE);
        }
    }

    private byte[] get_Checksum_MD5(String filename) throws Exception {
        InputStream fis = new FileInputStream(filename);
        // Reads in 1024-byte chunks; a read of 0 bytes adds nothing, and -1 marks end of file and
        // ends the loop.
        byte[] buffer = new byte[1024];
        MessageDigest complete = MessageDigest.getInstance("MD5");
        int numRead;
        do {
            numRead = fis.read(buffer);
            if (numRead > 0) {
                complete.update(buffer, 0, numRead);
            }
        } while (numRead != -1);
        fis.close();
        // An MD5 digest is always 16 bytes, which get_CheckSum1 turns into a string with
        // AMBSFunctionsO.getHexString.
        return complete.digest();
    }

    private long get_Checksum_CRC32(String filename) throws Exception {
        try {
            /** set up checksum computation */
            Checksum checksum = new CRC32();
            /** buffer file loading (stream opened in the constructor) */
            BufferedInputStream is = new BufferedInputStream(ffilestr);
            /** read buffer */
            byte bytes[] = new byte[1024];
            /** read value */
            int len = 0;
            // read returns -1 at end of stream, so every chunk of length 0 or more is fed to the
            // checksum.
            while ((len = is.read(bytes)) >= 0) {
                checksum.update(bytes, 0, len);
            }
            /** close input stream */
            is.close();
            // A CRC32 value lies in 0 to 2^32-1, so it fits in a long and is never negative.
            return checksum.getValue();


        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException, so -1 here is distinct from any real CRC32 value and
        // becomes the string "-1".
        return -1;
    }

    public boolean FileExists() {
        // Requires a regular file, so a directory or a missing path gives false.
        if (ffile.exists() && ffile.isFile()) {
            return true;
        }
        return false;
    }

    public String get_AppName() {
        try {
            if (ffile.exists() && ffile.isFile()) {
                return ffile.getName();
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public long get_FileSize() {
        try {
            if (ffile.exists() && ffile.isFile()) {
                // Size in bytes; -1 stands for a missing path or one that is not a regular file.
                return ffile.length();
            } else {
                return -1;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    public String get_CheckSum1() {
        try {
            /** checksum 1 - MD5 */
            return AMBSFunctionsO.getHexString(get_Checksum_MD5(fpath));
        } catch (Exception e) {
            return "";
        }
    }

    public String get_CheckSum2() {
        try {
            /** CRC32 data compute */
            return Long.toString(get_Checksum_CRC32(fpath));
        } catch (Exception e) {
            return "";
        }
    }

    public long get_Version() {
        try {
            if (ffile.exists() && ffile.isFile()) {
                // Milliseconds since the epoch, used as the version value of the record.
                return ffile.lastModified();
            } else {
                return -1;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Order is fixed: index 0 name, 1 size, 2 MD5, 3 CRC32, 4 version; compare_Apps relies on this
     * order.
     */
    public ArrayList<String> get_AppData() {
        ArrayList<String> temp = new ArrayList<String>();
        /** save application name */
        temp.add(this.get_AppName());
        /** save file size (length) */
        temp.add(Long.toString(this.get_FileSize()));
        // save checksum 1 (MD5)
        temp.add(get_CheckSum1());
        /** checksum 2 - CRC32 data compute */
        temp.add(get_CheckSum2());
        /** application version */
        temp.add(Long.toString(this.get_Version()));
        return temp;
    }

    public static boolean compare_Apps(ArrayList<String> data1, ArrayList<String> data2) {
        boolean resulter = false;
        try {
            try {
                // Lists with equal sizes below five throw IndexOutOfBoundsException in the loop,
                // caught below, so they compare as false.
                if (data1.size() == data2.size()) {
                    int passed = 0;
                    int thenumber = 5; // number of compared fields
                    for (int i = 0; i < thenumber; i++) {
                        if (data1.get(i).equals(data2.get(i))) {
                            passed++;
                        }
                        // Can only become true on the fifth pass; e.g. two records equal in name,
                        // size, MD5 and CRC32 but with different versions reach passed 4 and give
                        // false.
                        if (passed == thenumber) {
                            resulter = true;
                        }
                    }
                }
            } catch (Exception e) {
                resulter = false;
            }
        } finally {
            // Returning from finally means the current result is returned whatever happens inside
            // the try.
            return resulter;
        }
    }
}
