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

  SaTouchListener(PendientesButtonAdapter paramPendientesButtonAdapter, int paramInt)
  {
    this.adapter = paramPendientesButtonAdapter;
    this.position = paramInt;
  }
  
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    switch (paramMotionEvent.getAction()) {
    // 0 is ACTION_DOWN. Stop the parent from intercepting the gesture while the finger is down.
    case 0:
      paramView.setBackgroundDrawable(null);
      paramView.getParent().requestDisallowInterceptTouchEvent(true);
      break;
    // 2 is ACTION_MOVE. Moving above or below the button hands the gesture back to the parent, so
    // it can scroll.
    case 2: 
      if ((paramMotionEvent.getY() < 0.0F) || (paramMotionEvent.getY() > pendientes.buttonHeight)) {
        paramView.getParent().requestDisallowInterceptTouchEvent(false);
      }
      break;
    // 1 is UP, 3 is CANCEL and 4 is OUTSIDE. Each restores the style from buttonData columns 5, 8,
    // 4 and 18.
    case 1: 
      this.adapter.owner.applyButtonStyle(paramView, pendientes.combinadoRows[this.position][5], pendientes.combinadoRows[this.position][8], pendientes.combinadoRows[this.position][4], IntParser.parseInt(pendientes.combinadoRows[this.position][18], 0));
      break;
    case 3: 
      this.adapter.owner.applyButtonStyle(paramView, pendientes.combinadoRows[this.position][5], pendientes.combinadoRows[this.position][8], pendientes.combinadoRows[this.position][4], IntParser.parseInt(pendientes.combinadoRows[this.position][18], 0));
      break;
    case 4: 
      this.adapter.owner.applyButtonStyle(paramView, pendientes.combinadoRows[this.position][5], pendientes.combinadoRows[this.position][8], pendientes.combinadoRows[this.position][4], IntParser.parseInt(pendientes.combinadoRows[this.position][18], 0));
    }
    // Returning false leaves the event unconsumed, so the click listener still fires.
    return false;
  }
}
