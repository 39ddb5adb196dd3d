/*
 * Calls ParametrosActivity.onFilterChanged on each spinner selection; the chosen position and id
 * are ignored.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class ParametrosItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final ParametrosActivity activity;

    ParametrosItemSelectedListener(ParametrosActivity parametrosActivity) {
        this.activity = parametrosActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.activity.onFilterChanged();
    }

    /**
     * A cleared selection leaves the filter as it was; onFilterChanged is not called.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
