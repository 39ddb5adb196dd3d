/*
 * A process-wide singleton holding the sync settings. They are read from tpv/dbsync.ini on
 * external storage, with a "dbsync" section and an optional "ongoingInstall" section. The
 * constructor loads the file once. save merges the public fields back into the current file
 * contents, writes them to a ".new" temp file, syncs it to disk and renames it over the original.
 * load renames any leftover temp file into place before reading, so a save that stopped after its
 * write is still picked up. The class also builds DataSources for the remote and local databases
 * and loads the table domain data.
 */
package dbsync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import app.bd.NameCount;
import app.bd.SqlUtil;
import licensing.CryptoUtils;
import ini.IniFile;
import app.ui2.Logger2;
import app.model.TpvConfig;
import util.IntParser;
import task.TaskParams;
import cf.ConfigLoader;
import ui.UiThread;

import com.bratatix.tpvand2.AppFlags;
import com.bratatix.tpvand2.LicenseManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;

import javax.sql.DataSource;

public class SyncConfig {
    private static final File INI_FILE = new File(Environment.getExternalStorageDirectory(), "tpv/dbsync.ini");
    /**
     * Temp path for save: the INI path with ".new" appended.
     */
    private static final File TEMP_INI_FILE = new File(INI_FILE.getAbsolutePath() + ".new");

    @SuppressLint("StaticFieldLeak")
    private static SyncConfig instance;

    private Context context;
    private SharedPreferences preferences;
    public boolean active;
    public String remoteWebAppUsername;
    public String remoteWebAppOrganization;
    public int remoteWebAppOrganizationId;
    /**
     * This initializer and the one for ongoingInstall run before the constructor calls load. They
     * are what remain if load returns early on a read error; the other String fields stay null
     * then.
     */
    public String remoteWebAppToken = "";
    public String remoteDbName;
    public String remoteDbHost;
    public String remoteDbUser;
    public String remoteDbPassword;
    public String profileName;
    public String installKey;
    public int salePointId;
    public int syncInterval;
    public int maxRows;
    public boolean useIterationsBetweenLowPriorityUpdates;
    public int iterationsBetweenLowPriorityUpdates;
    public boolean useLowPriorityUpdateTime;
    public int lowPriorityUpdateTimeHours;
    public int lowPriorityUpdateTimeMinutes;
    public boolean neverUpload;
    public boolean neverDownload;
    public boolean hasDoneFirstStartTasks;
    public String remoteConfigCode;
    public int schemaVersion;

    public boolean ongoingInstall = false;

    /**
     * Only set from the INI when ongoingInstall was read as true; null otherwise.
     */
    public TaskParams ongoingInstallConfig;

    protected SyncConfig(Context context) {
        this.context = context;

        Logger2.debug("DbsyncIni pre-load");
        this.load();
        Logger2.debug("DbsyncIni post-load");
    }

    /**
     * Built on the first call with the UI context; every later call returns the same object, so
     * all its fields are shared across the app.
     */
    public static SyncConfig getInstance() {
        if (instance == null) {
            synchronized (SyncConfig.class) {
                if (instance == null) {
                    instance = new SyncConfig(UiThread.getContext());
                }
            }
        }
        return instance;
    }

