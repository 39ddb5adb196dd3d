/*
 * Every click shows a fixed warning alert through MultiTicketPaymentDialog.showAlert, telling the
 * user to look at the mini PC screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class AlertClickListener implements View.OnClickListener {
   final MultiTicketPaymentDialog owner;

   AlertClickListener(MultiTicketPaymentDialog owner) {
      this.owner = owner;
   }

   public void onClick(View view) {
      MultiTicketPaymentDialog.showAlert("AVISO!!!", "HAY UN AVISO EN LA PANTALLA DEL MINIPC");
   }
}
