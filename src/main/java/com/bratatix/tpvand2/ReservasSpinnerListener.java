/*
 * Recolors the spinner's shown text with the app's main text color each time an item is selected
 * on the reservas screen.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ReservasSpinnerListener implements AdapterView.OnItemSelectedListener {
    final reservas reservas;

    ReservasSpinnerListener(reservas reservas) {
        this.reservas = reservas;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
        // The spinner's first child is the view showing the selection, and it must be a TextView
        // for this cast.
        TextView selectedText = (TextView) parent.getChildAt(0);
        selectedText.setTextColor(AppParamDefinitions.mainTextColor.getColor());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
