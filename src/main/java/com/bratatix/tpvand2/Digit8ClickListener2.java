/*
 * Click handler for the 8 key of a CalculatorDialog: registers user activity, appends 8 to the
 * display, and calls submit right away when created is false.
 */
package com.bratatix.tpvand2;

import android.view.View;

class Digit8ClickListener2 implements View.OnClickListener
 {
 final CalculatorDialog entry;
 
 Digit8ClickListener2 (final CalculatorDialog entry) {
   this.entry = entry;
 }

 @Override
 public void onClick (View v)
  {pendientes.registerUserAction();

  String numero = "8";
  if ( entry.display.getText().toString().equals("") )
   {
    entry.display.setText("");
   }
  String numerofinal = entry.display.getText()+numero;
  entry.display.setText(numerofinal);
  
  if ( entry.created == false )
   {entry.submit();
     return;}
  
  }
 
 }
