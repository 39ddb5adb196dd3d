/*
 * When the watched box becomes checked, it unchecks controlCheck, controlAnulacionesCheck and
 * stockMinimoCheck on the impresoraaux screen. Unchecking it changes nothing.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class PrinterExclusiveCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
   final impresoraaux screen;

   @Override
   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      if (isChecked) {
         this.screen.controlCheck.setChecked(false);
         this.screen.controlAnulacionesCheck.setChecked(false);
         this.screen.stockMinimoCheck.setChecked(false);
      }
   }

   PrinterExclusiveCheckListener(final impresoraaux screen) {
      this.screen = screen;
   }
}
