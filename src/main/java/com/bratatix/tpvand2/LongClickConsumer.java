/*
 * Consumes every long click on the view by returning true, so nothing else handles it.
 */
package com.bratatix.tpvand2;

import android.view.View;

class LongClickConsumer implements View.OnLongClickListener {
  final pendientes owner;
  LongClickConsumer(pendientes owner) {
    this.owner = owner;
  }
  @Override
  public boolean onLongClick(View v) {
    return true;
  }
}
