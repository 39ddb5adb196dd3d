/*
 * Shows the opciones screen's dialog through showVxDialog when the attached view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class OpcionesClickListener implements View.OnClickListener {
    final opciones owner;

    OpcionesClickListener(opciones owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        owner.showVxDialog();
    }
}
