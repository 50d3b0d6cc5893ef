package ambs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Un set de functii pentru manipularea unor fisiere INI
 */

public class AMBS_INI
{
    /** Daca gaseste cheia 'key' in fisierul de configurare INI specificat, atunci se returneaza valoarea (omologul cheii) ceruta.
     *
     * @param path reprezinta calea spre fisierul INI incl. extensia '.ini
     * @param key cheia cautata
     * @return valoarea cerrerii, daca cheia este gasita; "<ENTER>" in caz de esec
     */
    static public String readINI(String path, String key)
    {
        // If the file loads but lacks the key, null is returned rather than the "<ENTER>" failure
        // marker.
        String valoarea = null;

        try {
            Properties p = new Properties();
            loadINI(p, path);

            valoarea = p.getProperty(key);
        }
        catch (Exception e) {
            // Any failure to read the file, including a missing file, returns the literal
            // "<ENTER>" rather than null.
            return "<ENTER>";
        }

        return valoarea;
    }


    /** Verifica existenta unui fisier 'path' de tip *.INI; a se mentiona calea completa, incl. extensia '.ini'
     *
     * @param path reprezinta calea spre fisierul INI incl. extensia '.ini' si caracterul separator '\' sau '/'
     * @return true - fisierul exista; false - alfel
     */
    static public boolean existsINI(String path)
    {
        File tFile = new File (path);
        return tFile.exists();
    }


    /** Sterge fisierul de tip INI specificat in parametrul 'path'
     *
     * @param path calea completa spre fisier, notand si extensia *.ini
     * @return true - daca fisierul a fost sters / inexistent; false - alfel
     */
    static public boolean removeINI(String path)
    {
        if (existsINI(path) == true)
            try
            {
                File tFile = new File (path);

                // false when the file could not be removed
                return tFile.delete();
            }
            catch (Exception e)
            {
                return false;
            }
        // A file that does not exist counts as removed and returns true.
        return true;
    }


    /** Va scrie o linie (key-value) intr-un fisier INI; pt ca valoarea unei chei existente sa fie editata, setupul 'overwrite' trebuie setat la TRUE
     *
     * @param path reprezinta calea spre fisierul INI incl. extensia '.ini'
     * @param key cheia pe care vrem sa o editam / scriem
     * @param value valoarea care o scriem langa cheie
     * @param overwrite (true), daca dorim sa suprascriem valoarea cheii 'key', daca aceasta deja exista
     * @param create (true), daca in cazul in care fisierul nu exista, dorim sa-l cream.
     */
    static public boolean writeINI(String path, String key, String value, boolean overwrite, boolean create)
    {
        if (existsINI(path) == false)
        {
            if (create == false)
            {
                //fisier INI nu se poate deschide si nu avem voie sa-l cream => nu putem realize operatia de scriere/editare
                return false;
            }
            else
            {
                // The result of createINI is ignored; the existsINI check below decides whether
                // writing goes ahead.
                createINI(path, false);

            }
        }

        // If creation failed the block is skipped and the method returns false.
        if (existsINI (path))
        {
            try
            {
                Properties p = new Properties();
                loadINI(p, path);

                if (p.containsKey(key) == false)
                {
                    p.setProperty (key, value);
                    // Opening the stream with append=false truncates the file, so store rewrites
                    // every loaded key, not only the new one.
                    storeINI(p, path);
                }
                else
                {
                    if (overwrite)
                    {
                        p.setProperty (key, value);
                        storeINI(p, path);
                    }
                    else
                    {// cheia exista, dar overwriting is forbidden!
                        // The only path where an existing key blocks the write; the file is left
                        // unchanged.
                        return false;
                    }
                }
            }
            catch (Exception e)
            {
                return false;
            }
        }
        return existsINI (path);
    }


