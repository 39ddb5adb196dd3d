/*
 * Holds connection and feature settings read from an ini file on external storage, all in static
 * fields. The static block empties every string field and fixes the file location. load() then
 * promotes a pending copy of the file, parses it, and overwrites each field from its section and
 * key or from a default. getUser and getPassword return a built-in login instead of the stored one
 * when isDefaultLogin matches, so callers should use them rather than the raw fields. Call load()
 * before reading any field, or strings stay empty and numbers stay zero.
 */
package app.config;

import android.os.Environment;

import ini.IniFile;
import util.IntParser;

import java.io.File;
import java.io.IOException;

public class TpvConfig {
    public static final File configFile;

    public static String server;
    public static String baseName;
    public static String user, password;
    public static int port;
    public static String pdaSocketHost, pdaDbHost, pdaDbName, pdaDbPassword, pdaDbUser;
    public static int pdaDbPort;
    public static boolean importOnStart;
    public static boolean unusedFlagO, unusedFlagP, unusedFlagQ;
    public static String clientFor7474, posFor7474;
    public static boolean newTableMap, cashCloseMenu;
    public static boolean compressTables, noCompressTables, directNewSystem, neverNewSystem;

    static {
        // The chained assignment leaves every string field empty rather than null until load()
        // runs, so the equals checks in isDefaultLogin compare against empty strings.
        server = baseName = user = password = pdaSocketHost = pdaDbHost = pdaDbName = pdaDbUser = pdaDbPassword = clientFor7474 = posFor7474 = "";
        configFile = new File(Environment.getExternalStorageDirectory(), "tpv/tpv.ini");
    }

    /**
     * Must stay after the static block: static initializers run in text order, so configFile is
     * already set here, and moving this line above the block would call getAbsolutePath on null.
     */
    private static final File pendingConfigFile = new File(configFile.getAbsolutePath() + ".new");

    public static String getPassword() {
        // Returns a fixed built-in password whenever isDefaultLogin matches, and otherwise the
        // password loaded from the file.
        if (isDefaultLogin()) return "DB_PASSWORD_PLACEHOLDER";
        else return password;
    }

    public static String getUser() {
        if (isDefaultLogin()) return "root";
        else return user;
    }

    /**
     * True when the password is empty and the user is root, config_tpv or empty. For example, root
     * with an empty password matches, but root with any non-empty password does not.
     */
    public static boolean isDefaultLogin() {
        if ("root".equals(user) && "".equals(password)) return true;
        if ("config_tpv".equals(user) && "".equals(password)) return true;
        if ("".equals(user) && "".equals(password)) return true;
        return false;
    }

    public static void load() {
        // A pending .new file, when present, is renamed over the main file before parsing, so this
        // load reads the settings staged there.
        if (pendingConfigFile.exists())
            pendingConfigFile.renameTo(configFile);
        IniFile iniFile = new IniFile();
        try {
            // Without a file the IniFile is never loaded, and each read below falls back to its
            // default whenever the lookup returns null or throws.
            if (configFile.exists())
                iniFile.load(configFile);
        } catch (IOException e) {
            // A read failure is rethrown unchecked, so load() ends there and the fields keep the
            // values they had before this call.
            throw new RuntimeException(e);
        }

        baseName = readString(iniFile, "datos", "base", "tpv").trim();
        server = readString(iniFile, "datos", "server", "127.0.0.1").trim();
        // Un servidor vacío o "localhost" se sustituye por 127.0.0.1
        if (server.equalsIgnoreCase("") || server.equalsIgnoreCase("localhost")) {
            server = "127.0.0.1";
        }
        port = readInt(iniFile, "datos", "port", 3306);
        user = readString(iniFile, "datos", "usu", "root").trim();
        password = readString(iniFile, "datos", "clave", "").trim();

        pdaSocketHost = readString(iniFile, "PDA", "pdaServerSocketHost", "").trim();
        pdaDbHost = readString(iniFile, "PDA", "pdaServerDbHost", "").trim();
        pdaDbName = readString(iniFile, "PDA", "pdaServerDbName", "").trim();
        pdaDbPort = readInt(iniFile, "PDA", "pdaServerDbPort", 3306);
        pdaDbUser = readString(iniFile, "PDA", "pdaServerDbUser", "").trim();
        pdaDbPassword = readString(iniFile, "PDA", "pdaServerDbPassword", "").trim();

        // Only S, in either case, enables importOnStart; a missing key is read as empty and gives
        // false.
        importOnStart = readString(iniFile, "general", "importarParametrosAlArrancar", "").trim().equalsIgnoreCase("S");
        unusedFlagO = unusedFlagP = unusedFlagQ = false;
        clientFor7474 = readString(iniFile, "general", "cliente_para_7474", "").trim();
        posFor7474 = readString(iniFile, "general", "puesto_para_7474", "").trim();
        // The test is inverted: only N turns newTableMap off, so a missing key, read as empty,
        // leaves it true.
        newTableMap = !readString(iniFile, "general", "nuevo_mapa_mesas", "").trim().equalsIgnoreCase("N");
        cashCloseMenu = readString(iniFile, "general", "usarmenuparacierredecaja", "").trim().equalsIgnoreCase("S");

        // The default S makes compressTables true when the key is absent; any stored value other
        // than S or s makes it false.
        compressTables = readString(iniFile, "general", "comprimirTablas", "S").trim().equalsIgnoreCase("S");
        // True only when the key holds "S"; absent means false.
        noCompressTables = readString(iniFile, "general", "noComprimirNiDescomprimirTablas", "X").trim().equalsIgnoreCase("S");

        directNewSystem = readString(iniFile, "general", "v5_sistemanuevodirecta", "N").trim().equalsIgnoreCase("S");
        // The second key can only switch directNewSystem on: S under either key sets it to true,
        // and neither key can clear a true set by the other.
        if (readString(iniFile, "general", "sistemanuevodirecta", "N").trim().equalsIgnoreCase("S")) {
            directNewSystem = true;
        }

        neverNewSystem = readString(iniFile, "general", "v5_nuncasistemanuevodirecta", "N").trim().equalsIgnoreCase("S");
    }

    /**
     * Returns defaultValue for a null ini, for any exception from the lookup, or for a missing key.
     */
    private static String readString(IniFile ini, String section, String key, String defaultValue) {
        if (ini == null) return defaultValue;
        String s = null;
        try {
            s = ini.get(section, key);
        } catch (Exception e) {
            return defaultValue;
        }
        if (s == null) return defaultValue;
        return s;
    }

    private static int readInt(IniFile ini, String section, String key, int defaultValue) {
        // The key is read with a null default, so an absent key reaches parseOrDefault, which gets
        // defaultValue as its fallback.
        return IntParser.parseOrDefault(readString(ini, section, key, null), defaultValue);
    }
}
