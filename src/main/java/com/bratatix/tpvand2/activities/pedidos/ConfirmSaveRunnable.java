/*
 * Runs when the user agrees to save pending edits: it saves through the controller, then continues
 * with the wrapped action.
 */
package com.bratatix.tpvand2.activities.pedidos;

import java.sql.SQLException;

class ConfirmSaveRunnable implements Runnable {
    final PedidosActivity activity;
    final Runnable next;
    ConfirmSaveRunnable(PedidosActivity activity, Runnable next) { this.activity = activity; this.next = next; }
    @Override public void run() {
        try { activity.controller.save(); }
        catch (SQLException e) { activity.showError("PA-ASPB-1", e); return; }
        // Reached only after a successful save, so a failed save never runs the follow-up.
        next.run();
    }
}
