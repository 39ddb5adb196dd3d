/*
 * Click listener that switches the config screen's collapsible panel between VISIBLE and GONE, so
 * each click shows or hides it.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigToggleListener implements android.view.View.OnClickListener {
    final config owner;

    /**
     * Any visibility other than VISIBLE, including INVISIBLE, counts as hidden, so the click makes
     * the panel VISIBLE.
     */
    @Override
    public void onClick(View view)
    {
        // While hidden, the panel takes no space in the
        // layout.
        if(owner.collapsiblePanel.getVisibility() == View.VISIBLE)
            owner.collapsiblePanel.setVisibility(View.GONE);
        else
            owner.collapsiblePanel.setVisibility(View.VISIBLE);
    }

    ConfigToggleListener(config config1)
    {
        owner = config1;
    }
}
