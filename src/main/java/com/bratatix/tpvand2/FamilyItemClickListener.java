package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener for the family report; ignores clicks.
 */
class FamilyItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final informe_familias activity;

    /**
     * Clicking a row does nothing; position and id are not used.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    FamilyItemClickListener(informe_familias activity) {
        this.activity = activity;
    }
}
