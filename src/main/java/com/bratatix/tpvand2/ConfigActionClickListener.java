/*
 * Shows or hides the config screen's layoutSection6 with its auxPrintersLabel on click, through
 * the two-argument toggleSection.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigActionClickListener implements View.OnClickListener {
    final config config;
    ConfigActionClickListener(config cfg) {
        this.config = cfg;
    }
    @Override
    public void onClick(View v) {
        this.config.toggleSection(this.config.layoutSection6, this.config.auxPrintersLabel);
    }
}
