/*
 * Closes the orders screen; used as the last step of the unsaved-changes check on exit.
 */
package com.bratatix.tpvand2.activities.pedidos;

class FinishActivityRunnable implements Runnable {
    final PedidosActivity activity;
    FinishActivityRunnable(PedidosActivity activity) { this.activity = activity; }
    @Override public void run() { activity.finish(); }
}
