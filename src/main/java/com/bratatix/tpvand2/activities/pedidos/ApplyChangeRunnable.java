/*
 * Deferred step that loads the chosen order into the shared controller once any unsaved-changes
 * prompt is settled; a database error is reported and closes the screen.
 */
package com.bratatix.tpvand2.activities.pedidos;

import app.model.Order;

import java.sql.SQLException;

class ApplyChangeRunnable implements Runnable {
    final PedidosActivity activity;
    final Order cuenta;
    ApplyChangeRunnable(PedidosActivity activity, Order cuenta) { this.activity = activity; this.cuenta = cuenta; }
    @Override public void run() {
        try { activity.controller.loadOrder(cuenta); }
        catch (SQLException e) { activity.showError("PA-OPC-1", e); }
    }
}
