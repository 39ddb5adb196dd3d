/*
 * Click handler that passes config's current settingName and settingField to toggleSection.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigSaveClickListener2 implements android.view.View.OnClickListener {
    final config config;

    public void onClick(View view) {
        config.toggleSection(config.settingName, config.settingField);
    }

    ConfigSaveClickListener2(config c) {
        config = c;
    }
}
