/*
 * Keeps a lazily loaded, static list of database connection choices whose first entry is a fixed
 * main database entry, followed by one entry per section of an INI file on external storage.
 * getConnections loads the list on first use through loadConnections, which also calls
 * saveConnections when the file did not exist, so that the file gets created. saveConnections
 * writes each entry except the first into a section named "bd" plus its list index. It writes into
 * a temporary file beside the settings file and then moves that file over it. Read and write
 * failures are rethrown as RuntimeException.
 */
package app.model;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import ini.IniFile;
import util.FileMover;
import util.IntParser;

public class DbConnections {

    public static final File settingsFile = new File(Environment.getExternalStorageDirectory(), "tpv/bdsplited.ini");
    /**
     * Lives in the same folder as settingsFile, so the mkdirs call in saveConnections also creates
     * the folder this file needs.
     */
    private static final File tempFile = new File(settingsFile.getAbsolutePath() + ".new");

    /**
     * Null until the first load; getConnections hands out this same list, so entries that callers
     * add or change are what saveConnections writes.
     */
    private static ArrayList<ComboItem> connections;

    // métodos públicos

    public static ArrayList<ComboItem> getConnections ()
    {
        // Only the first call reads the file; later calls return the cached list, so changes made
        // on disk need an explicit loadConnections.
        if (connections == null)
        {
            loadConnections();
        }

        return connections;
    }

    public static void loadConnections ()
    {
        IniFile ini = new IniFile();
        boolean neverUsed = false;

        try
        {
            File oldsyncFile = settingsFile;

            if (oldsyncFile.exists())
            {
                ini.load(oldsyncFile);
            }
            else
            {
                neverUsed = true;
            }
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }

        connections = new ArrayList<>();
        // Index 0 is always this built-in entry; saveConnections skips index 0, so it never comes
        // back as a section on the next load.
        connections.add(new ComboItem("tpv main db", "tpv", true));

        for (String key : ini.keySet())
        {
            // Each section becomes one entry; usable falls back to 0 through readIntOr, and any
            // nonzero number marks the entry available.
            connections.add(new ComboItem(
                    ini.get(key, "connectionName"),
                    ini.get(key, "dbName"),
                    readIntOr(ini, key, "usable", 0) != 0
            ));
        }

        if (neverUsed)
        {
            // On a first run the list holds only the main entry, so the file written has no
            // sections but exists for the next load.
            saveConnections();
        }
    }

    public static void saveConnections ()
    {
        File oldsyncFile = settingsFile;

        //noinspection ResultOfMethodCallIgnored
        oldsyncFile.getParentFile().mkdirs();

        try
        {
            IniFile ini = new IniFile();

            ini.options().setIndent(true);

            // escribir una sección "bdN" por cada conexión, salvo la principal

            for (int i = 0; i < connections.size(); i++)
            {
                ComboItem cb = connections.get(i);

                if (i == 0)
                {
                    continue;
                }

                // Sections are renumbered from list positions on each save, e.g. entries at index
                // 1 and 2 become bd1 and bd2; since a fresh IniFile is used, sections or keys that
                // are not in the list are not written back.
                String section = "bd" + i;

                ini.put(section, "connectionName", cb.label);
                ini.put(section, "dbName", cb.value);
                ini.put(section, "usable", cb.available ? "1" : "0");
            }

            // guardar fichero confeccionado
            // similar a la forma de escribir a un fichero, con la diferencia de que
            // el guardado se hace usando un fichero temporal donde se escribe
            // primero el contenido a guardar y luego se renombra el fichero

            FileOutputStream fos = new FileOutputStream(tempFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            ini.save(bos);

            // Flushing the buffer first puts all bytes into the file stream before sync; the
            // stream is closed before the move.
            bos.flush();

            // Forcing the written data to be synchronized with physical media,
            // even before closing then.
            fos.getFD().sync();

            bos.close();

            // renombrar el fichero temporal
            FileMover.move(tempFile, settingsFile);
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    // métodos privados

    private static String readStringOr (IniFile ini, String section, String key, String defaultValue)
    {
        // A missing ini, an exception from get and a null value all give the default.
        if (ini == null)
        {
            return defaultValue;
        }

        String r;

        try
        {
            r = ini.get(section, key);
        }
        catch (Exception e)
        {
            return defaultValue;
        }

        if (r == null)
        {
            r = defaultValue;
        }

        return r;
    }

    private static int readIntOr (IniFile ini, String chapter, String key, int defaultValue)
    {
        String s = readStringOr(ini, chapter, key, null);

        return IntParser.parseOr(s, defaultValue);
    }
}
