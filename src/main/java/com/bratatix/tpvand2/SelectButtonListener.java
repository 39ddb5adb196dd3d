package com.bratatix.tpvand2;

import android.view.View;

/**
 * The "seleccionar" button of informes_varios: opens the chosen report.
 */
class SelectButtonListener implements View.OnClickListener {
    final informes_varios owner;

    SelectButtonListener(informes_varios owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openSelectedReport();
    }
}
