/*
 * Appends a zero to the shared keypad display, clearing a lone "0" first so it stays "0" rather
 * than becoming "00"; for example, "12" becomes "120".
 */
package com.bratatix.tpvand2;

import android.view.View;

class ZeroKeyListener implements View.OnClickListener {
   final pendientes owner;

   ZeroKeyListener(pendientes owner) {
      this.owner = owner;
   }

   public void onClick(View view) {
      if(pendientes.keypadDisplay.getText().toString().equals("0")) {
         pendientes.keypadDisplay.setText("");
      }

      pendientes.keypadDisplay.setText(pendientes.keypadDisplay.getText() + "0");
   }
}
