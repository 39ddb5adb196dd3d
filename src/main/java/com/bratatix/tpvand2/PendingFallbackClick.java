/*
 * Pending button of pendientes. In pendingMode it makes the pending screen active, refreshes
 * through both the instance and the static refreshPending, highlights the button and shows the
 * panel; otherwise it forwards the click to fallbackButton.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendingFallbackClick implements View.OnClickListener {
    final pendientes owner;

    @Override
    public void onClick(View view) {
        if (pendientes.pendingMode) {
            pendientes.activeScreen = pendientes.pendingScreen;
            this.owner.refreshPending();
            AppUtils.highlightButton(this.owner.pendingButton);
            pendientes.pendingPanel.setVisibility(View.VISIBLE);
            pendientes.refreshPending();
            return;
        }
        this.owner.fallbackButton.performClick();
    }

    PendingFallbackClick(pendientes pendientesVar) {
        this.owner = pendientesVar;
    }
}
