/*
 * Works out where backups are stored and checks or requests the storage permission for that
 * location, branching on the Android version. From Android 10 on, backups go under the app's own
 * external files directory; below that, they go under tpv/copias on shared external storage.
 * hasStoragePermission and requestStoragePermission are meant to be used together, and both
 * permission paths use request code 1001.
 */
package app.storage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import files.FileHandle;

public class BackupStorage {

    /**
     * Returns <app external files>/copias/<dirname> on Android 10 and later, and <external
     * storage>/tpv/copias/<dirname> below that. Only the copias directory is created; the dirname
     * entry itself is returned without being created.
     */
    public static FileHandle backupDir(Context context, String dirname) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            FileHandle dataDir = new FileHandle(context.getExternalFilesDir(null));
            FileHandle backupDir = new FileHandle(dataDir, "copias");
            if (!backupDir.exists()) {
                backupDir.mkdirs();
            }
            return new FileHandle(backupDir, dirname);
        } else {
            FileHandle externalDir = new FileHandle(Environment.getExternalStorageDirectory());
            FileHandle dataDir = new FileHandle(externalDir, "tpv");
            FileHandle backupDir = new FileHandle(dataDir, "copias");
            if (!backupDir.exists()) {
                backupDir.mkdirs();
            }
            return new FileHandle(backupDir, dirname);
        }
    }

    public static boolean hasStoragePermission(Context context) {
        // Android 11+ needs all-files access. Below Android 6 always report true. Android 6 to 10
        // check the runtime write permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            int granted = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return granted == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * On Android 11 and later this opens the all-files-access settings screen, whose outcome
     * arrives in onActivityResult. Otherwise it shows the runtime permission dialog, whose outcome
     * arrives in onRequestPermissionsResult. Either way the caller should check
     * hasStoragePermission again afterwards.
     */
    public static void requestStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, 1001);
        } else {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
        }
    }

}
