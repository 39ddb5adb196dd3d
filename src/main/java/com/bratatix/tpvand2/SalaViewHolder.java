package com.bratatix.tpvand2;

import android.widget.TextView;

/**
 * Per-row text views kept by SalasAdapter.
 */
public class SalaViewHolder
{
  final SalasAdapter owner;
  TextView titleView;
  TextView detailView;
  TextView countView;

  public SalaViewHolder(SalasAdapter caller)
  {owner=caller;}
}
