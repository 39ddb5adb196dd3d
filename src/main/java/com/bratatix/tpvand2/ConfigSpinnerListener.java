/*
 * A spinner listener that calls the config screen's refreshSelection on a new selection and also
 * when nothing is selected. The screen therefore refreshes in both cases, and the position and id
 * arguments are unused.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class ConfigSpinnerListener implements AdapterView.OnItemSelectedListener {
    final config screen;

    ConfigSpinnerListener(config screen) {
        this.screen = screen;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        this.screen.refreshSelection();
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
        this.screen.refreshSelection();
    }
}
