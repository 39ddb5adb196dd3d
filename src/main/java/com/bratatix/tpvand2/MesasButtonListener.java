/*
 * Click handler that calls saveMesa on the owning mesas screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class MesasButtonListener implements View.OnClickListener {

   final mesas owner;

   @Override
   public void onClick(View v) {
	   owner.saveMesa();	   
   }
   
   MesasButtonListener(mesas activity){
      super();
      owner = activity;
   }
}
