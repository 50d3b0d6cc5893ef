/*
 * Checks values entered for new users and groups against the users and groups already stored in
 * the database. getUsers and getGroups must be called first: they run SELECT queries through the
 * AMBS_ConnectRulez link, creating one if none was given, and append logins, user numbers, group
 * names, group numbers and table indexes to in-memory lists. The check methods then consult only
 * those lists and return true when a value is acceptable. The check_usr_ and check_grp_ methods
 * reject empty or already used values, while the check_not_ methods require a value that already
 * exists. Calling a loader twice appends the rows again, which leaves membership results
 * unchanged.
 */
package ambs;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.ArrayList;

public class AMBSChecker {

    /** PROMENNE POUZITE PRI KONFIGURACI UZIVATELU A SKUPIN */
    /** logins */
    private ArrayList<String> logins = new ArrayList<String>();
    /** numbers */
    private ArrayList<String> numbers = new ArrayList<String>();
    /** groups numbers - conflict with */
    private ArrayList<String> gnumbers = new ArrayList<String>();
    /** groups names - conflict with */
    private ArrayList<String> groups = new ArrayList<String>();

    /** tables numbers */
    private ArrayList<String> TPTables = new ArrayList<String>();

    /** databaze */
    private AMBS_ConnectRulez DBLink;

    /** Creates a new instance of AMBSChecker */
    public AMBSChecker(AMBS_ConnectRulez Connection) {
        // May be null; the loaders then create their own connection on first use.
        DBLink = Connection;
    }

    // LOAD DATA FROM DATABSE

    /**
     * metoda ktera nacita uzivatelske cisla a jmena
     * */
    public void getUsers() throws java.sql.SQLException {
        /** data ze sql serveru */
        ResultSet includes = null;
        /** zjisti zda neni prazdne */
        if (DBLink == null) {
            DBLink = new AMBS_ConnectRulez();
            DBLink.openConnection(AMBS_INI.readINI("config.ini", "DBIP"), AMBS_INI.readINI("config.ini", "DBName"),
                    AMBS_INI.readINI("config.ini", "login"), AMBS_INI.readINI("config.ini", "password"));
        }
        try {
            /** provedeni prikazu a navrat vysledku */
            includes = DBLink.executeQuerryGetThrowing("SELECT Login, Number FROM Users");
            /** pro kazdy radek vysledku */
            while (includes.next()) {
                /** zapamatuj si jmena a cisla */
                logins.add(includes.getString("Login"));
                numbers.add(includes.getString("Number"));
            }
        } catch (SQLException e) {
            // Rethrown unchanged; rows read before the failure stay in the lists.
            throw e;
        } finally {
            if (includes != null) {
                includes.close();
            }
        }
    }

    /**
     * metoda ktera nacita skupinova cisla, jmena a indexy tabulek
     * */
    public void getGroups() throws java.sql.SQLException {
        /** data ze sql serveru */
        ResultSet includes = null;
        /** zjisti zda neni prazdne */
        if (DBLink == null) {
            DBLink = new AMBS_ConnectRulez();
            DBLink.openConnection(AMBS_INI.readINI("config.ini", "DBIP"), AMBS_INI.readINI("config.ini", "DBName"),
                    AMBS_INI.readINI("config.ini", "login"), AMBS_INI.readINI("config.ini", "password"));
        }
        try {
            /** provedeni prikazu a navrat vysledku */
            includes = DBLink.executeQuerryGetThrowing("SELECT Number, GroupName, TableIndex FROM Groups");
            /** pro kazdy radek vysledku */
            while (includes.next()) {
                /** zapamatuj si jmena, cisla a indexy tabulek */
                groups.add(includes.getString("GroupName"));
                gnumbers.add(includes.getString("Number"));
                // The three lists are filled together, so index i in each refers to the same
                // Groups row.
                TPTables.add(includes.getString("TableIndex"));
            }
        } catch (SQLException e) {
            throw e;
        } finally {
            if (includes != null) {
                includes.close();
            }
        }
    }

    // METHOD FOR TESTING

    /** Metoda testuje zda index tabulky jeste neni pouzit ve skupinach */
    public boolean check_TPGroup(String num) {
        if (num.equals("") || numbers == null) {
            return false;
        }
        // Table indexes are compared as strings, so "5" and "05" count as different indexes.
        if (TPTables.contains(num)) {
            return false;
        }
        return true;
    }

