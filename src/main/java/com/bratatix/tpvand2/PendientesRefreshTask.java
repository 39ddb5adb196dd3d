/*
 * Refreshes the given pendientes screen through AppUtils.refreshPendientes whenever run.
 */
package com.bratatix.tpvand2;

class PendientesRefreshTask implements Runnable {
final pendientes owner;

PendientesRefreshTask(final pendientes j) {
    owner=j;
}

@Override
public void run() {
    AppUtils.refreshPendientes(owner);
}
}
