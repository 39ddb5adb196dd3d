/*
 * Hides the tariff panel, resets both the current and base tariff to "1", marks the tariff as
 * changed and relabels the indicator "TF1". Lines are repriced only when
 * changePricesOnTariffChange is on.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

class TarifaResetClickListener implements View.OnClickListener {
    final pendientes screen;

    TarifaResetClickListener(pendientes screen) {
        this.screen = screen;
    }

    public void onClick(View v) {
        this.screen.tariffPanel.setVisibility(View.GONE);
        pendientes.currentTarifa = "1";
        pendientes.tarifaBase = "1";
        pendientes.tarifaChanged = true;
        // The length passed is that of the label, 3 for "TF1".
        pendientes.styleButton(pendientes.tarifaIndicator, "TF" + pendientes.currentTarifa, "TARIFA", ("TF" + pendientes.currentTarifa).length(), false);
        if (AppParamDefinitions.changePricesOnTariffChange.isEnabled()) {
            pendientes.repriceLines();
        }
    }
}
