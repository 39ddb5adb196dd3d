/*
 * Click handler that opens the line detail dialog's photo dialog through showPhotoDialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class OwnerClickListener implements View.OnClickListener {
  final LineDetailDialog owner;
  OwnerClickListener(LineDetailDialog owner) {
    this.owner = owner;
  }
  @Override
  public void onClick(View v) {
    owner.showPhotoDialog();
  }
}
