/*
 * Click handler that forwards every click on its view to the owning screen's performAction.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
  final pendientes owner;
  ActionClickListener(pendientes owner) {
    this.owner = owner;
  }
  @Override
  public void onClick(View v) {
    owner.performAction();
  }
}
