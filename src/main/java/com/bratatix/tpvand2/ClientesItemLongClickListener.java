/*
 * Long-pressing a row of the owning clientes list opens a cliente screen for that row, unless the
 * shared pendientes filter contains NOCLIENTES.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ClientesItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final clientes owner;

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    String clientId;
    if (!AppUtils.nullToEmpty(pendientes.currentFilter).contains("NOCLIENTES"))
    {
      // Column 2 of the row goes out as id_cliente and column 0 as of, and currAccount keeps the
      // pressed position.
      clientId = owner.rows[position][2];
      owner.currAccount = position;
      Intent intent = new Intent(owner, cliente.class);
      intent.putExtra("id_cliente", clientId);

      intent.putExtra("of", owner.rows[position][0]);

      owner.startActivityForResult(intent, 0);
    }

    // Returning true consumes the long press in both branches, so no ordinary item click follows
    // it.
    return true;
  }

  ClientesItemLongClickListener(clientes owner)
  {
    this.owner = owner;
  }
}
