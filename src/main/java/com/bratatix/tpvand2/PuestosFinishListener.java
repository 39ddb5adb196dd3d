/*
 * Closes the puestos screen by calling finish when the bound view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PuestosFinishListener implements View.OnClickListener {
    final puestos owner;

    PuestosFinishListener(puestos owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.finish();
    }
}
