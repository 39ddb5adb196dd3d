/*
 * Reloads the owner's pending list on each click, without setting the mode or filter first.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesRefreshClickListener2 implements View.OnClickListener {
   final pendientes owner;

   PendientesRefreshClickListener2(pendientes owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View v) {
      this.owner.refreshPending();
   }
}
