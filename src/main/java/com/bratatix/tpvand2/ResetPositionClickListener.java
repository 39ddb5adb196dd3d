/*
 * Sends the pendientes screen back to position 0 whenever the bound view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ResetPositionClickListener implements View.OnClickListener {
    final pendientes screen;

    @Override
    public void onClick(View view) {
        this.screen.goToPosition(0);
    }

    ResetPositionClickListener(pendientes pendientes) {
        this.screen = pendientes;
    }
}
