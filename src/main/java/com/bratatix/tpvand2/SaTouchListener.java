package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;

import util.IntParser;

/**
 * Press feedback for a pending button: the background clears on touch down and the button style
 * returns when the touch ends.
 */
class SaTouchListener implements View.OnTouchListener
{
  final PendientesButtonAdapter adapter;
  final int position;

  SaTouchListener(PendientesButtonAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }
  
  public boolean onTouch(View view, MotionEvent event)
  {
    switch (event.getAction()) {
    // Stop the parent from intercepting the gesture while the finger is down.
    case MotionEvent.ACTION_DOWN:
      view.setBackgroundDrawable(null);
      view.getParent().requestDisallowInterceptTouchEvent(true);
      break;
    // Moving above or below the button hands the gesture back to the parent, so
    // it can scroll.
    case MotionEvent.ACTION_MOVE: 
      if ((event.getY() < 0.0F) || (event.getY() > pendientes.buttonHeight)) {
        view.getParent().requestDisallowInterceptTouchEvent(false);
      }
      break;
    // UP, CANCEL and OUTSIDE each restore the style from buttonData columns 5, 8,
    // 4 and 18.
    case MotionEvent.ACTION_UP: 
      this.adapter.owner.applyButtonStyle(view, pendientes.combinadoRows[this.position][5], pendientes.combinadoRows[this.position][8], pendientes.combinadoRows[this.position][4], IntParser.parseInt(pendientes.combinadoRows[this.position][18], 0));
      break;
    case MotionEvent.ACTION_CANCEL: 
      this.adapter.owner.applyButtonStyle(view, pendientes.combinadoRows[this.position][5], pendientes.combinadoRows[this.position][8], pendientes.combinadoRows[this.position][4], IntParser.parseInt(pendientes.combinadoRows[this.position][18], 0));
      break;
    case MotionEvent.ACTION_OUTSIDE: 
      this.adapter.owner.applyButtonStyle(view, pendientes.combinadoRows[this.position][5], pendientes.combinadoRows[this.position][8], pendientes.combinadoRows[this.position][4], IntParser.parseInt(pendientes.combinadoRows[this.position][18], 0));
    }
    // Returning false leaves the event unconsumed, so the click listener still fires.
    return false;
  }
}
