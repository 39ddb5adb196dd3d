/*
 * Forwards a tap on a list row to the owner's onRowSelected. Only the position is passed; the
 * tapped view and the row id are ignored.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class PendientesItemClickListener implements AdapterView.OnItemClickListener {
  final pendientes owner;
  PendientesItemClickListener(pendientes owner) {
    this.owner = owner;
  }
  @Override
  public void onItemClick(AdapterView<?> adapterView,
                          View view,
                          int i,
                          long l) {
    owner.onRowSelected(i);
  }
}
