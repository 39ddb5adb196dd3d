/*
 * Click handler that forwards each click to performAction on its pendientes activity, ignoring
 * which view was clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesActionButtonListener implements View.OnClickListener {
    final pendientes activity;

    PendientesActionButtonListener(pendientes activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.performAction();
    }
}
