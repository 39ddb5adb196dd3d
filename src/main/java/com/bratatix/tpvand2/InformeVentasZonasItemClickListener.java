package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

/**
 * Taps on rows of informe_ventas_zonas have no effect; the handler body is empty.
 */
class InformeVentasZonasItemClickListener
  implements AdapterView.OnItemClickListener
{
  final informe_ventas_zonas owner;

  InformeVentasZonasItemClickListener(informe_ventas_zonas paramInformeVentasZonas)
  {
    this.owner = paramInformeVentasZonas;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
  }
}
