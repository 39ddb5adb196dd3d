/*
 * Forwards each click to openWarehouseTransfers on the MoreOptionsDialog owner.
 */
package com.bratatix.tpvand2;

import android.view.View;

class HandlerClickListener implements View.OnClickListener {
   final MoreOptionsDialog owner;

   @Override
   public void onClick(View v) {
      this.owner.openWarehouseTransfers();
   }

   HandlerClickListener(MoreOptionsDialog owner) {
      this.owner = owner;
   }
}
