/*
 * Hides the tariff panel, empties the description button, and sets the indicator back to TARIFA.
 * It then writes TARIFA_GLOBAL=0 to every row of empresas, because the update has no WHERE clause.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesResetTarifaClickListener implements View.OnClickListener {
    final pendientes activity;

    PendientesResetTarifaClickListener(pendientes activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.tariffPanel.setVisibility(View.GONE);
        pendientes.styleButton(pendientes.tarifaDescriptionField, "", "", 0, false);
        pendientes.styleButton(pendientes.tarifaIndicator, "", "TARIFA", 0, false);
        pendientes.db.executeUpdate("UPDATE empresas set TARIFA_GLOBAL=0");
    }
}
