/*
 * Passes the row currently selected on the pendientes screen to shiftReferences on each click.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendingActionClickListener implements View.OnClickListener {
    final pendientes screen;

    @Override
    public void onClick(View view) {
        this.screen.shiftReferences(this.screen.selectedRow);
    }

    PendingActionClickListener(pendientes pendientes) {
        this.screen = pendientes;
    }
}
