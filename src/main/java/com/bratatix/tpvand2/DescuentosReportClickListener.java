package com.bratatix.tpvand2;

import android.view.View;

class DescuentosReportClickListener implements View.OnClickListener
{
  final informe_descuentos informe_descuentos;

  DescuentosReportClickListener(informe_descuentos paraminforme_descuentos)
  {
    this.informe_descuentos = paraminforme_descuentos;
  }
  
  public void onClick(View paramView)
  {
    // Reloads the report with all five filter arguments empty.
    this.informe_descuentos.loadReport("", "", "", "", "");
  }
}
