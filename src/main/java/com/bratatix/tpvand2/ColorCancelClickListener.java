package com.bratatix.tpvand2;

import android.view.View;

class ColorCancelClickListener implements View.OnClickListener
{
  final color colorScreen;

  ColorCancelClickListener(color paramColor)
  {
    this.colorScreen = paramColor;
  }
  
  public void onClick(View paramView)
  {
    // Closes the screen; nothing is stored before finish.
    this.colorScreen.finish();
  }
}
