package com.bratatix.tpvand2;

import android.view.View;

class ZeroKeyListener implements View.OnClickListener {
   final pendientes owner;

   ZeroKeyListener(pendientes owner) {
      this.owner = owner;
   }

   /**
    * A lone "0" is replaced rather than extended, so "0" stays "0", "" becomes "0" and "12"
    * becomes "120".
    */
   public void onClick(View view) {
      if(pendientes.amountInput.getText().toString().equals("0")) {
         pendientes.amountInput.setText("");
      }

      pendientes.amountInput.setText(pendientes.amountInput.getText() + "0");
   }
}
