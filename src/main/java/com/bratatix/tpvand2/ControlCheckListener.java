/*
 * Checking the box this listener is attached to clears impresoraaux's cancellation-control,
 * minimum-stock and zero-stock check boxes.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class ControlCheckListener implements CompoundButton.OnCheckedChangeListener
{
  final impresoraaux owner;

  @Override
  public void onCheckedChanged(CompoundButton compoundButton,boolean isChecked)
  {
    // Unchecking leaves the other three boxes as they are.
    if (isChecked)
    {
      owner.controlAnulacionesCheck.setChecked(false);
      owner.stockMinimoCheck.setChecked(false);
      owner.stockCeroCheck.setChecked(false);
    }
  }

  ControlCheckListener(impresoraaux caller)
  {owner=caller;}
}
