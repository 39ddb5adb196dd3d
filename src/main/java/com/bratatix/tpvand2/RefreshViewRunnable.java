/*
 * Invalidates the ticketLayout of the callback's owner and requests a new layout, so a new measure
 * pass and a redraw both follow.
 */
package com.bratatix.tpvand2;

class RefreshViewRunnable implements Runnable
{
  final PendientesUpdateCallback callback;

  RefreshViewRunnable(PendientesUpdateCallback callback)
  {
    this.callback = callback;
  }
  
  public void run()
  {
    this.callback.owner.ticketLayout.invalidate();
    this.callback.owner.ticketLayout.requestLayout();
  }
}
