/*
 * Hardware-key handler for the calculator dialog's display. Digits are appended, DEL removes the
 * last character, ESCAPE clears the display, and ENTER clicks the OK button.
 */
package com.bratatix.tpvand2;

import android.view.KeyEvent;
import android.view.View;

class NumericKeyListener implements View.OnKeyListener {
    final CalculatorDialog inputScreen;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Every key-down is consumed, even for unhandled keys, so the view does not also process
        // it; key-up events return false and pass through.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            String str = this.inputScreen.display.getText().toString();
            char C = (char)event.getUnicodeChar();
            // getUnicodeChar returns 0 for non-printing keys, and 0 is not a digit, so DEL, ESCAPE
            // and ENTER reach the keyCode checks.
            if (Character.isDigit(C)) {
                this.inputScreen.display.setText(String.format("%s%c", str, C));
            } else if (keyCode == KeyEvent.KEYCODE_DEL && str.length() > 0) {
                this.inputScreen.display.setText(str.substring(0, str.length() - 1));
            } 
            else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            	this.inputScreen.display.setText("");
            }
            else if (keyCode == KeyEvent.KEYCODE_ENTER){
            	this.inputScreen.okButton.performClick();
            }
            else {
            	this.inputScreen.display.setText(str);
            }
            return true;
        }
        return false;
    }

    NumericKeyListener(CalculatorDialog keyboard) {
        this.inputScreen = keyboard;
    }
}
