/*
 * Click handler for the pendientes screen. In config mode it passes the clicked view's resource
 * name to configureButton; otherwise it switches between the alternate and standard layouts.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ToggleClickListener2 implements View.OnClickListener {
    final pendientes owner;

    ToggleClickListener2(pendientes activity) {
        this.owner = activity;
    }

    public void onClick(View view) {
        if (owner.isConfigMode()) {
            String resourceName = view.getResources().getResourceName(view.getId());
            owner.configureButton(resourceName, view);
        } else if (!owner.alternateLayout) {
            owner.alternateLayout = true;
            AppUtils.showAlternateLayout(owner.mainLayout);
        } else {
            owner.alternateLayout = false;
            AppUtils.showStandardLayout(owner.mainLayout);
        }
    }
}
