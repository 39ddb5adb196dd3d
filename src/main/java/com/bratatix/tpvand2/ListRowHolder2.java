/*
 * View holder for one row of a tm1 list, holding its checkbox and two text views.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class ListRowHolder2
{
  CheckBox checkBox;
  TextView detailView;
  TextView nameView;
  final tm1 owner;

  public ListRowHolder2(tm1 paramtm1)
  {
    this.owner = paramtm1;
  }
}
