/*
 * Writes a checkbox's state back into the FamiliasAdapter's lista.filas table: "1" in column 1 of
 * the given row when checked, and "0" when unchecked.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class CheckedRowListener implements CompoundButton.OnCheckedChangeListener {
   final FamiliasAdapter owner;
   final int row;

   public void onCheckedChanged(CompoundButton button, boolean checked) {
      if(checked) {
         this.owner.lista.filas[this.row][1] = "1";
      } else {
         this.owner.lista.filas[this.row][1] = "0";
      }

   }

   CheckedRowListener(FamiliasAdapter owner, int row) {
      this.owner = owner;
      this.row = row;
   }
}