    /** Metoda kter tesit zda se cislo usr shoduje s databazi (AUTOMATICKY ENTERPRIZE) */
    public boolean check_usr_number(String num) {
        if (num.equals("") || numbers == null) {
            return false;
        }
        // A number already held by any loaded user is rejected, e.g. "201" fails once a user with
        // Number 201 is loaded.
        if (numbers.contains(num)) {
            return false;
        }
        return true;
    }

    /** Metoda kter tesit zda se cislo skupiny shoduje s databazi (AUTOMATICKY ENTERPRIZE) */
    public boolean check_grp_number(String num) {
        if (num.equals("") || gnumbers == null) {
            return false;
        }
        if (gnumbers.contains(num)) {
            return false;
        }
        return true;
    }

    /**
     * Metoda kter tesit zda se cislo usr shoduje s databazi (AUTOMATICKY ENTERPRIZE)
     * (MANUALLY SIP) usr.
     * */
    public boolean check_usr_not_number(String num) {
        // When no user numbers were loaded, any num is accepted, even an empty one; otherwise num
        // must be one of the loaded numbers.
        if ((num.equals("") && !numbers.isEmpty()) || numbers == null) {
            return false;
        }
        if (!numbers.contains(num) && !numbers.isEmpty()) {
            return false;
        }
        return true;
    }

    /** Metoda kter tesit zda se login shoduje s databazi */
    public boolean check_usr_login(String login) {
        if (login.equals("") || numbers == null) {
            return false;
        }
        if (logins.contains(login)) {
            return false;
        }
        return true;
    }

    /** Metoda kter tesit zda se skupinove jmeno shoduje s databazi */
    public boolean check_grp_name(String name) {
        if (name.equals("") || groups == null) {
            return false;
        }
        if (groups.contains(name)) {
            return false;
        }
        return true;
    }

    /** Metoda testuje zda neni prazdne */
    public boolean check_password(String passwd) {
        // Only emptiness is tested; any non-empty string passes.
        if (passwd.equals("")) {
            return false;
        }
        return true;
    }

    /** Metoda testuje zda login neni prazdny */
    public boolean check_user_password(String login, String passwd) {
        // Only the login is tested; passwd is not examined.
        if (login.equals("")) {
            return false;
        }
        return true;
    }

    /** Metoda zkontroluje zda je validni user name */
    public boolean check_userName(String userName) {
        if (userName.equals("")) {
            return false;
        }
        return true;
    }

    /** Metoda testuje zda vsechna cisla skupin (oddelena carkou) existuji v databazi a lisi se od hlavni skupiny */
    public boolean check_not_grp_multiple_numbers(String grp, String group_main) {
        // An empty list is rejected only when at least two group numbers are loaded.
        if ((grp.equals("") && gnumbers.size() >= 2) || gnumbers == null) {
            return false;
        }
        int subStruct = 0;

        String parsed = AMBSFunctionsS.removeSpaces(grp);
        // StringTokenizer skips empty tokens, so "10,,20" yields just "10" and "20".
        StringTokenizer parser = new StringTokenizer(parsed, ",");
        while (parser.hasMoreTokens()) {
            String temp = parser.nextToken();
            // A token counts against the input when it is not a loaded group number or when it
            // equals group_main.
            if (gnumbers.contains(temp) && !group_main.equals(temp)) {
                subStruct += 0;
            } else {
                subStruct += 1;
            }
        }
        // With gnumbers {"10","20","30"} and main "10": "20,30" gives 0 and true, "10,20" gives 1
        // and false; with fewer than two groups loaded the result is always true.
        if (subStruct != 0 && gnumbers.size() >= 2) {
            return false;
        }
        return true;
    }

    /** Metoda testuje zda cislo skupiny existuje v databazi */
    public boolean check_not_grp_number(String grp) {
        if ((grp.equals("") && !gnumbers.isEmpty()) || gnumbers == null) {
            return false;
        }
        // As with users, an empty group list accepts every value; otherwise grp must match a
        // loaded group number exactly.
        if (!gnumbers.contains(grp) && !gnumbers.isEmpty()) {
            return false;
        }
        return true;
    }
}
