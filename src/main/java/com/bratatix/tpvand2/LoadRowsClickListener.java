/*
 * Click handler that asks the proveedores screen to reload its rows through owner.loadRows().
 */
package com.bratatix.tpvand2;

import android.view.View;

class LoadRowsClickListener implements View.OnClickListener
{
  final proveedores owner;

  LoadRowsClickListener(proveedores caller)
  {
    owner=caller;
  }

  @Override
  public void onClick(View view)
  {
    owner.loadRows();
  }

}
