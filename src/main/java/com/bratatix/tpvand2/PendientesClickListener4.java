/*
 * Forwards every click to performAction on the owning pendientes screen, whichever view was
 * clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesClickListener4 implements View.OnClickListener {
   final pendientes owner;

   PendientesClickListener4(pendientes owner) {
      this.owner = owner;
   }

   public void onClick(View view) {
      this.owner.performAction();
   }
}
