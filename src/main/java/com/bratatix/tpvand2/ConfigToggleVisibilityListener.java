/*
 * Shows or hides config's advancedPanel on each click.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigToggleVisibilityListener implements android.view.View.OnClickListener {
    final config config;

    public void onClick(View view) {
        // Any state other than VISIBLE, INVISIBLE included, becomes VISIBLE. Hiding uses GONE, so
        // the panel also gives up its layout space.
        if (config.advancedPanel.getVisibility() == View.VISIBLE) {
            config.advancedPanel.setVisibility(View.GONE);
        } else {
            config.advancedPanel.setVisibility(View.VISIBLE);
        }
    }

    ConfigToggleVisibilityListener(config c) {
        config = c;
    }
}
