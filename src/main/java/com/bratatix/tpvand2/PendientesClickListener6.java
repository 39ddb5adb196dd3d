/*
 * Runs the pendientes screen's performAction whenever the view this listener is attached to is
 * clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesClickListener6 implements View.OnClickListener {
    final pendientes owner;

    PendientesClickListener6(pendientes owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.performAction();
    }
}
