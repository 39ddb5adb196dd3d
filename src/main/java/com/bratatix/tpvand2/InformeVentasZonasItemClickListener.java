/*
 * Holds the informe_ventas_zonas screen as owner, but its item click method is empty, so tapping a
 * row does nothing.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class InformeVentasZonasItemClickListener
  implements AdapterView.OnItemClickListener
{
  final informe_ventas_zonas owner;

  InformeVentasZonasItemClickListener(informe_ventas_zonas activity)
  {
    this.owner = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
  }
}
