/*
 * Click handler that calls imprimirListado with an empty string on its familias_lista activity,
 * whatever view was clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FamiliasResetClickListener implements View.OnClickListener {
    final familias_lista activity;

    FamiliasResetClickListener(familias_lista activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.imprimirListado("");
    }
}
