/*
 * Runnable that shows the activity's lastError in a long toast with a fixed prefix. It reads
 * lastError when run() executes, not at construction.
 */
package com.bratatix.tpvand2;

import android.widget.Toast;

class VarioToastRunnable implements Runnable {
    final informe_vario activity;

    VarioToastRunnable(informe_vario activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(), "3444l " + activity.lastError, Toast.LENGTH_LONG).show();
    }
}
