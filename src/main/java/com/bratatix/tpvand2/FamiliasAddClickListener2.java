/*
 * Opens a ColorPickerDialog on the familias screen, passing a ColorPickerBinder bound to that same
 * screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FamiliasAddClickListener2 implements View.OnClickListener
{
  final familias familias;

  FamiliasAddClickListener2(familias activity)
  {
    this.familias = activity;
  }
  
  public void onClick(View v)
  {
    new ColorPickerDialog(this.familias, new ColorPickerBinder(this.familias)).show();
  }
}
