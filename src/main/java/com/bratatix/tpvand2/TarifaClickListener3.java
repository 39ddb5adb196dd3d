/*
 * Hides the tariff panel, sets both the current and base tariff of pendientes to 5, flags the
 * change and relabels the indicator as TF5. Line prices are recalculated only when the
 * changePricesOnTariffChange parameter reports isEditable.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

class TarifaClickListener3 implements View.OnClickListener
{
  final pendientes activity;

  TarifaClickListener3(pendientes activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
	this.activity.tariffPanel.setVisibility(View.GONE);
    pendientes.currentTarifa = "5";
    pendientes.tarifaBase = "5";
    pendientes.tarifaChanged = true;
    pendientes.styleButton(pendientes.tarifaIndicator, "TF" + pendientes.currentTarifa, "TARIFA", ("TF" + pendientes.currentTarifa).length(), false);
    if (AppParamDefinitions.changePricesOnTariffChange.isEditable() ){
      pendientes.repriceLines();
    }
  }
}
