package com.bratatix.tpvand2.activities;

import android.view.View;

/**
 * The launch button of StockQueryActivity as its view binding attaches it: runs the stock query.
 */
class StockQueryLaunchClickListener implements View.OnClickListener {
  final StockQueryActivity_ViewBinding binding;
  final StockQueryActivity target;

  StockQueryLaunchClickListener(StockQueryActivity_ViewBinding binding, StockQueryActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    target.search();
  }
}
