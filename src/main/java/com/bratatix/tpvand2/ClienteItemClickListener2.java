/*
 * Item click handler for the cliente screen. Rows whose column 1 in the static cliente.cuentaRows
 * is null are ignored, and for the others column 2 is read.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class ClienteItemClickListener2 implements AdapterView.OnItemClickListener
{
  final cliente owner;

  ClienteItemClickListener2(cliente owner)
  {
    this.owner = owner;
  }
  
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if (cliente.cuentaRows[position][1] == null) {
      return;
    }
    String str = cliente.cuentaRows[position][2];
  }
}
