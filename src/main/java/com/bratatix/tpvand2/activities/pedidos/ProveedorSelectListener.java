/*
 * Receives the text entered in the name dialog and stores it as the order note; the id argument is
 * ignored.
 */
package com.bratatix.tpvand2.activities.pedidos;

import com.bratatix.tpvand2.SelectionCallback;

class ProveedorSelectListener implements SelectionCallback {
    final PedidosActivity activity;
    ProveedorSelectListener(PedidosActivity activity) { this.activity = activity; }
    @Override public void onValueSelected(String value, int id) { activity.controller.setNotes(value); }
}
