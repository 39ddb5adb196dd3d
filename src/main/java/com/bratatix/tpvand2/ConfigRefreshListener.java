/*
 * Click handler that asks the config screen to toggle its antifraud section, passing the section
 * layout together with its label.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigRefreshListener implements View.OnClickListener {
    final config config1;

    ConfigRefreshListener(config config1) {
        this.config1 = config1;
    }

    @Override
    public void onClick(View v) {
        this.config1.toggleSection(this.config1.antifraudLayout, this.config1.antifraudLabel);
    }
}
