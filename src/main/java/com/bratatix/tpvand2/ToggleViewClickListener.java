/*
 * Toggles the client screen between its invoice list and its record view, after an access check.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ToggleViewClickListener implements android.view.View.OnClickListener {
    final cliente owner;

    public void onClick(View view) {
        Database db = cliente.db;
        // Without FRAVENTA access nothing happens.
        if (!db.checkAccess(owner, "FRAVENTA")) return;

        // Invoices load on every permitted click, including the click that hides them.
        owner.cargarFacturasSimplificadas();

        if (owner.layoutFacturas.getVisibility() == View.VISIBLE) {
            owner.layoutFacturas.setVisibility(View.GONE);
            // The debts layout is hidden in both branches.
            owner.layoutDeudas.setVisibility(View.GONE);
            owner.layoutFicha.setVisibility(View.VISIBLE);
            owner.layoutPie.setVisibility(View.VISIBLE);
        } else {
            owner.layoutFacturas.setVisibility(View.VISIBLE);
            owner.layoutDeudas.setVisibility(View.GONE);
            owner.layoutFicha.setVisibility(View.GONE);
            owner.layoutPie.setVisibility(View.GONE);
        }
    }

    ToggleViewClickListener(cliente activity) {
        super();
        owner = activity;
    }
}
