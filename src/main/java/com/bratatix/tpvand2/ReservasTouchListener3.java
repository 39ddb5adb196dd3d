/*
 * Touch listener for reservas that reports every event as handled, so the view's own touch and
 * click handling never gets them.
 */
package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;

class ReservasTouchListener3 implements View.OnTouchListener
{
  final reservas reservas;

  ReservasTouchListener3(reservas reservas)
  {
    this.reservas = reservas;
  }
  
  public boolean onTouch(View v, MotionEvent event)
  {
    return true;
  }
}
