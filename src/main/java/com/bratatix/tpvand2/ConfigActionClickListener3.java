/*
 * Click handler that asks the config screen to show or hide its general section by passing that
 * section and its label to toggleSection.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigActionClickListener3 implements View.OnClickListener {
    final config configScreen;

    ConfigActionClickListener3(config configVar) {
        this.configScreen = configVar;
    }

    @Override
    public void onClick(View view) {
        this.configScreen.toggleSection(this.configScreen.generalSection, this.configScreen.generalLabel);
    }
}
