/*
 * Records a user action through pendientes.registerUserAction and then shows the menu of its
 * facturascompletas screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FacturasActionClickListener implements View.OnClickListener {
    final facturascompletas activity;

    @Override
    public void onClick(View v) {
        pendientes.registerUserAction();
        this.activity.showMenu();
    }

    FacturasActionClickListener(facturascompletas owner) {
        this.activity = owner;
    }
}
