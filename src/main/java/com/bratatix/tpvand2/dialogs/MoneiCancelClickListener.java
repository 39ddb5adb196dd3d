package com.bratatix.tpvand2.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The binding's click on the cancel button: calls the dialog's onCancelButtonClick.
 */
class MoneiCancelClickListener extends DebouncingOnClickListener {
  final MoneiDialog_ViewBinding binding;
  final MoneiDialog target;

  MoneiCancelClickListener(MoneiDialog_ViewBinding binding, MoneiDialog target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View v) {
    target.onCancelButtonClick();
  }
}
