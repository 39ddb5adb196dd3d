/*
 * Click handler that opens the config screen's comDisplayPopupMenu whenever its view is tapped.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigPanelClickListener implements View.OnClickListener {
    final config configScreen;

    ConfigPanelClickListener(config configVar) {
        this.configScreen = configVar;
    }

    @Override
    public void onClick(View view) {
        configScreen.comDisplayPopupMenu.show();
    }
}
