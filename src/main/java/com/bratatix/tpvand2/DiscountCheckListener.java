/*
 * Mirrors a checkbox into the static descuentos.descuentosTable: checking writes "1" and
 * unchecking writes "0" into column 1 of row i, fixed at construction.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class DiscountCheckListener implements CompoundButton.OnCheckedChangeListener {
   final DiscountsDialog discountsDialog;
   final int i;

   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      if (isChecked) {
         descuentos.descuentosTable[i][1] = "1";
      } else {
         descuentos.descuentosTable[i][1] = "0";
      }
   }

   DiscountCheckListener(DiscountsDialog d, int i) {
      this.discountsDialog = d;
      this.i = i;
   }
}
