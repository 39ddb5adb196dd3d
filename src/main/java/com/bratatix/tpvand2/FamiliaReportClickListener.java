/*
 * Click handler that sets the order of informe_articulos_vendidos to "FAMILIA" and then rebuilds
 * its list. The field is set first because actualizarLista runs right after it.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FamiliaReportClickListener implements View.OnClickListener
{
  final informe_articulos_vendidos informe_articulos_vendidos;

  FamiliaReportClickListener(informe_articulos_vendidos activity)
  {
    this.informe_articulos_vendidos = activity;
  }
  
  public void onClick(View v)
  {
    this.informe_articulos_vendidos.Orden = "FAMILIA";
    this.informe_articulos_vendidos.actualizarLista();
  }
}
