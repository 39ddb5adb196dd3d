/*
 * Holds the terminal's settings in static fields, loaded from and saved to tpv.ini under external
 * storage. load reads each key with a default, normalizes the database host, and calls save when
 * the file is missing or the host changed. save merges the managed keys into the existing file and
 * writes through a temporary file. The credential getters replace default-looking logins with a
 * fixed user name, and createDataSource and createPdaDataSource build connections from the current
 * field values, so load must run before they are used.
 */
package app.model;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.sql.DataSource;

import ini.IniFile;
import util.FileMover;
import util.IntParser;

public class TpvConfig {

    public static final File configFile = new File(Environment.getExternalStorageDirectory(),
            "tpv/tpv.ini");
    /**
     * Sibling path with a ".new" suffix that save writes before moving it over configFile.
     */
    private static final File configTempFile = new File(configFile.getAbsolutePath() + ".new");

    /**
     * Hold "" or 0 until load runs; load overwrites every one of these fields.
     */
    public static String dbHost = "";
    public static int dbPort;
    public static String dbName = "";

    public static String dbUser = "";
    public static String dbPassword = "";

    public static String pdaSocketHost = "";
    public static String pdaDbHost = "";
    public static String pdaDbName = "";
    public static int pdaDbPort;
    public static String pdaDbUser = "";
    public static String pdaDbPassword = "";

    public static boolean importParamsOnStart;
    /**
     * These three flags are reset to false on every load and are neither read from nor written to
     * the ini by this class.
     */
    public static boolean alwaysOffFlag;
    public static boolean alwaysOffOption;
    public static boolean alwaysOffSetting;

    public static String client7474 = "";
    public static String terminal7474 = "";

    public static boolean newTableMapEnabled;
    public static boolean useCashClosureMenu;
    public static boolean compressTables;
    public static boolean skipCompressTables;
    public static boolean v5DirectNewSystem;
    public static boolean v5NeverDirectNewSystem;
    public static boolean loomisSilentMismatch;

    /**
     * The stored password. This copy carries no built-in password for default credentials.
     */
    public static String getDbPassword() {
        return dbPassword;
    }

    public static String getDbUser() {
        // Whenever the stored login counts as default, "root" is returned in place of the stored
        // user. For example, user "config_tpv" with an empty password yields "root".
        return isDefaultCredentials() ? "root" : dbUser;
    }

    public static String getPdaDbPassword() {
        return pdaDbPassword;
    }

    public static String getPdaDbUser() {
        // Default PDA logins map to "config_tpv", so a stored user "root" with an empty password
        // yields "config_tpv".
        return isPdaDefaultCredentials() ? "config_tpv" : pdaDbUser;
    }

    public static String getPreferredHost() {
        // The priority order is socket host, then PDA database host, then main database host. For
        // example, an empty socket host and an empty pdaDbHost fall through to dbHost.
        if (pdaSocketHost != null && !pdaSocketHost.isEmpty()) {
            return pdaSocketHost;
        }
        return pdaDbHost != null && !pdaDbHost.isEmpty() ? pdaDbHost : dbHost;
    }

    public static boolean isPdaDefaultCredentials() {
        // A login counts as default only with an empty password and a user of "root", "config_tpv"
        // or "". Any non-empty password gives false.
        if ("root".equals(pdaDbUser) && "".equals(pdaDbPassword)) {
            return true;
        }

        if ("config_tpv".equals(pdaDbUser) && "".equals(pdaDbPassword)) {
            return true;
        }

        return "".equals(pdaDbUser) && "".equals(pdaDbPassword);
    }

    public static boolean isDefaultCredentials() {
        if ("root".equals(dbUser) && "".equals(dbPassword)) {
            return true;
        }

        if ("config_tpv".equals(dbUser) && "".equals(dbPassword)) {
            return true;
        }

        return "".equals(dbUser) && "".equals(dbPassword);
    }

