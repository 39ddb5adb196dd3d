/*
 * On each touch, asks the view's grandparent not to intercept touch events, then returns false so
 * the view still handles the touch normally.
 */
package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;

class ParentTouchListener implements View.OnTouchListener {
   final CombinadoAdapter owner;

   ParentTouchListener(CombinadoAdapter owner) {
      this.owner = owner;
   }

   public boolean onTouch(View view, MotionEvent event) {
      view.getParent().getParent().requestDisallowInterceptTouchEvent(true);
      return false;
   }
}
