/*
 * Menu-button handler for pendientes. In configuration mode it passes the button to
 * configureButton; otherwise it opens the menu panel and shows the optional buttons whose settings
 * allow them.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

class PendientesClickListener7 implements View.OnClickListener {
    final pendientes owner;

    @Override
    public void onClick(View v) {
        if (this.owner.isConfigMode()) {
            // The view's full resource name identifies which button is being configured.
            this.owner.configureButton(v.getResources().getResourceName(v.getId()), v);
        } else {
            pendientes.menuPanel.setVisibility(View.VISIBLE);
            pendientes.menuBackground.setVisibility(View.VISIBLE);
            // This handler only ever makes these buttons visible; it never hides them.
            if (!AppParamDefinitions.talvinixToken.getValue().trim().isEmpty()) {
                this.owner.optionalFeatureButton.setVisibility(View.VISIBLE);
            }
            // The service button needs a non-empty client id or a non-empty secret, and it is
            // skipped under the branded theme.
            if ((!AppParamDefinitions.gstockClientId.getValue().equals("")
                    || !AppParamDefinitions.gstockClientSecret.getValue().equals("")) && !AppFlags.brandedTheme) {
                this.owner.serviceButton.setVisibility(View.VISIBLE);
            }
            this.owner.updateMenu();
        }
    }

    PendientesClickListener7(pendientes activity) {
        this.owner = activity;
    }
}
