/*
 * Shows a long toast with a fixed label and the report's counter. The counter is read when the
 * runnable runs, not when it is created.
 */
package com.bratatix.tpvand2;

import android.widget.Toast;

class VarioToastRunnable2 implements Runnable {
    final informe_vario reportActivity;

    VarioToastRunnable2(informe_vario reportActivity) {
        this.reportActivity = reportActivity;
    }

    @Override
    public void run() {
        Toast.makeText(reportActivity.getApplicationContext(), "3444k " + reportActivity.counter, Toast.LENGTH_LONG).show();
    }
}