    /** Va crea un fisier de tip INI in totalitate nou
     *
     * @param path reprezinta calea spre fisierul INI incl. extensia '.ini'
     * @param overwrite (true), daca dorim sa suprascriem fisierul INI in caz de existenta
     *
     * @return true - in caz de succes, false - alfel
     */
    static public boolean createINI (String path, boolean overwrite)
    {
        // With overwrite=false an existing file is left as it is and false is returned, which
        // writeINI and appendINI rely on to keep existing content.
        if (existsINI (path)) //exista deja fisierul
        {
            if (overwrite) //se poate inlocui(sterge), ia si il stergem; ergo, puteam crea un fisier nou in locul lui
            {
                AMBS_INI.removeINI (path);
            }
            else
                return false; //fisierul exista si nu avem voie sa-l inlocuim
        }

        try
        {
            Properties p = new Properties();

            // Storing empty Properties writes only the header comment and a timestamp line,
            // creating a file with no keys.
            storeINI(p, path);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /** Va adauga o linie (key-value) la sfarsitul fisierului INI; in caz daca cheia exista deja, atunci valoarea ce i s-a atribuit va fi inlocuita de cea primita ca parametru
     *
     * @param path calea completa spre fisier, notand si extensia *.ini
     * @param key cheia pe care dorim sa o adaugam in lista de keys din fisierul INI
     * @param value valoarea cheii 'key'
     * @param create (true), daca dorim sa cream fisierul INI incl. in cazul in care nu exista
     *
     * @return true, daca in cazul in care a reusti operatia; false - alfel
     */
    static public boolean appendINI(String path, String key, String value, boolean create)
    {
        if (create)
        {
            // With create=true an existing file is kept because overwrite is false; the return
            // value is ignored.
            createINI(path, false);
        }

        if (existsINI(path) == true)
        {// fisierul indicat exista si trebuie adaugat...
            try
            {
                Properties p = new Properties();
                loadINI(p, path);

                p.setProperty (key, value);
                storeINI(p, path);
                return true;
            }
            catch (Exception e)
            {
                return false;
            }
        }
        // Returns false when the file is missing, as writeINI and editINI do when creation failed.
        return false;
    }

    /** Daca exista fisierul, actualizeaza valoarea cheii 'key' cu valoarea din parametru (value); in caz contrar, adauga cheia si valoarea corespunzatoare in fisier (daca exista posibilitatea de a face acest lucru)
     *
     * @param path calea completa spre fisier, notand si extensia *.ini
     * @param key cheia ce se cauta in fisier
     * @param value noua valoare a cheii
     * @param create putem crea fisierul de tip INI, in caz ca acesta nu exista?
     */
    static public boolean editINI(String path, String key, String value, boolean create)
    {
        if (existsINI(path) == false)
        {
            if (create == false)
            {
                //fisier INI nu se poate deschide si nu avem voie sa-l cream => nu putem realize operatia de scriere/editare
                return false;
            }
            else
            {
                createINI(path, false);
            }
        }

        if (existsINI(path) == true)
        {// fisierul indicat exista si trebuie adaugat...
            try
            {
                Properties p = new Properties();
                loadINI(p, path);

                // Both branches set the key and rewrite the file, so an existing and a new key are
                // handled the same way.
                if (p.containsKey(key) == true)
                {
                    p.setProperty (key, value); //actualizam valoarea cheii...
                    storeINI(p, path);
                }
                else
                {// cheia nu exista - adaugam noua cheie...
                    p.setProperty (key, value); //adaugam noua cheie...
                    storeINI(p, path);
                }
            }
            catch (Exception e)
            {
                return false;
            }
        }
        // false when create was requested but the file still does not exist
        return existsINI(path);
    }

    /** Loads the keys of the file and closes it again */
    static private void loadINI(Properties p, String path) throws IOException
    {
        try (FileInputStream in = new FileInputStream(path))
        {
            p.load(in);
        }
    }

    /** Stores the keys in the file, which it rewrites, and closes it again */
    static private void storeINI(Properties p, String path) throws IOException
    {
        try (FileOutputStream out = new FileOutputStream(path, false))
        {
            p.store(out, "Configuration File");
        }
    }
}
