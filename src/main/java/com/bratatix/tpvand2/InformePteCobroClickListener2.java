/*
 * On click, shows the owner's progress bar, runs exportExcel(false) on the calling thread, then
 * notifies the list adapter so the list redraws.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;

class InformePteCobroClickListener2
  implements View.OnClickListener
{
  final informe_pte_cobro owner;

  InformePteCobroClickListener2(informe_pte_cobro activity)
  {
    this.owner = activity;
  }

  @Override
  public void onClick(View v)
  {
		owner.progressBar.setVisibility(View.VISIBLE);

		owner.exportExcel(false);

  	((BaseAdapter)owner.listView.getAdapter()).notifyDataSetChanged();
  }
}
