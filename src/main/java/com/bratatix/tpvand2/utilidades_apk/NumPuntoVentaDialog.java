package com.bratatix.tpvand2.utilidades_apk;

import android.content.DialogInterface;

/**
 * Yes button of the utilities question about renumbering the point of sale: runs
 * PuntoVentaNumberTask on the UI thread, since it reads the screen's fields.
 */
class NumPuntoVentaDialog implements DialogInterface.OnClickListener {
    final inicial activity;

    NumPuntoVentaDialog(inicial activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.runOnUiThread(new PuntoVentaNumberTask(this));
    }
}
