/*
 * Toggles the side panel between hidden and expanded to sidePanelSize, keeping the state in the
 * static panelHidden flag shared by all pendientes instances.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

    final pendientes screen;


    public void onClick(View v) {
        if (pendientes.panelHidden==false)
        {
            AppUtils.hide(screen.sidePanel);
            pendientes.panelHidden = true;
        }
        else
        {
            AppUtils.expand(screen.sidePanel, pendientes.sidePanelSize);
            pendientes.panelHidden = false;
        }
    }

    ToggleClickListener(pendientes screen) {
        this.screen = screen;
    }
}
