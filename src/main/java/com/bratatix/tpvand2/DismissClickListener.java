/*
 * Reports the fixed result "333" with two empty strings to the dialog's callback, then dismisses
 * the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
  final MoreOptionsDialog owner;

  @Override
  public void onClick(View v) {
    String result = "333";

    owner.callback.onResult(result,"","");
    owner.dismiss();
  }

  DismissClickListener(MoreOptionsDialog owner) {
    this.owner = owner;
  }
}
