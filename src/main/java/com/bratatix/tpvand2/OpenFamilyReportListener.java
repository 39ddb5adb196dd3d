/*
 * Click handler that starts the informe_familias activity from the owning informes screen, using
 * an explicit intent without extras.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class OpenFamilyReportListener implements View.OnClickListener {

   final informes owner;

   @Override
   public void onClick(View v) {
	   Intent i = new Intent(owner, informe_familias.class);
	   owner.startActivity(i);
	   
   }
   
   OpenFamilyReportListener(informes activity){
      super();
      owner = activity;
   }
}