    @SuppressLint("ApplySharedPref")
    private void load() {
        IniFile f = new IniFile();

        boolean loaded = false;
        // If reading throws IOException, load returns at once. Fields keep their Java defaults and
        // no default file is written.
        try {
            // Moves a finished but unrenamed temp file from an earlier save into place. When no
            // temp file exists, renameTo just fails and its result is ignored.
            TEMP_INI_FILE.renameTo(INI_FILE);
            // Without a file, f stays empty, loaded stays false, and every read below falls back
            // to its default.
            if (INI_FILE.exists()) {
                f.load(INI_FILE);
                loaded = true;
            }
        } catch (IOException e) {
            // Si no se puede leer el ini, no se carga ningún valor
            return;
        }
        this.active = readBoolean(f, "dbsync", "active", false);
        this.remoteWebAppUsername = readString(f, "dbsync", "remoteWebAppUsername", "");
        this.remoteWebAppOrganization = readString(f, "dbsync", "remoteWebAppOrganization", "");
        this.remoteWebAppOrganizationId = readInt(f, "dbsync", "remoteWebAppOrganizationId", 0);
        this.remoteWebAppToken = readString(f, "dbsync", "remoteWebAppToken", "");
        // The cloud URL goes into the static ConfigLoader.baseUrl rather than a field here, and
        // save writes it back from there.
        ConfigLoader.baseUrl = readString(f, "dbsync", "cloudUrl", "");
        this.remoteDbHost = readString(f, "dbsync", "remoteDbHost", "");
        this.remoteDbName = readString(f, "dbsync", "remoteDbName", "");
        this.remoteDbUser = readString(f, "dbsync", "remoteDbUser", "");
        this.remoteDbPassword = readString(f, "dbsync", "remoteDbPassword", "");
        this.profileName = readString(f, "dbsync", "profileName", "");
        this.installKey = readString(f, "dbsync", "installKey", "");
        // salePointId defaults to -1, syncInterval to 5000 and maxRows to 500 when the key is
        // missing or not an integer.
        this.salePointId = readInt(f, "dbsync", "salePointId", -1);
        this.syncInterval = readInt(f, "dbsync", "syncInterval", 5000);
        this.maxRows = readInt(f, "dbsync", "maxRows", 500);
        this.useIterationsBetweenLowPriorityUpdates = readBoolean(f, "dbsync", "useIterationsBetweenLowPriorityUpdates", true);
        this.iterationsBetweenLowPriorityUpdates = readInt(f, "dbsync", "iterationsBetweenLowPriorityUpdates", 1);
        this.useLowPriorityUpdateTime = readBoolean(f, "dbsync", "useLowPriorityUpdateTime", false);
        this.lowPriorityUpdateTimeHours = readInt(f, "dbsync", "lowPriorityUpdateTimeHours", 0);
        this.lowPriorityUpdateTimeMinutes = readInt(f, "dbsync", "lowPriorityUpdateTimeMinutes", 0);
        this.neverUpload = readBoolean(f, "dbsync", "neverUpload", false);
        this.neverDownload = readBoolean(f, "dbsync", "neverDownload", false);
        this.hasDoneFirstStartTasks = readBoolean(f, "dbsync", "hasDoneFirstStartTasks", false);
        this.remoteConfigCode = readString(f, "dbsync", "remoteConfigCode", "");
        this.schemaVersion = readInt(f, "dbsync", "schemaVersion", 0);

        // The flag lives in its own "ongoingInstall" section, and TaskParams.fromIni reads its
        // parameters from the same file.
        this.ongoingInstall = readBoolean(f, "ongoingInstall", "ongoingInstall", false);
        if (this.ongoingInstall) {
            this.ongoingInstallConfig = TaskParams.fromIni(f);
        } else {
            this.ongoingInstallConfig = null;
        }

        // Si se acaban de establecer valores por defecto, los guardamos
        if (!loaded) {
            // Writes a file holding the defaults when none existed. Errors are swallowed so that
            // building the singleton still succeeds.
            try {
                save();
            } catch (Exception e) {
            }
        }
    }

    public void regenerateInstallKey() {
        SecureRandom r = new SecureRandom();
        byte bytes[] = new byte[16];
        r.nextBytes(bytes);
        // The key is the hash of the license id, then "_", then 16 random bytes in hex. BigInteger
        // reads the bytes as signed, so its hex text may start with "-", and replaceFirst removes
        // that sign. Leading zero digits are dropped, so the hex part can be shorter than 32
        // characters. The new key is only kept in memory until save is called.
        installKey = CryptoUtils.hash(LicenseManager.licenseClient.getLicenseId()) + "_" + new BigInteger(bytes).toString(16).replaceFirst("-", "");
    }

    /**
     * Reads the asset file again on every call. When AppFlags.kitchenPrinting is off, the
     * "impresion_pcocina" entry is dropped from the map that is returned.
     */
    public TableConfig loadDomainData() {
        TableConfig ret = TableConfig.loadFromAssets();

        if (!AppFlags.kitchenPrinting) {
            ret.getTables().remove("impresion_pcocina");
        }

        return ret;
    }

