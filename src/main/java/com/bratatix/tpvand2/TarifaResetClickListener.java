package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

class TarifaResetClickListener implements View.OnClickListener {
    final pendientes screen;

    TarifaResetClickListener(pendientes screen) {
        this.screen = screen;
    }

    /**
     * Resets both the current and base tariff to "1" and marks it changed. The indicator shows
     * "TF1" (length 3). Prices are recalculated only when recalcOnTarifaChange is on.
     */
    public void onClick(View v) {
        this.screen.tarifaPanel.setVisibility(View.GONE);
        pendientes.tarifa = "1";
        pendientes.tarifaBase = "1";
        pendientes.tarifaChanged = true;
        pendientes.updateIndicator(pendientes.tarifaIndicator, "TF" + pendientes.tarifa, "TARIFA", ("TF" + pendientes.tarifa).length(), false);
        if (AppParamDefinitions.changePricesOnTariffChange.isEnabled()) {
            pendientes.recalculatePrices();
        }
    }
}
