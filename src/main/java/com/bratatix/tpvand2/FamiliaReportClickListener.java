package com.bratatix.tpvand2;

import android.view.View;

class FamiliaReportClickListener implements View.OnClickListener
{
  final informe_articulos_vendidos informe_articulos_vendidos;

  FamiliaReportClickListener(informe_articulos_vendidos paraminforme_articulos_vendidos)
  {
    this.informe_articulos_vendidos = paraminforme_articulos_vendidos;
  }
  
  public void onClick(View paramView)
  {
    // The sort key must be set before refreshList, which reloads the report in that order.
    this.informe_articulos_vendidos.Orden = "FAMILIA";
    this.informe_articulos_vendidos.actualizarLista();
  }
}
