package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class ClienteItemClickListener2 implements AdapterView.OnItemClickListener
{
  final cliente owner;

  ClienteItemClickListener2(cliente paramcliente)
  {
    this.owner = paramcliente;
  }
  
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Reads the static cliente.cuentaRows. Rows with a null column 1 are ignored.
    if (cliente.cuentaRows[paramInt][1] == null) {
      return;
    }
    String str = cliente.cuentaRows[paramInt][2];
  }
}
