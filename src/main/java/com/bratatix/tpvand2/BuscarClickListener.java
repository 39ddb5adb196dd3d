/*
 * Reloads the families list on click; cargarFamilias ignores both arguments and filters by the
 * search field text.
 */
package com.bratatix.tpvand2;

import android.view.View;

class BuscarClickListener implements View.OnClickListener {
    final familias_lista familiasActivity;

    BuscarClickListener(familias_lista familiasActivity) {
        this.familiasActivity = familiasActivity;
    }

    @Override
    public void onClick(View v) {
        familiasActivity.cargarFamilias("", "");
    }
}
