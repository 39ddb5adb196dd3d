/*
 * Click handler that hides the config screen's detailPanel with GONE when it is VISIBLE and makes
 * it VISIBLE in any other state. GONE also frees the panel's layout space.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ToggleVisibilityListener5 implements View.OnClickListener {

    final config owner;

    @Override
    public void onClick(View view) {
        if(owner.detailPanel.getVisibility()== View.VISIBLE)
            owner.detailPanel.setVisibility(View.GONE);
        else
            owner.detailPanel.setVisibility(View.VISIBLE);


    }

    ToggleVisibilityListener5(config activity){
        super();
        owner = activity;
    }
}
