/*
 * Runnable that refreshes its pendientes screen through AppUtils.refreshPendientes.
 */
package com.bratatix.tpvand2;

class RefreshRunnable2 implements Runnable {
    final pendientes owner;

    RefreshRunnable2(pendientes pendientesVar) {
        this.owner = pendientesVar;
    }

    @Override
    public void run() {
        AppUtils.refreshPendientes(this.owner);
    }
}
