/*
 * Holds three TextViews of one row for SalasAdapter, which it keeps as owner.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

public class SalaViewHolder
{
  final SalasAdapter owner;
  TextView idView;
  TextView nameView;
  TextView statusView;

  public SalaViewHolder(SalasAdapter caller)
  {owner=caller;}
}
