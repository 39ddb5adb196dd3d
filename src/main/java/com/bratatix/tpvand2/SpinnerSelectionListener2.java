/*
 * Reacts to selection on the inviter spinner of a MultiTicketPaymentDialog: when the dialog has
 * flagged an inviter choice and the selected item is non-null and non-empty, it calls prepareCajon
 * and clicks the static confirmButton.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener2 implements AdapterView.OnItemSelectedListener {
   final MultiTicketPaymentDialog pedidoSearchScreen;

   SpinnerSelectionListener2(MultiTicketPaymentDialog pedidos) {
      this.pedidoSearchScreen = pedidos;
   }

   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      if (this.pedidoSearchScreen.inviterSelected) {
         // The flag is cleared first, so only the first selection event after it is set acts, even
         // when the item is null or empty.
         this.pedidoSearchScreen.inviterSelected = false;
         if (this.pedidoSearchScreen.inviterSpinner.getSelectedItem() != null && !this.pedidoSearchScreen.inviterSpinner.getSelectedItem().toString().equals("")) {
            this.pedidoSearchScreen.prepareCajon();
            MultiTicketPaymentDialog.confirmButton.performClick();
         }
      }

   }

   public void onNothingSelected(AdapterView<?> parent) {
      this.pedidoSearchScreen.syncTotals();
   }
}
