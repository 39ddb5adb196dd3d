/*
 * On every touch, asks the view's grandparent to stop intercepting touch events so an enclosing
 * scroll container does not take the gesture. Returning false leaves the event to the view's
 * normal handling.
 */
package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;

class ParentScrollTouchListener implements View.OnTouchListener {
	   final CombinacionAdapter holder;

	   ParentScrollTouchListener(CombinacionAdapter holder){
		   this.holder = holder;
	   }
	   @Override
	   public boolean onTouch(View v, MotionEvent event) {
	      v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
	      return false;
	      }
	 }
