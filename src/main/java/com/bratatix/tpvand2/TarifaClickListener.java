/*
 * Selects tariff 3 from the tariff panel, restyles the tariff indicator and, when the setting asks
 * for it, reprices the lines.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

class TarifaClickListener implements android.view.View.OnClickListener {
    final pendientes owner;

    public void onClick(View view) {
        // Hides the panel and sets both tariff fields to 3.
        owner.tariffPanel.setVisibility(View.GONE);

        pendientes.currentTarifa = "3";
        pendientes.tarifaBase = "3";
        // Marks the tariff as changed in shared state.
        pendientes.tarifaChanged = true;

        // The indicator text is "TF3", and its length, 3, is passed alongside it.
        pendientes.styleButton(pendientes.tarifaIndicator, "TF" + pendientes.currentTarifa, "TARIFA", ("TF" + pendientes.currentTarifa).length(), false);

        if (AppParamDefinitions.changePricesOnTariffChange.getBoolean()) {
            pendientes.repriceLines();
        }
    }

    TarifaClickListener(pendientes activity) {
        super();
        owner = activity;
    }
}
