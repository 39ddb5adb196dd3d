package app.core;

import android.os.Environment;

import java.io.File;

/**
 * Name and version of the running program and its folders on external storage. The Application
 * sets the name, title and version when the process starts.
 */
public class AppInfo {
    public static String appName = "";
    public static String appTitle = "";
    public static String appVersion = "";
    public static String version = "";

    /** The program's folder, tpv/ on external storage. */
    public static String appDir = new File(Environment.getExternalStorageDirectory(), "tpv").getAbsolutePath();
    public static File dataDir = new File(appDir);
    public static File configDir = new File(appDir);
    /** Where the database client keeps the certificate stores it copies from the assets. */
    public static File filtrosMaquinaLayout = new File(appDir);
}
