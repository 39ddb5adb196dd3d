/*
 * Transfer button handler that moves order lines from the destination list back to the origin list
 * under the origin tariff. In multi-select mode it moves every selected destination line and then
 * clears the selection. Otherwise it moves only the selected row, and only when that index lies
 * inside the list.
 */
package com.bratatix.tpvand2;

import app.model.OrderLine;

import android.view.View;

class TraspasarClickListener implements View.OnClickListener {
    final traspasos_cuentas owner;
    TraspasarClickListener(traspasos_cuentas owner) {
        this.owner = owner;
    }
    public void onClick(View v){
        double quantity = owner.calcTotal;
        // A calcTotal of 0 means a quantity of 1, and the same zero test is passed to moverLinea
        // as its flag argument.
        if (owner.calcTotal==0) quantity = 1;
        if (AppFlags.multiSelect){
            for (OrderLine orderLine:traspasos_cuentas.selectedDestinoLines){
                owner.moverLinea(owner.lineasDestino, owner.lineasOrigen, owner.tarifaOrigen, orderLine , quantity, owner.calcTotal==0, false);
            }
            traspasos_cuentas.selectedDestinoLines.clear();
            return;
        }
        if ((traspasos_cuentas.destinoSelectedRow<0)||(traspasos_cuentas.destinoSelectedRow>=owner.lineasDestino.size())) return;
        OrderLine linea = owner.lineasDestino.get(traspasos_cuentas.destinoSelectedRow);
        owner.moverLinea(owner.lineasDestino, owner.lineasOrigen, owner.tarifaOrigen, linea, quantity, owner.calcTotal==0, false);
    }
}
