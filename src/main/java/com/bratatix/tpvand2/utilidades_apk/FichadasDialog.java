package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Yes button of the utilities question about the clock-in records (fichadas): runs
 * DeleteFichadasTask on a worker thread behind a progress dialog, which the task dismisses.
 */
class FichadasDialog implements DialogInterface.OnClickListener {
    final inicial parent;

    FichadasDialog(inicial parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialog progressDialog = ProgressDialog.show(parent, "Aviso", "Espere mientras se borran los datos", true, false);
        new Thread(new DeleteFichadasTask(this, progressDialog)).start();
    }
}
