/*
 * Click handler that calls refresh on its pendientes activity with that activity's
 * currentSelection value, read at click time.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesRefreshClickListener implements View.OnClickListener {
    final pendientes activity;

    PendientesRefreshClickListener(pendientes activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.refresh(this.activity.currentSelection);
    }
}
