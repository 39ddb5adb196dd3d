/*
 * On click, moves order lines from the origin list to the destination list of the
 * traspasos_cuentas screen, calling moverLinea with the destination tariff. With
 * AppFlags.multiSelect, each line in the static selectedOrigenLines is moved and that selection is
 * then cleared. Otherwise only the line at origenSelectedRow is moved.
 */
package com.bratatix.tpvand2;

import app.model.OrderLine;

import android.view.View;

class TraspasoClickListener implements View.OnClickListener {
   final  traspasos_cuentas scr;
    @Override
    public void onClick(View view) {
        // A calcTotal of 0 becomes 1 as the quantity to move, while 2.5 stays 2.5. moverLinea is
        // also told whether it was 0.
        double quantity = scr.calcTotal;
        if (scr.calcTotal == 0.0d) {
            quantity = 1.0d;
        }
        if (AppFlags.multiSelect) {
            for (OrderLine orderLine : traspasos_cuentas.selectedOrigenLines) {
                scr.moverLinea(scr.lineasOrigen, scr.lineasDestino, scr.tarifaDestino, orderLine, quantity, scr.calcTotal == 0.0d, false);
            }
            // Clearing after the loop leaves the list untouched while it is iterated, and a second
            // click does not move the same lines again.
            traspasos_cuentas.selectedOrigenLines.clear();
            return;
        }
        int i = traspasos_cuentas.origenSelectedRow;
        // A row of -1 or one past the end, for example after lines were moved away, does nothing.
        if (i >= 0 && i < scr.lineasOrigen.size()) {
            scr.moverLinea(scr.lineasOrigen, scr.lineasDestino, scr.tarifaDestino, scr.lineasOrigen.get(traspasos_cuentas.origenSelectedRow), quantity, scr.calcTotal == 0.0d, false);
        }
    }

    TraspasoClickListener(traspasos_cuentas scr) {
        this.scr = scr;
    }
}
