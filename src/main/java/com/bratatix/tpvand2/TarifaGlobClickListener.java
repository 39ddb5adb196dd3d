/*
 * Swaps the main panel for the global tariff panel when checkAccess allows TARIFAGLOB.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TarifaGlobClickListener implements View.OnClickListener {
    final pendientes owner;

    @Override
    public void onClick(View v) {
        if (pendientes.db.checkAccess(pendientes.instance, "TARIFAGLOB")) {
            this.owner.mainPanel.setVisibility(View.GONE);
            this.owner.tariffPanel.setVisibility(View.VISIBLE);
            // bringToFront keeps the tariff panel above any sibling views that overlap it.
            this.owner.tariffPanel.bringToFront();
        }
    }

    TarifaGlobClickListener(pendientes activity) {
        this.owner = activity;
    }
}
