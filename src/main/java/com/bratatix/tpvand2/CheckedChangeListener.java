/*
 * Copies a check box's state into the albcpra line rows. The row index is fixed at construction,
 * and column 20 stores "1" when checked and "0" when not.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  final PendientesListAdapter outer;
  final int index;
  CheckedChangeListener(PendientesListAdapter outer, int index) {
    this.outer = outer;
    this.index = index;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView,
                               boolean isChecked) {
    if (isChecked) {
      albcpra.lineRows[index][20]="1";
    } else {
      albcpra.lineRows[index][20]="0";
    }
  }
}
