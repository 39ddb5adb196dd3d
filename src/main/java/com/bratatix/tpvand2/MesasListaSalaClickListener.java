/*
 * Clicking sorts the owner's table list by sala and reloads it with both reload arguments empty.
 */
package com.bratatix.tpvand2;

import android.view.View;

class MesasListaSalaClickListener
  implements View.OnClickListener
{
  final mesas_lista owner;

  MesasListaSalaClickListener(mesas_lista owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v)
  {
    owner.orderBy = "sala";

    owner.reloadMesas("", "");
  }
}
