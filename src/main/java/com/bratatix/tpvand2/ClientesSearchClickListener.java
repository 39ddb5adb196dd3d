package com.bratatix.tpvand2;

import android.view.View;

class ClientesSearchClickListener implements View.OnClickListener
{
  final clientes clientesScreen;

  ClientesSearchClickListener(clientes paramClientes)
  {
    this.clientesScreen = paramClientes;
  }
  
  public void onClick(View paramView)
  {
    // Reprints the client list with an empty string argument.
    this.clientesScreen.printList("");
  }
}
