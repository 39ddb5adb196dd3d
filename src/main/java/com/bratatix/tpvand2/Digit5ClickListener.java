/*
 * Keypad key that beeps and appends "5" to the amount text without any validation, so "12" becomes
 * "125".
 */
package com.bratatix.tpvand2;

import android.view.View;

class Digit5ClickListener implements View.OnClickListener {
  final Menu menu;
  Digit5ClickListener(Menu menu) {
    this.menu = menu;
  }
  @Override
  public void onClick(View v) {
    menu.playBeep();
    String amountText = menu.amountField.getText().toString();
    amountText=amountText+"5";
    menu.amountField.setText(amountText);
  }
}
