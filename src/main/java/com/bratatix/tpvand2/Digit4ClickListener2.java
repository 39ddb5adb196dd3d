/*
 * Click handler for the 4 key of a CalcDialog: appends 4 to amountField, copies the result to
 * sourceField and lets submitIfRequired decide whether to submit.
 */
package com.bratatix.tpvand2;

import android.view.View;

class Digit4ClickListener2 implements View.OnClickListener
 {
 final CalcDialog keypad;

 Digit4ClickListener2 (final CalcDialog keypad) {
   this.keypad = keypad;
 }
 
 @Override
 public void onClick (View v)
  {
  
  // A zero display is cleared so the digit replaces it: "0,00" becomes "4", and "-0" becomes "-4"
  // because the sign is kept.
  if ( keypad.amountField.getText().toString().equals("0,00") || keypad.amountField.getText().toString().equals("0") )
   {keypad.amountField.setText("");}
  if ( keypad.amountField.getText().toString().equals("-0,00") || keypad.amountField.getText().toString().equals("-0") )
   {keypad.amountField.setText("-");}
  String total = keypad.amountField.getText()+"4";
  keypad.amountField.setText(total);
  
  keypad.sourceField.setText(keypad.amountField.getText());
  keypad.submitIfRequired();
  
  }
 
 }
