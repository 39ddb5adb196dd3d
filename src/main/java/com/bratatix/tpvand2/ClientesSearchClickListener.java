/*
 * Refreshes the clientes list on click by calling printList with a blank filter argument.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClientesSearchClickListener implements View.OnClickListener
{
  final clientes clientesScreen;

  ClientesSearchClickListener(clientes clientesScreen)
  {
    this.clientesScreen = clientesScreen;
  }
  
  public void onClick(View v)
  {
    this.clientesScreen.printList("");
  }
}
