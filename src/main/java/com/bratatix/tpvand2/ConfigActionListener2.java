/*
 * Click handler that has the settings screen toggle its connection section, passing the section's
 * layout together with its label.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigActionListener2 implements View.OnClickListener {
        final config settingsScreen;
        @Override
        public void onClick(View v) {
       	 settingsScreen.toggleSection(settingsScreen.connectionLayout, settingsScreen.connectionLabel);
        }

   ConfigActionListener2(config settingsScreen) {
    this.settingsScreen = settingsScreen;
}
}
