/*
 * Returns the tapped printer to the activity that started impresoras_Activity, along with the
 * values that activity was holding, and then closes it.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PrinterItemClickListener implements AdapterView.OnItemClickListener {
    final impresoras_Activity activity;

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The position indexes printers directly, so that list must be in the same order as the
        // adapter showing it.
        PrinterItem printerItem = this.activity.printers.get(i);
        Intent intent = new Intent();
        intent.putExtra(impresoras_Activity.EXTRA_PRINTER, printerItem.getPrinter());
        // These extras copy the activity's fields back unchanged, so the caller gets its own
        // context together with the chosen printer.
        intent.putExtra("cantidad", this.activity.cantidad);
        intent.putExtra("fcobro", this.activity.fcobro);
        intent.putExtra("imprimir", this.activity.imprimir);
        intent.putExtra("idn_parte", this.activity.idnParte);
        intent.putExtra("numcamarero", this.activity.numCamarero);
        intent.putExtra("puesto", this.activity.puesto);
        intent.putExtra("Cambio", this.activity.cambio);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }

    PrinterItemClickListener(impresoras_Activity impresoras_Activity) {
        this.activity = impresoras_Activity;
    }
}
