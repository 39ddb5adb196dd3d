/*
 * Writes a check box's state into column 6 of its row in the owner's puestosMatrix: "1" when
 * checked and "0" when unchecked. The row is the position the adapter gave this listener.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class CategoryCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
  final FormasCobroAdapter adapter;
  final int position;

  CategoryCheckedChangeListener(FormasCobroAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }
  
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (isChecked) {
      this.adapter.owner.puestosMatrix[this.position][6] = "1";
    } else {
      this.adapter.owner.puestosMatrix[this.position][6] = "0";
    }
  }
}
