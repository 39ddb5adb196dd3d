package com.bratatix.tpvand2;

import android.view.View;

import app.model.TpvConfig;
import dbsync.SyncConfig;
import app.ui2.Dialogs;

class RestoreBackupClickListener2 implements View.OnClickListener {
    final opciones owner;

    RestoreBackupClickListener2(opciones owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        RestoreBackupClickListener2 self = this;
        Runnable onConfirm = () -> self.confirmRestore();
        // The host is matched as an exact string, so any other name, even one that points to this
        // machine, takes the warning path.
        if (!TpvConfig.dbHost.equals("localhost") && !TpvConfig.dbHost.equals("127.0.0.1")) {
            Dialogs.showWarning("¡AVISO! LA COPIA SE RESTAURARÁ SOBRE UNA BASE DE DATOS INSTALADA EN UNA MÁQUINA DISTINTA DE LA ACTUAL. CONFIRME QUE DESEA CONTINUAR", onConfirm);
            return;
        }
        if (Database.checkAccess(this.owner, "ADMIN")) {
            Runnable onSync = () -> self.showRestoreConfirmSync();
            if (!SyncConfig.getInstance().active) {
                onSync.run();
                return;
            } else {
                Dialogs.showWarning("Aviso: Se esta usando sincronización con BD NUBE. Se desactivará la sincronización al restaurar la copia. Para evitar perdida de datos contacte con su soporte técnico antes de reactivarla.", onSync);
                return;
            }
        }
    }

    /**
     * Runs only after the remote warning is confirmed, then repeats the access and sync checks
     * used on the local path.
     */
    private void confirmRestore() {
        if (Database.checkAccess(owner, "ADMIN")) {
            RestoreBackupClickListener2 self = this;
            Runnable onSync = () -> self.showRestoreConfirm();
            if (!SyncConfig.getInstance().active) {
                onSync.run();
            } else {
                Dialogs.showWarning("Aviso: Se esta usando sincronización con BD NUBE. Se desactivará la sincronización al restaurar la copia. Para evitar perdida de datos contacte con su soporte técnico antes de reactivarla.", onSync);
            }
        }
    }

    private void showRestoreConfirm() {
        // Both paths end in the same pickRestoreCopy prompt, which is the last chance to cancel.
        owner.pickRestoreCopy("CONFIRME POR FAVOR!!!", "RESTAURAR DESDE SD?, SE PERDERAN TODOS LOS DATOS");
    }

    private void showRestoreConfirmSync() {
        owner.pickRestoreCopy("CONFIRME POR FAVOR!!!", "RESTAURAR DESDE SD?, SE PERDERAN TODOS LOS DATOS");
    }
}
