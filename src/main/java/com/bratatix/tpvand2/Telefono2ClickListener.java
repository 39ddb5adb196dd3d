/*
 * Sets the clientes sort to TELEFONO2 and refreshes the list with an empty argument.
 */
package com.bratatix.tpvand2;

import android.view.View;

class Telefono2ClickListener implements View.OnClickListener
{
  final clientes clientes;

  Telefono2ClickListener(clientes clientes)
  {
    this.clientes = clientes;
  }
  
  public void onClick(View v)
  {
    this.clientes.sort = "TELEFONO2";
    this.clientes.refreshList("");
  }
}
