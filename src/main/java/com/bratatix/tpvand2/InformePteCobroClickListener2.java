package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;

class InformePteCobroClickListener2
  implements View.OnClickListener
{
  final informe_pte_cobro owner;

  InformePteCobroClickListener2(informe_pte_cobro paramInformePteCobro)
  {
    this.owner = paramInformePteCobro;
  }

  @Override
  public void onClick(View paramView)
  {
		// The progress bar is shown before exportExcel(false) runs, and the list adapter is
		// refreshed after it.
		owner.progressBar.setVisibility(View.VISIBLE);

		owner.exportExcel(false);

  	((BaseAdapter)owner.listView.getAdapter()).notifyDataSetChanged();
  }
}
