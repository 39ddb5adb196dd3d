/*
 * Switches the pendientes screen to tariff 2. It hides the tariff panel, sets both the current and
 * base tariff to 2, flags the change and relabels the indicator as TF2, whose label length is 3.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

class TariffTwoClickListener implements View.OnClickListener {
    final pendientes activity;

    public void onClick(android.view.View v) {
        this.activity.tariffPanel.setVisibility(View.GONE);
        pendientes.currentTarifa = "2";
        pendientes.tarifaBase = "2";
        pendientes.tarifaChanged = true;
        pendientes.styleButton(pendientes.tarifaIndicator, new StringBuilder().append("TF").append(pendientes.currentTarifa).toString(), "TARIFA", new StringBuilder().append("TF").append(pendientes.currentTarifa).toString().length(), false);
        // Existing lines are repriced only when the changePricesOnTariffChange parameter reports
        // that it is editable.
        if (AppParamDefinitions.changePricesOnTariffChange.isEditable()) {
            pendientes.repriceLines();
        }
    }

    TariffTwoClickListener(pendientes activity) {
        this.activity = activity;
    }
}
