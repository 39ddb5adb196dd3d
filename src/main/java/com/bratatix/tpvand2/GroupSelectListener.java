package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

/**
 * OnItemSelectedListener for the group spinner -- reloads the lists
 * when the selected group changes.
 */
class GroupSelectListener implements AdapterView.OnItemSelectedListener {

    final grupo_combinacion activity;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position and id are ignored; the lists reload on every selection callback.
        activity.reloadLists();
    }

    /**
     * Clearing the selection leaves the lists as they are.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    GroupSelectListener(grupo_combinacion activity) {
        this.activity = activity;
    }
}
