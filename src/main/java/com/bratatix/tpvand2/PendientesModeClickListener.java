/*
 * Sets the shared static pendientes.modeCode to "3" before refreshing, so the refresh reads that
 * mode.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesModeClickListener implements View.OnClickListener {
   final pendientes owner;

   @Override
   public void onClick(View v) {
      pendientes.modeCode = "3";
      this.owner.refreshPending();
   }

   PendientesModeClickListener(pendientes owner) {
      this.owner = owner;
   }
}
