/*
 * Reacts to a new spinner choice on the reservations screen: it recolors the shown item, locks the
 * editing fields and reloads the reservations.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ReservasSelectionListener implements AdapterView.OnItemSelectedListener {
    final reservas owner;

    ReservasSelectionListener(reservas owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((TextView) parent.getChildAt(0)).setTextColor(AppParamDefinitions.mainTextColor.getInt());

        owner.setFieldsEnabled(false);
        owner.loadReservations();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // vacío para cumplir interfaz
    }
}
