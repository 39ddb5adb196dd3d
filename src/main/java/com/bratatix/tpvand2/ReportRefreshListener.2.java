package com.bratatix.tpvand2;

import android.view.View;

class ReportRefreshListener implements View.OnClickListener
{
  final informe_actuaciones owner;

  @Override
  public void onClick(View v)
  {
    // Filters are cleared first, so loadReport runs without them.
    owner.resetFilters();
    owner.loadReport();
  }

  ReportRefreshListener(informe_actuaciones caller)
  {
    owner=caller;
  }
}
