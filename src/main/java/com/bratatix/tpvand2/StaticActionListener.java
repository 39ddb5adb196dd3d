/*
 * Click listener that calls the static pendientes.runDefaultAction on every click, whichever view
 * fired it.
 */
package com.bratatix.tpvand2;

import android.view.View;

class StaticActionListener implements View.OnClickListener {
    final pendientes owner;

    StaticActionListener(pendientes activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {
        pendientes.runDefaultAction();
    }
}
