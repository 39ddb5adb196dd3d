/*
 * Opens the massive_price activity from opciones with request code 1, returning early when
 * Database.checkAccess refuses the ARTICULOS permission.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

 class OpenMassivePriceListener implements View.OnClickListener
 {
 final opciones options;

 OpenMassivePriceListener (final opciones options) {
   this.options = options;
 }

 @Override
 public void onClick (View v)
  {
  if ( !Database.checkAccess(options, "ARTICULOS") ) return;
  Intent myint = new Intent(options, massive_price.class);
  options.startActivityForResult(myint, 1);
  
  }
 
 }
