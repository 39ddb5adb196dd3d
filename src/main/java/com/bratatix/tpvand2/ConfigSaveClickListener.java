/*
 * On each click, it calls the screen's toggleSection with the screen's spinner and value fields.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigSaveClickListener implements View.OnClickListener {
    final config screen;

    ConfigSaveClickListener(config screen) {
        this.screen = screen;
    }

    public void onClick(View view) {
        // Both fields are read at click time, not at construction, so the latest values are used.
        config config = this.screen;
        config.toggleSection(config.spinner, this.screen.value);
    }
}
