/*
 * Click listener that opens the settings dialog held by the given config screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigSettingsClickListener implements android.view.View.OnClickListener {
    final config c;
    ConfigSettingsClickListener(config c) {
        this.c = c;
    }

    @Override
    public void onClick(View v) {
        c.settingsDialog.open();
    }
}
