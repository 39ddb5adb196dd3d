package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ClientesItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final clientes owner;

  @Override
  public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    String str1;
    // A long press opens the client screen unless the current pendientes filter contains
    // "NOCLIENTES". The event is consumed in both cases.
    if (!AppUtils.nullToEmpty(pendientes.currentFilter).contains("NOCLIENTES"))
    {
      // Column 2 of the row is sent as id_cliente and column 0 as "of". count records the pressed
      // position.
      str1 = owner.rows[paramInt][2];
      owner.currAccount = paramInt;
      Intent localIntent = new Intent(owner, cliente.class);
      localIntent.putExtra("id_cliente", str1);

      String str2 = owner.rows[paramInt][0];
      localIntent.putExtra("of", str2);

      owner.startActivityForResult(localIntent, 0);
    }

    return true;
  }

  ClientesItemLongClickListener(clientes paramClientes)
  {
    this.owner = paramClientes;
  }
}
