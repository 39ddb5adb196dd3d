/*
 * Declining to save just continues with the wrapped action, so the pending edits are never
 * written.
 */
package com.bratatix.tpvand2.activities.pedidos;

class DiscardChangesRunnable implements Runnable {
    final PedidosActivity activity;
    final Runnable next;
    DiscardChangesRunnable(PedidosActivity activity, Runnable next) { this.activity = activity; this.next = next; }
    @Override public void run() { next.run(); }
}
