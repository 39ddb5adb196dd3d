/*
 * A Runnable that calls informe_vario.loadReport with two flags fixed at construction, so the call
 * can be handed off and run later.
 */
package com.bratatix.tpvand2;

class ReportRunnable implements Runnable {
    final informe_vario report;
    final boolean forceReload;
    final boolean showTotals;

    ReportRunnable(informe_vario report, boolean forceReload, boolean showTotals) {
        this.report = report;
        this.forceReload = forceReload;
        this.showTotals = showTotals;
    }

    public void run() {
        report.loadReport(this.forceReload, this.showTotals);
    }
}
