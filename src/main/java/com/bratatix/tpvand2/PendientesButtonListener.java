/*
 * Click handler that runs applyCode on the pendientes activity it was constructed with.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesButtonListener implements View.OnClickListener {
    final pendientes activity;

    PendientesButtonListener(pendientes activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.applyCode();
    }
}
