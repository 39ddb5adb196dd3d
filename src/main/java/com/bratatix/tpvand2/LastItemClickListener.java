/*
 * Moves the operarios list so that its last visible row becomes the first shown, which pages the
 * list down by about one screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class LastItemClickListener implements View.OnClickListener {
   final operarios owner;

   LastItemClickListener(operarios owner) {
      this.owner = owner;
   }

   public void onClick(View view) {
      this.owner.accessListView1.setSelection(this.owner.accessListView1.getLastVisiblePosition());
   }
}
