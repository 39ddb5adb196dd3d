package app.core;

import android.os.Environment;

import java.io.File;

/**
 * Name, version and folder of the running program. The Application sets the name and version at
 * start; the folder on external storage holds templates, certificates, copies, settings and data.
 */
public class AppInfo {
    public static String appName = "";
    public static String appTitle = "";
    public static String appVersion = "";
    public static String appDir = new File(Environment.getExternalStorageDirectory(), "tpv").getAbsolutePath();
}
