/*
 * Spinner listener that warns as soon as an item flagged unavailable is picked; it does not undo
 * the choice, which CambioBDConfirmListener checks again on confirm.
 */
package com.bratatix.tpvand2.activities;

import android.view.View;
import android.widget.AdapterView;

import app.model.ComboItem;
import app.ui2.Dialogs;

class CambioBDItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final CambioBDactivity activity;

    CambioBDItemSelectedListener(CambioBDactivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Indexes bdList by spinner position, so the list must be in the same order as the
        // spinner's adapter.
        ComboItem item = activity.bdList.get(position);
        if (!item.available) {
            Dialogs.showInfo(activity, "Esta base de datos aún no está disponible para su uso");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
