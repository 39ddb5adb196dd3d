package com.bratatix.tpvand2;

import android.view.View;

class ShowClickListener implements View.OnClickListener {
  final MoreOptionsDialog owner;
  ShowClickListener(MoreOptionsDialog owner) {
    this.owner = owner;
  }
  @Override
  public void onClick(View v) {
    // Opens the change (add/withdraw) dialog first, then triggers the owner's hide button as if pressed.
    new CambioDialog(owner.appContext).show();
    owner.hideButton.performClick();
  }
}
