/*
 * On gaining focus, sets owner.articulos.zeroPriceFlag to true when AppUtils.zeroIfEmpty of the
 * text returns "0", false otherwise; the view must be an EditText.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.EditText;

class FractionFocusListener implements View.OnFocusChangeListener
{
  final AssignedFractionAdapter owner;

  @Override
  public void onFocusChange(View v,boolean hasFocus)
  {
    if (hasFocus)
    {
      EditText e=(EditText) v;
      if (AppUtils.zeroIfEmpty(e.getText().toString()).equals("0"))
        owner.articulos.zeroPriceFlag=true;
      else
        owner.articulos.zeroPriceFlag=false;
    }
  }

  FractionFocusListener(AssignedFractionAdapter ctx)
  {
    owner=ctx;
  }
}
