/*
 * Confirmation action that deletes the current order through the controller; a database error
 * shows a message and closes the activity.
 */
package com.bratatix.tpvand2.activities.pedidos;

import java.sql.SQLException;

class DeletePedidoRunnable implements Runnable {
    final PedidosActivity activity;
    DeletePedidoRunnable(PedidosActivity activity) { this.activity = activity; }
    @Override public void run() {
        try { activity.controller.deleteOrder(); }
        catch (SQLException e) { activity.showError("PA-ODPC-1", e); }
    }
}
