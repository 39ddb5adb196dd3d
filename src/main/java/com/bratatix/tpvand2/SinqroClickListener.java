/*
 * Sends the "sinqro" action, swaps the sync button for the sync panel showing the shared sync
 * text, and clears the syncPending flag.
 */
package com.bratatix.tpvand2;

import android.view.View;

class SinqroClickListener implements View.OnClickListener {
    final pendientes screen;

    SinqroClickListener(pendientes screen) {
        this.screen = screen;
    }

    public void onClick(View v) {
        pendientes.sendAction("sinqro", "");
        AppUtils.hide(this.screen.syncButton);
        AppUtils.showView(this.screen.syncPanel, pendientes.syncText);
        pendientes.syncPending = false;
    }
}
