/*
 * Refreshes the config screen's profile buttons whenever the spinner selection changes.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class ConfigSpinnerListener2 implements AdapterView.OnItemSelectedListener {
    final config config;

    ConfigSpinnerListener2(config config) {
        this.config = config;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        config.updateProfileButtons();
    }


    /**
     * Losing the selection leaves the profile buttons as they are.
     */
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
