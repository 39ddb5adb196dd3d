package com.bratatix.tpvand2;

import android.view.View;

class PuestosClickListener implements View.OnClickListener
{
  final puestos puestos;

  PuestosClickListener(puestos parampuestos)
  {
    this.puestos = parampuestos;
  }
  
  public void onClick(View v)
  {
    // Only opens the menu. Sorting happens through showSortMenu.
    this.puestos.showSortMenu();
  }
}
