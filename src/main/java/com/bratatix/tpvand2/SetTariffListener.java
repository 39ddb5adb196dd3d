/*
 * Click handler that sets tariffNumber to "3" on the owning nomtarifas screen and then calls
 * loadHours.
 */
package com.bratatix.tpvand2;

import android.view.View;

class SetTariffListener implements View.OnClickListener {

   final nomtarifas owner;

   SetTariffListener(nomtarifas activity){
      owner = activity;
   }

   @Override
   public void onClick(View v) {
	   owner.tariffNumber = "3";
	   owner.loadHours();
   }
}
