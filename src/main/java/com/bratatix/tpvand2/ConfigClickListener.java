/*
 * Click handler that asks the config activity to toggle its aspect options section, together with
 * the aspect label.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigClickListener implements View.OnClickListener {
    final config config;

    @Override
    public void onClick(View view) {
        config config1;
        config1 = config;
        config1.toggleSection(config1.aspectOptions, config.aspectLabel);
    }

    ConfigClickListener(config config1) {
        this.config = config1;
    }
}
