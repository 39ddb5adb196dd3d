package com.bratatix.tpvand2;

import android.view.View;

class InformeVentasZonasClickListener implements View.OnClickListener
{
  final informe_ventas_zonas zonasScreen;

  InformeVentasZonasClickListener(informe_ventas_zonas paramInformeVentasZonas)
  {
    this.zonasScreen = paramInformeVentasZonas;
  }
  
  public void onClick(View paramView)
  {
    // Reloads the zone sales report, always passing true.
    this.zonasScreen.loadReport(Boolean.valueOf(true));
  }
}
