/*
 * Beeps and appends the digit "1" to the owner's amount text, so "12" becomes "121".
 */
package com.bratatix.tpvand2;

import android.view.View;

class NumpadClickListener implements View.OnClickListener {
   final Menu owner;

   @Override
   public void onClick(View v) {
      this.owner.playBeep();
      this.owner.amountField.setText(this.owner.amountField.getText() + "1");
   }

   NumpadClickListener(Menu owner) {
      this.owner = owner;
   }
}
