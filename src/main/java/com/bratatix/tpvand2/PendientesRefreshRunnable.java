/*
 * Runnable that hands the pendientes screen to AppUtils.refreshPendientes when run.
 */
package com.bratatix.tpvand2;

class PendientesRefreshRunnable implements Runnable {
    final pendientes screen;

    PendientesRefreshRunnable(pendientes screen) {
        this.screen = screen;
    }

    public void run() {
        AppUtils.refreshPendientes(this.screen);
    }
}
