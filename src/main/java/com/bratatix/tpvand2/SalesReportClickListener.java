/*
 * Runs the sales report behind a progress dialog that ProgressDialogs.runWithProgress manages.
 */
package com.bratatix.tpvand2;

import app.ui2.ProgressDialogs;

import android.app.ProgressDialog;
import android.view.View;

class SalesReportClickListener implements View.OnClickListener {
    final informe_ventas owner;

    SalesReportClickListener(informe_ventas owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // prepareReport(false) runs first in the click handler; generateReport runs later, through
        // the callback that runWithProgress is given.
        owner.prepareReport(false);
        ProgressDialogs.runWithProgress(owner, "El proceso se está realizando\nPor favor espere...", (ProgressDialog dialog) -> runReport(dialog));
    }

    private void runReport(ProgressDialog dialog) {
        owner.generateReport();
    }
}
