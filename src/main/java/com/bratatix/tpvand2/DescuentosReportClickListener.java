/*
 * Click handler that reloads the report on informe_descuentos, passing an empty string for each of
 * its five arguments.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DescuentosReportClickListener implements View.OnClickListener
{
  final informe_descuentos informe_descuentos;

  DescuentosReportClickListener(informe_descuentos activity)
  {
    this.informe_descuentos = activity;
  }
  
  public void onClick(View v)
  {
    this.informe_descuentos.loadReport("", "", "", "", "");
  }
}
