/*
 * On click, toggles the config screen's section for its profile selector, using the matching
 * profile values.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigApplyListener implements View.OnClickListener {
    final config config;

    ConfigApplyListener(config config) {
        this.config = config;
    }

    public void onClick(View v) {
        config.toggleSection(config.profileSelector, config.profileValues);
    }
}