    public DataSource createDataSource() {
        // remoteDbHost and the fallback port 3306 go to SqlUtil.parseEndpoint. The returned name
        // and count are then used as host and port.
        NameCount nc = SqlUtil.parseEndpoint(remoteDbHost, 3306);
        return newDataSource(nc.name, nc.count, remoteDbName, remoteDbUser, remoteDbPassword);
    }

    public void save() {
        File f = INI_FILE;
        f.getParentFile().mkdirs();

        try {
            IniFile iniFile = new IniFile();
            // Loads the current file first, so any section or key not written below keeps its
            // value.
            if (f.exists()) {
                iniFile.load(f);
            }
            iniFile.getOptions().setSorted(true);

            writeBoolean(iniFile, "dbsync", "active", this.active);
            writeString(iniFile, "dbsync", "remoteWebAppUsername", this.remoteWebAppUsername);
            writeString(iniFile, "dbsync", "remoteWebAppOrganization", this.remoteWebAppOrganization);
            writeInt(iniFile, "dbsync", "remoteWebAppOrganizationId", this.remoteWebAppOrganizationId);
            writeString(iniFile, "dbsync", "remoteWebAppToken", this.remoteWebAppToken);
            writeString(iniFile, "dbsync", "cloudUrl", ConfigLoader.baseUrl);
            writeString(iniFile, "dbsync", "remoteDbHost", this.remoteDbHost);
            writeString(iniFile, "dbsync", "remoteDbName", this.remoteDbName);
            writeString(iniFile, "dbsync", "remoteDbUser", this.remoteDbUser);
            writeString(iniFile, "dbsync", "remoteDbPassword", this.remoteDbPassword);
            writeString(iniFile, "dbsync", "profileName", this.profileName);
            writeString(iniFile, "dbsync", "installKey", this.installKey);
            writeInt(iniFile, "dbsync", "salePointId", this.salePointId);
            writeInt(iniFile, "dbsync", "syncInterval", this.syncInterval);
            writeInt(iniFile, "dbsync", "maxRows", this.maxRows);
            writeBoolean(iniFile, "dbsync", "useIterationsBetweenLowPriorityUpdates", this.useIterationsBetweenLowPriorityUpdates);
            writeInt(iniFile, "dbsync", "iterationsBetweenLowPriorityUpdates", this.iterationsBetweenLowPriorityUpdates);
            writeBoolean(iniFile, "dbsync", "useLowPriorityUpdateTime", this.useLowPriorityUpdateTime);
            writeInt(iniFile, "dbsync", "lowPriorityUpdateTimeHours", this.lowPriorityUpdateTimeHours);
            writeInt(iniFile, "dbsync", "lowPriorityUpdateTimeMinutes", this.lowPriorityUpdateTimeMinutes);
            writeBoolean(iniFile, "dbsync", "neverUpload", this.neverUpload);
            writeBoolean(iniFile, "dbsync", "neverDownload", this.neverDownload);
            writeBoolean(iniFile, "dbsync", "hasDoneFirstStartTasks", this.hasDoneFirstStartTasks);
            writeString(iniFile, "dbsync", "remoteConfigCode", this.remoteConfigCode);
            writeInt(iniFile, "dbsync", "schemaVersion", this.schemaVersion);

            // The install section is written only when the flag and its config are both set.
            // Otherwise the whole section is removed, so the next load reads ongoingInstall as
            // false.
            if (this.ongoingInstall && this.ongoingInstallConfig != null) {
                writeBoolean(iniFile, "ongoingInstall", "ongoingInstall", this.ongoingInstall);
                if (this.ongoingInstallConfig != null)
                    this.ongoingInstallConfig.writeTo(iniFile);
            } else {
                iniFile.remove("ongoingInstall");
            }

            // The buffer is flushed and the descriptor synced before closing, so the temp file is
            // complete on disk before it replaces INI_FILE. If the process stops before the
            // rename, the next load moves the temp file into place.
            FileOutputStream fos = new FileOutputStream(TEMP_INI_FILE);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            iniFile.save(bos);
            bos.flush();
            fos.getFD().sync();
            bos.close();

            TEMP_INI_FILE.renameTo(INI_FILE);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Note the argument order: IniDataSource takes user and password before host, port and
     * database.
     */
    private DataSource newDataSource(String host, int port, String db, String dbUser, String dbPassword) {
        return new IniDataSource(this, dbUser, dbPassword, host, port, db);
    }

    private static boolean readBoolean(IniFile f, String category, String key, boolean defaultValue) {
        // Booleans go through readInt: any nonzero integer is true and 0 is false. A default of
        // true is passed on as 1.
        return readInt(f, category, key, defaultValue ? 1 : 0) != 0;
    }

    private static int readInt(IniFile f, String category, String key, int defaultValue) {
        // readString passes null as its default, so a missing key reaches parseOrDefault as null
        // together with defaultValue.
        return IntParser.parseOrDefault(readString(f, category, key, null), defaultValue);
    }

    /**
     * A null file, an exception from getValue, or a missing value all give defaultValue. An empty
     * string is returned as it is, not replaced by the default.
     */
    private static String readString(IniFile f, String category, String key, String defaultValue) {
        if (f == null) {
            return defaultValue;
        }
        String ret;
        try {
            ret = f.getValue(category, key);
        } catch (Exception e) {
            return defaultValue;
        }
        if (null == ret) {
            return defaultValue;
        }
        return ret;
    }

    private static void writeBoolean(IniFile f, String category, String key, boolean value) {
        // Stores "1" or "0", which readBoolean reads back as true or false.
        f.setValue(category, key, value ? "1" : "0");
    }

    private static void writeInt(IniFile f, String category, String key, int value) {
        f.setValue(category, key, "" + value);
    }

    private static void writeString(IniFile f, String category, String key, String value) {
        f.setValue(category, key, value);
    }

    /**
     * Deletion errors are ignored, and the fields in memory keep their current values.
     */
    public void deleteIniFile() {
        try {
            INI_FILE.delete();
        } catch (Exception e) {
        }
    }

    public DataSource createDefaultDataSource() {
        // Points at the local database configured in TpvConfig rather than the remote one held in
        // this object.
        return newDataSource(TpvConfig.dbHost, TpvConfig.dbPort, TpvConfig.dbName, TpvConfig.getDbUser(), TpvConfig.getDbPassword());
    }

    public DatabaseSchema getProfileSettings() {
        return DatabaseSchema.forProfile(profileName);
    }

    @Override
    public String toString() {
        return "DbsyncIni{" +
                "context=" + context +
                ", sharedPreferences=" + preferences +
                ", active=" + active +
                ", remoteWebAppUsername='" + remoteWebAppUsername + '\'' +
                ", remoteWebAppOrganization='" + remoteWebAppOrganization + '\'' +
                ", remoteWebAppToken='" + remoteWebAppToken + '\'' +
                ", remoteDbName='" + remoteDbName + '\'' +
                ", remoteDbHost='" + remoteDbHost + '\'' +
                ", remoteDbUser='" + remoteDbUser + '\'' +
                ", remoteDbPassword='" + remoteDbPassword + '\'' +
                ", profileName='" + profileName + '\'' +
                ", installKey='" + installKey + '\'' +
                ", salePointId=" + salePointId +
                ", syncInterval=" + syncInterval +
                ", maxRows=" + maxRows +
                ", useIterationsBetweenLowPriorityUpdates=" + useIterationsBetweenLowPriorityUpdates +
                ", iterationsBetweenLowPriorityUpdates=" + iterationsBetweenLowPriorityUpdates +
                ", useLowPriorityUpdateTime=" + useLowPriorityUpdateTime +
                ", lowPriorityUpdateTimeHours=" + lowPriorityUpdateTimeHours +
                ", lowPriorityUpdateTimeMinutes=" + lowPriorityUpdateTimeMinutes +
                ", neverUpload=" + neverUpload +
                ", neverDownload=" + neverDownload +
                ", hasDoneFirstStartTasks=" + hasDoneFirstStartTasks +
                '}';
    }
}
