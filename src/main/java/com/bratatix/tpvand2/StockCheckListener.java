/*
 * Mirrors a checkbox into the adapter's list.rows table: checking writes "1" and unchecking writes
 * "0" into column 1 of row i, fixed at construction.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class StockCheckListener implements CompoundButton.OnCheckedChangeListener {
   final TableRowAdapter stockDialog;
   final int i;

   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      if (isChecked) {
         stockDialog.list.rows[i][1] = "1";
      } else {
         stockDialog.list.rows[i][1] = "0";
      }
   }

   StockCheckListener(TableRowAdapter c, int i) {
      this.stockDialog = c;
      this.i = i;
   }
}
