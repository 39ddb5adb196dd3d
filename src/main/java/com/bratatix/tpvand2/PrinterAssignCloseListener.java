/*
 * Click handler that closes the printer-assignment screen by finishing that activity.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PrinterAssignCloseListener implements View.OnClickListener {
    final asignar_impresoras activity;

    PrinterAssignCloseListener(asignar_impresoras a) {
        activity = a;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
