/*
 * Each click opens the pendientes menu through openMenu; the clicked view is not used.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesClickListener2 implements View.OnClickListener {
    final pendientes activity;

    PendientesClickListener2(pendientes ctx) {
        this.activity = ctx;
    }

    public void onClick(View v) {
        activity.openMenu();
    }
}
