/*
 * Enters the decimal comma: after a beep, every comma already in the amount is removed and one is
 * appended, so "12,5" becomes "125,".
 */
package com.bratatix.tpvand2;

import android.view.View;

class CommaInputListener implements View.OnClickListener {
   final Menu menu;

   CommaInputListener(Menu menu) {
      this.menu = menu;
   }

   public void onClick(View view) {
      this.menu.playBeep();
      this.menu.amountField.setText(this.menu.amountField.getText().toString().replace(",", ""));
      this.menu.amountField.setText(this.menu.amountField.getText() + ",");
   }
}
