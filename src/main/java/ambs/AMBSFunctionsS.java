package ambs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * This class provides static methods for string manipulation.
 *
 * 
 */
public class AMBSFunctionsS {

    public static String removeSpaces(String s) {
        // Only the ASCII space is removed. Tabs and other whitespace are kept.
        StringTokenizer st = new StringTokenizer(s, " ", false);
        String t = "";
        while (st.hasMoreElements()) {
            t = t + st.nextElement();
        }
        return t;
    }

    /*
     *  Returns string data from an arraylist.
     */
    public static String tokenize_comma(ArrayList<String> data) {
        try {
            // Iterator over the arrayList instance.
            Iterator itr = data.iterator();

            // The result string.
            String result = "";

            // Traverse through the list.
            while (itr.hasNext()) {
                // Items are joined with "," and no trailing comma. An empty list gives "".
                result = result + itr.next();

                //  Add a comma if needed.
                if (itr.hasNext()) {
                    result = result + ",";
                }
            }

            // Return final string.
            return result;
        } catch (Exception e) {
            return "";
        }
    }

    /*
     *   This method parses ADF from the file.
     */
    public static ArrayList<Vector<String>> parseADF(String fpath) {
        // Opens file stream for reading; it is closed when reading ends, or fails.
        try (BufferedReader br = new BufferedReader(new FileReader(fpath))) {
            ArrayList<Vector<String>> Result = new ArrayList<Vector<String>>();

            String oneLine = "";
            StringTokenizer tokenizer = null;

            // One Vector per line, split on "|". Empty fields between bars are dropped, so field
            // positions can shift.
            while ((oneLine = br.readLine()) != null) {
                // Tokenize string.
                tokenizer = new StringTokenizer(oneLine, "|");

                // Temporary gap Vector container.
                Vector<String> v = new Vector<String>();

                while (tokenizer.hasMoreTokens()) {
                    v.add(tokenizer.nextToken());
                }

                // Add the vector into final arrayList.
                Result.add(v);
            }

            // Return resulting arrayList instance.
            return Result;
        } catch (Exception e) {
            // Any read error returns null.
            return null;
        }

    }
}
