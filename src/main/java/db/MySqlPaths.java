package db;

import android.content.Context;

import java.io.File;

import ui.UiThread;

/**
 * Where the mysql and mysqldump programs and the CA file of the database servers are.
 */
public class MySqlPaths {

    /** The first directory of the PATH that holds mysqldump, else the app's native library folder. */
    public static File getBinDir() {
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                if (!dir.isEmpty() && new File(dir, "mysqldump").isFile()) {
                    return new File(dir);
                }
            }
        }
        return new File(UiThread.getContext().getApplicationInfo().nativeLibraryDir);
    }

    /** The PEM copy of the servers' CA that MySqlUtil.initSslCertificates puts in the app's files. */
    public static File getCaFile() {
        Context context = UiThread.getContext();
        return new File(context.getFilesDir(), "dbcerts/cloud-ca.pem");
    }
}
