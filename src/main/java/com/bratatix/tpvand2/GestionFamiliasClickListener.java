/*
 * Opens the families list for result with request code 1. It does so only after
 * Database.checkAccess grants the "FAMILIAS" permission on the management screen; otherwise the
 * click does nothing.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class GestionFamiliasClickListener implements View.OnClickListener {
	
  @Override
  public void onClick(View v) {
	if (Database.checkAccess(gestionScreen, "FAMILIAS")==false) return;
      Intent intent = new Intent(gestionScreen, familias_lista.class);
      gestionScreen.startActivityForResult(intent,1);
  }

  final gestion gestionScreen;
  
  GestionFamiliasClickListener(gestion gestionScreen){
	  this.gestionScreen = gestionScreen;	
  }
  
  
}
