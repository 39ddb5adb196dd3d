/*
 * Refreshes the settings activity's profile warning when an item is selected in the AdapterView
 * and also when the selection becomes empty, so both cases share one update path.
 */
package com.bratatix.dbsync;

import android.view.View;
import android.widget.AdapterView;

class SettingsSelectionListener implements AdapterView.OnItemSelectedListener {
    final SettingsActivity activity;

    SettingsSelectionListener(SettingsActivity a) {
        this.activity = a;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.activity.refreshProfileWarning();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        this.activity.refreshProfileWarning();
    }
}
