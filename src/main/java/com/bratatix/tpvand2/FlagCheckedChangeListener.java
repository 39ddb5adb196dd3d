/*
 * Copies a check box's state into fcobros.filas. The row index is fixed at construction, and
 * column 1 stores "1" when checked and "0" when not.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class FlagCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  final ArticulosListAdapter outer;
  final int index;
  FlagCheckedChangeListener(ArticulosListAdapter outer, int index) {
    this.outer = outer;
    this.index = index;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView,
                               boolean isChecked) {
    if (isChecked) {
      fcobros.filas[index][1]="1";
    } else {
      fcobros.filas[index][1]="0";
    }
  }
}
