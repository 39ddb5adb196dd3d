/*
 * Runnable that, when run, shows a fixed "AVISO!" message saying the report can't be processed.
 */
package com.bratatix.tpvand2;

class ReportErrorRunnable implements Runnable {
    final informe_vario owner;

    ReportErrorRunnable(informe_vario owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppUtils.showMessage("AVISO!", "NO SE PUEDE PROCESAR EL INFORME");
    }
}
