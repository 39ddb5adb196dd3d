package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class CategoryCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
  final FormasCobroAdapter adapter;
  final int position;

  CategoryCheckedChangeListener(FormasCobroAdapter paramFormasCobroAdapter, int paramInt)
  {
    this.adapter = paramFormasCobroAdapter;
    this.position = paramInt;
  }
  
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // Mirrors the checkbox into column 6 of this row as "1" or "0". The row index is fixed when
    // the listener is created.
    if (paramBoolean) {
      this.adapter.owner.puestosMatrix[this.position][6] = "1";
    } else {
      this.adapter.owner.puestosMatrix[this.position][6] = "0";
    }
  }
}
