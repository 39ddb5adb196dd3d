/*
 * On click, asks for confirmation through showCancelConfirm, with title and message taken from
 * pendientes.instance's resources. It does so only when selectedIndex is not negative and
 * reservationId, passed through zeroIfEmpty, is not "0".
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class ReservaDeleteClickListener implements android.view.View.OnClickListener {
   final reservas screen;

   @Override
   public void onClick(View v) {
      if (this.screen.selectedIndex >= 0 && !AppUtils.zeroIfEmpty(this.screen.reservationId).equals("0")) {
         this.screen.showCancelConfirm(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR), pendientes.instance.getResources().getString(R.string.DESEA_BORRAR));
      }
   }

   ReservaDeleteClickListener(final reservas screen) {
      this.screen = screen;
   }
}
