/*
 * Click handler that opens the sort menu of the puestos screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PuestosClickListener implements View.OnClickListener
{
  final puestos puestos;

  PuestosClickListener(puestos puestos)
  {
    this.puestos = puestos;
  }
  
  public void onClick(View v)
  {
    this.puestos.showSortMenu();
  }
}
