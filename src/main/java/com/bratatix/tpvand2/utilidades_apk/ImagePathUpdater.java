/*
 * Background job that rewrites the imagen column of mesas, objetos and zonas from absolute paths
 * to paths relative to the imagenestpv folder, stored with backslash separators. Each table is
 * read in full and every row is updated by id, one UPDATE per row. Nothing runs unless
 * inicial.dbReady is set, and the progress dialog is dismissed afterward even when a step throws.
 */
package com.bratatix.tpvand2.utilidades_apk;

import com.bratatix.tpvand2.AppUtils;

import android.app.ProgressDialog;
import android.os.Environment;

import java.sql.ResultSet;

import app.ui2.ProgressDialogs;

// Runnable for updating image paths
class ImagePathUpdater implements Runnable {
    final ProgressDialog progressDialog;
    final ImagePathOwner parent;

    @Override
    public void run() {
        try {
            if (inicial.dbReady) {
                ResultSet result = inicial.db.query("SELECT *  from mesas");
                String sdPath = "";
                String externalPath = Environment.getExternalStorageDirectory().toString();
                // isBeforeFirst is false for an empty result, so a table with no rows is skipped.
                if (result.isBeforeFirst()) {
                    while (result.next()) {
                        // Two prefixes are stripped: the literal mnt/sdcard/imagenestpv/ and the
                        // external storage directory plus /imagenestpv/. For example, with
                        // /storage/emulated/0 as that directory,
                        // /storage/emulated/0/imagenestpv/sillas/a.png becomes sillas/a.png.
                        sdPath = AppUtils.nullToEmpty(result.getString("imagen")).replace("mnt/sdcard/imagenestpv/", "");
                        externalPath = Environment.getExternalStorageDirectory().toString();
                        sdPath = AppUtils.nullToEmpty(sdPath).replace(externalPath + "/imagenestpv/", "");
                        // Slashes become backslashes, then every backslash is doubled for the
                        // quoted SQL literal. Under MySQL's default escaping, sillas/a.png is sent
                        // as sillas\\a.png and stored as sillas\a.png.
                        sdPath = sdPath.replace("/", "\\").replace("\\", "\\\\");
                        inicial.db.executeUpdate("update mesas set imagen='" + sdPath + "' where id=" + result.getInt("id"));
                    }
                }
                result = inicial.db.query("SELECT * from objetos");
                if (result.isBeforeFirst()) {
                    while (result.next()) {
                        sdPath = AppUtils.nullToEmpty(AppUtils.nullToEmpty(result.getString("imagen")).replace("mnt/sdcard/imagenestpv/", ""));
                        sdPath = sdPath.replace(externalPath + "/imagenestpv/", "");
                        sdPath = sdPath.replace("/", "\\").replace("\\", "\\\\");
                        inicial.db.executeUpdate("update objetos set imagen='" + sdPath + "' where id=" + result.getInt("id"));
                    }
                }
                result = inicial.db.query("SELECT * from zonas");
                if (result.isBeforeFirst()) {
                    while (result.next()) {
                        sdPath = AppUtils.nullToEmpty(AppUtils.nullToEmpty(result.getString("imagen")).replace("mnt/sdcard/imagenestpv/", ""));
                        sdPath = sdPath.replace(externalPath + "/imagenestpv/", "");
                        sdPath = sdPath.replace("/", "\\").replace("\\", "\\\\");
                        inicial.db.executeUpdate("update zonas set imagen='" + sdPath + "' where id=" + result.getInt("id"));
                    }
                }
            }
        } catch (Exception e) {
            parent.owner.mostrarDialogo("Error", e.toString());
        }
        ProgressDialogs.dismissDialog(progressDialog);
    }

    ImagePathUpdater(ImagePathOwner owner, ProgressDialog dialog) {
        this.parent = owner;
        this.progressDialog = dialog;
    }
}
