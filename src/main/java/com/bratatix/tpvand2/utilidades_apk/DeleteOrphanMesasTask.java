/*
 * Deletes every mesas row whose sala matches no zonas ID. inicial.dbReady chooses between
 * Database.executeDelete and execSqliteChecked. An Exception is shown on owner.screen, and the
 * progress dialog is dismissed afterwards in either case.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;

import app.ui2.ProgressDialogs;

import com.bratatix.tpvand2.Database;

class DeleteOrphanMesasTask implements Runnable {

    final MesasCleanupHelper owner;

    final ProgressDialog progressDialog;

    @Override
    public void run() {
        try {
            if(inicial.dbReady) {

                // Under standard SQL semantics, a mesas row with a NULL sala is not matched by NOT
                // IN, so it is kept.
                Database.executeDelete("DELETE FROM mesas WHERE sala NOT IN (SELECT ID FROM zonas)");
            }else{
                Database.execSqliteChecked("DELETE FROM mesas WHERE sala NOT IN (SELECT ID FROM zonas)");
            }
        } catch (Exception e) {
            owner.screen.mostrarDialogo("Error", e.toString());
        }
        ProgressDialogs.dismissDialog(progressDialog);
    }

    DeleteOrphanMesasTask(final MesasCleanupHelper owner, final ProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }
}
