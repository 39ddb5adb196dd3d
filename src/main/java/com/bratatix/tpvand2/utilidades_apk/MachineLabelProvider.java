package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Yes button of the utilities question about the closures without sales: runs
 * DeleteOrphanClosuresTask on a worker thread behind a progress dialog, which the task dismisses.
 */
class MachineLabelProvider implements DialogInterface.OnClickListener {
    final inicial parent;

    MachineLabelProvider(inicial parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialog progressDialog = ProgressDialog.show(parent, "Aviso", "Espere mientras se borran los datos", true, false);
        new Thread(new DeleteOrphanClosuresTask(this, progressDialog)).start();
    }
}
