/*
 * Switches the sale to tariff 4. It hides the tariff panel, sets the current and base tariff to
 * "4", marks the tariff as changed and relabels the indicator "TF4".
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

class TarifaClickListener2 implements View.OnClickListener {
    final pendientes owner;

    @Override
    public void onClick(View v) {
        owner.tariffPanel.setVisibility(View.GONE);
        pendientes.currentTarifa = "4";
        pendientes.tarifaBase = "4";
        pendientes.tarifaChanged = true;
        // The last argument passes the label's own length, 3 for "TF4".
        pendientes.styleButton(pendientes.tarifaIndicator, "TF" + pendientes.currentTarifa, "TARIFA", ("TF" + pendientes.currentTarifa).length(), false);
        // Existing lines are repriced only when the changePricesOnTariffChange parameter is
        // enabled; otherwise only new lines use tariff 4.
        if (AppParamDefinitions.changePricesOnTariffChange.isEnabled()) {
            pendientes.repriceLines();
        }
    }

    TarifaClickListener2(pendientes owner) {
        this.owner = owner;
    }
}
