/*
 * When a touch ends, opens the reservas table selector with argument 0. It returns false for every
 * event, so the view still handles the touch itself.
 */
package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;

class ReservasTouchListener implements View.OnTouchListener {
   final reservas screen;

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_UP) {
         this.screen.openTableSelector(0);
      }

      return false;
   }

   ReservasTouchListener(final reservas screen) {
      this.screen = screen;
   }
}
