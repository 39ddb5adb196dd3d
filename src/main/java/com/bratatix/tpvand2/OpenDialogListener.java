/*
 * Click handler that opens a ColorPickerDialog with a ColorFieldBinder over the config screen's
 * codeEscapeInput. Any exception is only printed, so the screen stays open.
 */
package com.bratatix.tpvand2;

import android.view.View;

class OpenDialogListener implements View.OnClickListener {

   final config owner;

   @Override
   public void onClick(View v) {
	   try{
           new ColorPickerDialog(owner, new ColorFieldBinder(owner, owner.codeEscapeInput)).show();
	   } catch(Exception et){
		   et.printStackTrace();
	   }
   }
	   
   OpenDialogListener(config activity){
      super();
      owner = activity;
   }
}