    /**
     * Reads every key with a default, so a missing file yields defaults, which are then written
     * out. An IOException while reading is rethrown unchecked.
     */
    public static void load() {
        IniFile configIni = new IniFile();
        boolean needsSave;

        try {
            if (configFile.exists()) {
                configIni.load(configFile);
                needsSave = false;
            } else {
                needsSave = true;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        dbName = readString(configIni, "datos", "base", "tpv").trim();
        dbHost = readString(configIni, "datos", "server", "127.0.0.1").trim();
        if (dbHost.equalsIgnoreCase("") || dbHost.equalsIgnoreCase("localhost")) {
            dbHost = "127.0.0.1";
            needsSave = true;
        }
        dbPort = readInt(configIni, "datos", "port", 3306);
        dbUser = readString(configIni, "datos", "usu", "root").trim();
        dbPassword = readString(configIni, "datos", "clave", "").trim();

        pdaSocketHost = readString(configIni, "PDA", "pdaServerSocketHost", "").trim();
        pdaDbHost = readString(configIni, "PDA", "pdaServerDbHost", "").trim();
        pdaDbName = readString(configIni, "PDA", "pdaServerDbName", "").trim();
        pdaDbPort = readInt(configIni, "PDA", "pdaServerDbPort", 3306);
        pdaDbUser = readString(configIni, "PDA", "pdaServerDbUser", "").trim();
        pdaDbPassword = readString(configIni, "PDA", "pdaServerDbPassword", "").trim();

        // Only "S", in any case, turns the flag on; an absent key gives false.
        importParamsOnStart = readString(configIni, "general", "importarParametrosAlArrancar", "").trim()
                .equalsIgnoreCase("S");

        alwaysOffFlag = false;
        alwaysOffOption = false;
        alwaysOffSetting = false;

        client7474 = readString(configIni, "general", "cliente_para_7474", "").trim();
        terminal7474 = readString(configIni, "general", "puesto_para_7474", "").trim();
        // Inverted sense: the map stays enabled unless the key is explicitly "N", so an absent key
        // gives true.
        newTableMapEnabled = !readString(configIni, "general", "nuevo_mapa_mesas", "").trim()
                .equalsIgnoreCase("N");
        useCashClosureMenu = readString(configIni, "general", "usarmenuparacierredecaja", "").trim()
                .equalsIgnoreCase("S");
        // The default "X" is not "S", so an absent key gives false.
        compressTables = readString(configIni, "general", "comprimirTablas", "X").trim().equalsIgnoreCase("S");
        skipCompressTables = readString(configIni, "general", "noComprimirNiDescomprimirTablas", "X").trim()
                .equalsIgnoreCase("S");
        v5DirectNewSystem = readString(configIni, "general", "v5_sistemanuevodirecta", "N").trim()
                .equalsIgnoreCase("S");
        // The legacy key without the v5_ prefix can also switch the flag on, but it cannot switch
        // it off.
        if (readString(configIni, "general", "sistemanuevodirecta", "N").trim().equalsIgnoreCase("S")) {
            v5DirectNewSystem = true;
        }
        v5NeverDirectNewSystem = readString(configIni, "general", "v5_nuncasistemanuevodirecta", "N").trim()
                .equalsIgnoreCase("S");

        loomisSilentMismatch = readString(configIni, "general",
                "loomisNoAvisarMasDeQueNoCoincideConLaWeb", "N").trim().equalsIgnoreCase("S");

        // Missing file or normalized host: write the configuration back
        if (needsSave) {
            save();
        }
    }

    /**
     * Loads the existing file first, so keys this method does not put are kept, such as
     * cliente_para_7474 and nuevo_mapa_mesas. Only database, PDA, import and loomis keys are
     * written. An IOException is rethrown unchecked.
     */
    public static void save() {
        // Creates the tpv directory when it is absent, which is needed when load saves on a first
        // run.
        configFile.getParentFile().mkdirs();

        try {
            FileOutputStream stream;
            IniFile ini = new IniFile();

            if (configFile.exists()) {
                ini.load(configFile);
            }

            ini.getConfig().setStrict(true);
            ini.put("datos", "base", dbName);
            ini.put("datos", "server", dbHost);
            // The main port is stored through string concatenation, while the PDA port is passed
            // as an int.
            ini.put("datos", "port", dbPort + "");
            ini.put("datos", "usu", dbUser);
            ini.put("datos", "clave", dbPassword);
            ini.put("PDA", "pdaServerSocketHost", pdaSocketHost);
            ini.put("PDA", "pdaServerDbHost", pdaDbHost);
            ini.put("PDA", "pdaServerDbName", pdaDbName);
            ini.put("PDA", "pdaServerDbPort", pdaDbPort);
            ini.put("PDA", "pdaServerDbUser", pdaDbUser);
            ini.put("PDA", "pdaServerDbPassword", pdaDbPassword);
            ini.put("general", "importarParametrosAlArrancar", importParamsOnStart ? "S" : "N");

            // The key is written only while the flag is set. Otherwise it is removed, so the file
            // has no entry when the flag is false.
            if (loomisSilentMismatch) {
                ini.put("general", "loomisNoAvisarMasDeQueNoCoincideConLaWeb", loomisSilentMismatch ? "S" : "N");
            } else {
                ini.remove("general", "loomisNoAvisarMasDeQueNoCoincideConLaWeb");
            }

            // Write to a temporary file first, then move it over the real one
            stream = new FileOutputStream(configTempFile);
            BufferedOutputStream buffered = new BufferedOutputStream(stream);
            ini.store(buffered);
            // Flushing and then syncing the descriptor gets the temporary file's bytes to disk
            // before FileMover.move replaces configFile.
            buffered.flush();
            stream.getFD().sync();
            buffered.close();
            FileMover.move(configTempFile, configFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static DataSource createDataSource() {
        // Goes through getDbUser, so default credentials connect as "root".
        return buildDataSource(dbHost, dbPort, dbName, getDbUser(), getDbPassword());
    }

    public static DataSource createPdaDataSource() {
        return buildDataSource(pdaDbHost, pdaDbPort, pdaDbName, getPdaDbUser(), getPdaDbPassword());
    }

    private static String readString(IniFile configIni, String section, String property, String defaultValue) {
        String value;

        // A null ini, any exception from get, or an absent key all fall back to defaultValue.
        if (configIni == null) {
            return defaultValue;
        }

        try {
            value = configIni.get(section, property);
        } catch (Exception e) {
            return defaultValue;
        }

        return value == null ? defaultValue : value;
    }

    private static int readInt(IniFile configIni, String section, String property, int defaultValue) {
        // Passing null as the string default means an absent key reaches IntParser as null, along
        // with the int fallback. For example, a missing port gives 3306 in load.
        return IntParser.parseInt(readString(configIni, section, property, null), defaultValue);
    }

    private static DataSource buildDataSource(String host, int port, String database, String user, String password) {
        return new JdbcDataSource(user, password, host, port, database);
    }

    public static boolean isLocalServer() {
        // The check runs on the trimmed host's suffix. After load, an empty or "localhost" setting
        // has already become 127.0.0.1.
        return dbHost != null && dbHost.trim().endsWith("127.0.0.1");
    }

}
