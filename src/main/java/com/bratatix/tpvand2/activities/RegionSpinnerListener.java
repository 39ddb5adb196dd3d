/*
 * Forwards every spinner selection to the activity's updateVisibility.
 */
package com.bratatix.tpvand2.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * Choosing a region shows that region's panels.
 */
class RegionSpinnerListener implements AdapterView.OnItemSelectedListener {
    final AntifraudeWeltetorActivity activity;

    RegionSpinnerListener(AntifraudeWeltetorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.updateVisibility();
    }

    /**
     * Left empty, so the panels keep whatever the last selected region set.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
