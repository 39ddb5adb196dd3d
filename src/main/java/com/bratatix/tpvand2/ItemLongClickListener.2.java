package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener
{
  final pendientes owner;

  @Override
  public boolean onItemLongClick(AdapterView<?> arg0,View arg1,
                                  int position,long id)
  {
    // In selection mode the long click is consumed without editing. Otherwise editLine's result
    // decides whether it counts as handled.
    return owner.selectionMode ||
           owner.editLine(position,0);
  }

  ItemLongClickListener(pendientes caller)
  {
    owner=caller;
  }
}
