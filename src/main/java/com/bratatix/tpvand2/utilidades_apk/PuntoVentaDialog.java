package com.bratatix.tpvand2.utilidades_apk;

import android.content.DialogInterface;

/**
 * Yes button of the utilities question about moving the workstation families to another room: runs
 * MovePuntoVentaTask on the UI thread, since it reads the screen's fields.
 */
class PuntoVentaDialog implements DialogInterface.OnClickListener {
    final inicial activity;

    PuntoVentaDialog(inicial activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.runOnUiThread(new MovePuntoVentaTask(this));
    }
}
