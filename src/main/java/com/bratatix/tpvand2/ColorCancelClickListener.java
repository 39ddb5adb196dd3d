/*
 * Closes the color screen without further action when the bound view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ColorCancelClickListener implements View.OnClickListener
{
  final color colorScreen;

  ColorCancelClickListener(color colorScreen)
  {
    this.colorScreen = colorScreen;
  }
  
  public void onClick(View v)
  {
    this.colorScreen.finish();
  }
}
