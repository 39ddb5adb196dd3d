/*
 * Click handler that shows the config screen's comDisplayPopupMenu, which must already exist when
 * the button is pressed.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigRunClickListener implements View.OnClickListener {
    final config config;
    
    ConfigRunClickListener(config config) {
        this.config = config;
    }
    
    @Override
    public void onClick(View v) {

    	config.comDisplayPopupMenu.show();

    }
}
