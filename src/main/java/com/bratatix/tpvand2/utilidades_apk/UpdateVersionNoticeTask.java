/*
 * Stores the database server's current time in parametros2 under the key
 * APP_FECHA_ANULADO_AVISO_VERSION, in the background, then closes the progress dialog.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;

import app.ui2.ProgressDialogs;
import com.bratatix.tpvand2.Database;

class UpdateVersionNoticeTask implements Runnable {

    final VersionNoticeDialog owner;
    final ProgressDialog dialog;

    UpdateVersionNoticeTask(VersionNoticeDialog owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            Database.executeUpdate("UPDATE parametros2 SET valor = NOW() WHERE clave = 'APP_FECHA_ANULADO_AVISO_VERSION'");
        } catch (Exception e) {
            // On failure the error dialog appears, and the dismiss below still runs.
            owner.owner.mostrarDialogo("Error", e.toString());
        }
        ProgressDialogs.dismissDialog(dialog);
    }
}
