/*
 * Clears the selected tariff: the panel is hidden, the shared code, name and flag are reset, and
 * the indicator is restyled. repriceLines runs only when changePricesOnTariffChange is on.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

class ResetTarifaListener implements View.OnClickListener {
    final pendientes owner;

    ResetTarifaListener(pendientes owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.tariffPanel.setVisibility(View.GONE);
        pendientes.tarifaCode = "";
        pendientes.tarifaName = "";
        pendientes.tarifaSelected = false;
        pendientes.styleButton(pendientes.tarifaIndicator, "TF", "TARIFA", 2, false);
        if (AppParamDefinitions.changePricesOnTariffChange.asBoolean()) {
            pendientes.repriceLines();
        }
    }
}
