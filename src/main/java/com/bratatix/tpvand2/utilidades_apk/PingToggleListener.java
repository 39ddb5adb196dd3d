/*
 * One button starts or stops the screen's pingMonitor. A click stops a running monitor; otherwise
 * it starts the monitor on the trimmed address from input. The hacerPing label changes to match
 * the new state.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.view.View;
import android.widget.EditText;

import app.ui2.Dialogs;

class PingToggleListener implements View.OnClickListener {
  final inicial screen;
  final EditText input;

  @Override
  public void onClick(View v) {
    if (screen.pingMonitor.isRunning()) {
      screen.pingMonitor.stop();
      screen.hacerPing.setText("HACER PING");
    } else {
      String addr = input.getText().toString().trim();
      // Blank or whitespace-only input shows a message and leaves both the monitor and the label
      // unchanged.
      if (addr.isEmpty()) {
        Dialogs.showMessage("Debe introducir un servidor");
        return;
      }
      screen.pingMonitor.start(addr);
      screen.hacerPing.setText("DETENER PING");
    }
  }

  PingToggleListener(inicial screen, EditText input) {
    this.screen = screen;
    this.input = input;
  }
}
