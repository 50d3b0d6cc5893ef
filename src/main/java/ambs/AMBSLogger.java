/*
 * Logs the scanner's application checks: each approved or denied file is appended as a dated line
 * to AMBS.log in the working folder.
 */
package ambs;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AMBSLogger {

    /** log file, in the working folder */
    public static final String LOG_FILE = "AMBS.log";

    public static void Log_ApprovedApp(String path) {
        log("APPROVED", path);
    }

    public static void Log_DeniedApp(String path) {
        log("DENIED", path);
    }

    private static synchronized void log(String verdict, String path) {
        try (FileWriter writer = new FileWriter(LOG_FILE, true)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + verdict + " " + path
                    + System.lineSeparator());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
