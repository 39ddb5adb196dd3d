package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Yes button of the utilities question about the tables (mesas) whose room no longer exists: runs
 * DeleteOrphanMesasTask on a worker thread behind a progress dialog, which the task dismisses.
 */
class MesasCleanupHelper implements DialogInterface.OnClickListener {
    final inicial screen;

    MesasCleanupHelper(inicial screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialog progressDialog = ProgressDialog.show(screen, "Aviso", "Espere mientras se borran los datos", true, false);
        new Thread(new DeleteOrphanMesasTask(this, progressDialog)).start();
    }
}
