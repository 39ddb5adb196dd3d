package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

class TarifaClickListener implements android.view.View.OnClickListener {
    final pendientes owner;

    public void onClick(View view) {
        // Hides the panel (8 is View.GONE) and sets both tariff fields to 3.
        owner.tarifaPanel.setVisibility(8);

        pendientes.tarifa = "3";
        pendientes.tarifaActiva = "3";
        pendientes.tarifaChanged = true;

        // The indicator reads "TF3", and its length argument is 3.
        pendientes.setIndicator(pendientes.indicatorView, "TF" + pendientes.tarifa, "TARIFA", ("TF" + pendientes.tarifa).length(), false);

        // Prices are recalculated only when this parameter is on.
        if (AppParamDefinitions.changePricesOnTariffChange.getBoolean()) {
            pendientes.recalculatePrices();
        }
    }

    TarifaClickListener(pendientes activity) {
        super();
        owner = activity;
    }
}
