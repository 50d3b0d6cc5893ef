package ambs;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ResourceBundle;
import javax.swing.JOptionPane;

/**
 * Reprezinta o conexiune cu serverul de baze de date
 */
public class AMBS_ConnectRulez {

    //conexiunea cu baza de date
    private Connection con = null;
    //un obiect de tip Statement (pentru a trimite query-uri catre server)
    private Statement stat = null;

    /** Se conecteaza la serverul de baze de date
     *
     * @param strServerIPAddress IP-ul de pe care se conecteaza
     * @param strDatabaseName nume baza de date
     * @param strUserName nume utilizator
     * @param strPassword parola server baze de date
     * @return true - conexiunea este deschisa la server; false - alfel
     */
    public boolean   openConnection (String strServerIPAddress, String strDatabaseName,
        String strUserName, String strPassword)
    {
        // Login and password are checked before the driver is loaded, so an invalid value only
        // raises the alert and never reaches the connection URL.
        if (AMBSFunctionsO.ValidDBLogin(strUserName) == false || AMBSFunctionsO.ValidDBLogin(strPassword) == false)
        {
            AMBSAlert.Alert (ResourceBundle.getBundle ("ambs/Bundle").getString("mainApp_Error_Title"), ResourceBundle.getBundle ("ambs/Bundle").getString("mainApp_Error_InvalidDBLoginOrPass"), JOptionPane.ERROR_MESSAGE);

            return false;
        }

        // A missing driver class returns false with no alert, so callers cannot tell it apart from
        // a failed login.
        try
        {
            //incercam sa incarcam driver-ul pt MySQL
            Class.forName("com.mysql.jdbc.Driver");
        }
        catch(ClassNotFoundException er)
        {
            return false; // driver-ul nu e corect
        }

        // incercam sa obtinem un obiect de tip Connection si un Statement; facem returnare true daca s-au initializat bine (adica nu a parsit nimic exceptia)
        try
        {
            // Credentials are concatenated into the URL unescaped, so an '&' or '?' in the
            // password would split the query parameters.
            con = DriverManager.getConnection("jdbc:mysql://" + strServerIPAddress + "/" + strDatabaseName + "?user=" + strUserName + "&password=" + strPassword);
            // A single Statement is shared by all execute methods; a new query closes the
            // ResultSet returned by the previous one.
            stat = con.createStatement();
        }
        catch (SQLException er)
        {
            return false;
        }

        // True only when both the connection and the statement were created; on failure con may be
        // set while stat stays null.
        return true;
    }


    /** Nu inchide nimic efectiv; intoarce mereu true
     *
     * @return true
     */
    public boolean   closeConnection ()
    {
        // Neither stat nor con is closed here, so the connection stays open until the object is
        // collected or the program ends.
        return true;
    }


    //pt SELECT & Co.
    /** Returneaza un obiect "ResultSet" intors de query-ul primit ca parametru
     *
     * @param toExecute query - ul de executat
     * @return Obiect "ResultSet" cu rezultatele intoarse de query in sine
     */
    public ResultSet executeQuerryGet(String toExecute)
    {
        // Null when openConnection never succeeded, because stat is then still null and no query
        // is sent.
        ResultSet result = null;

        if (stat != null)
        {
            //trimitem la server un query; il tiparim in caz de eroare; daca totul a mers bine, facem getResultSet & stop
            try
            {
                stat.executeQuery(toExecute);
                // The ResultSet from executeQuery is dropped and getResultSet is read instead;
                // both come from the shared statement.
                result=stat.getResultSet();
            }
            catch (SQLException er)
            {
                AMBSAlert.Alert (".::. AMBS:: Error Message","Error: Could not connect to the database. Error description:\nCode: " + er.getErrorCode() +
                    "\nDescription: " + er.getMessage(), JOptionPane.INFORMATION_MESSAGE);

                // On SQL error the user gets an alert and the caller gets null, the same value as
                // when no statement exists.
                return null;
            }
        }

        return result;
    }

    //pt SELECT & Co.
    /** Returneaza un obiect "ResultSet" intors de query-ul primit ca parametru
     *
     * @param toExecute query - ul de executat
     * @return Obiect "ResultSet" cu rezultatele intoarse de query in sine
     */
    public ResultSet executeQuerryGetThrowing(String toExecute) throws SQLException
    {
        // Null means no open statement; SQL errors propagate to the caller instead of raising an
        // alert.
        ResultSet result = null;

        if (stat != null)
        {
            //trimitem la server un query; daca totul a mers bine, facem getResultSet & stop
            stat.executeQuery(toExecute);
            result=stat.getResultSet();
        }

        return result;
    }


    //pentru UPDATE & Co.
    /** Returneaza numarul de randuri afectate de query-ul primit ca parametru
     *
     * @param toExecute query - ul de executat
     * @return numarul de randuri afectate
     */
    public int     executeQuerrySetThrowing(String toExecute) throws SQLException
    {
        // -1 marks "no statement", since executeUpdate never returns a negative count.
        int result = -1;

        if (stat != null)
        {
            //trimitem la server un query
            result = stat.executeUpdate(toExecute);
        }

        return result;
    }

    /** As executeQuerrySetThrowing(String), with the values in place of the query's '?' marks
     *
     * @param toExecute query - ul de executat
     * @param values the values of the '?' marks, in order
     * @return numarul de randuri afectate
     */
    public int     executeQuerrySetThrowing(String toExecute, String... values) throws SQLException
    {
        int result = -1;

        if (stat != null)
        {
            try (PreparedStatement prepared = con.prepareStatement(toExecute))
            {
                for (int i = 0; i < values.length; i++)
                    prepared.setString(i + 1, values[i]);
                result = prepared.executeUpdate();
            }
        }

        return result;
    }

    //pentru UPDATE & Co.
    /** Returneaza numarul de randuri afectate de query-ul primit ca parametru
     *
     * @param toExecute query - ul de executat
     * @return numarul de randuri afectate
     */
    public int     executeQuerrySet(String toExecute)
    {
        // -1 covers both a missing statement and a failed update, so the caller cannot distinguish
        // them.
        int result = -1;

        if (stat != null)
        {
            //trimitem la server un query; il tiparim in caz de eroare
            try
            {
                result = stat.executeUpdate(toExecute);
            }
            catch (SQLException er)
            {
                AMBSAlert.Alert (".::. AMBS:: Error Message","Error: Could not connect to the database. Error description:\nCode: " + er.getErrorCode() +
                    "\nDescription: " + er.getMessage(), JOptionPane.INFORMATION_MESSAGE);

                return -1;
            }

        }

        return result;
    }

}
//AMBS_ConnectRulez
