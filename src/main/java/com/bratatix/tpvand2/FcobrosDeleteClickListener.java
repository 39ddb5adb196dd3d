/*
 * Shows the owner's confirmation dialog with localized title and message. Both strings are read
 * through pendientes.instance, which must be set when the click happens.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class FcobrosDeleteClickListener implements View.OnClickListener {
   final fcobros owner;

   @Override
   public void onClick(View v) {
      this.owner.showConfirm(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR),
            pendientes.instance.getResources().getString(R.string.DESEA_BORRAR));
   }

   FcobrosDeleteClickListener(fcobros owner) {
      this.owner = owner;
   }
}
