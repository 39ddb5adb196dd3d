/*
 * Click handler that starts the remove task of the asignar_impresoras screen, whichever view was
 * clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PrinterAssignClickListener implements View.OnClickListener
{
  final asignar_impresoras asignar_impresoras;

  PrinterAssignClickListener(asignar_impresoras asignar_impresoras)
  {
    this.asignar_impresoras = asignar_impresoras;
  }
  
  public void onClick(View v)
  {
    this.asignar_impresoras.startRemoveTask();
  }
}
