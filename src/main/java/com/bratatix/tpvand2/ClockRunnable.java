/*
 * Puts the current time, formatted as HH:mm in the device locale, into a text view and reposts
 * itself on the handler. The clock keeps updating for as long as the runnable stays queued on that
 * handler.
 */
package com.bratatix.tpvand2;

import android.os.Handler;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ClockRunnable implements Runnable {
  final OperatorSelectionDialog outer;
  final TextView clock;
  final Handler handler;
  ClockRunnable(OperatorSelectionDialog outer, TextView t, Handler handler) {
    this.outer = outer;
    this.clock = t;
    this.handler = handler;
  }
  @Override
  public void run() {
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
    String currentTime = sdf.format(new Date());
    clock.setText(currentTime);

    // Re-add this Runnable to the handler to repeat every 1 second
    handler.postDelayed(this, 1000);
  }
}
