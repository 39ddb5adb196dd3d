/*
 * In compact mode, restores the default layout, hides the secondary panel, shows the main panel
 * and refreshes the pending items. Otherwise it forwards the click to the screen's toggle button.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesToggleClickListener implements View.OnClickListener {
    final pendientes screen;

    PendientesToggleClickListener(pendientes screen) {
        this.screen = screen;
    }

    public void onClick(View v) {
        if (pendientes.compactMode) {
            pendientes.currentLayout = pendientes.defaultLayout;
            this.screen.applyLayout();
            AppUtils.hide(this.screen.secondaryPanel);
            pendientes.mainPanel.setVisibility(View.VISIBLE);
            pendientes.refreshPending();
            return;
        }
        this.screen.toggleButton.performClick();
    }
}
