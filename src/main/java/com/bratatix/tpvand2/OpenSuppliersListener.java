/*
 * Opens the suppliers screen only when checkAccess grants "PROVEEDORE". It passes buscando="N" and
 * request code 1, so any result comes back to the gestion screen under code 1.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class OpenSuppliersListener implements View.OnClickListener{
	final gestion gestionScreen;
	
	@Override
    public void onClick(View v) 
    {    
		
		if(gestionScreen.styles.checkAccess(gestionScreen,"PROVEEDORE"))
		{
			Intent intent = new Intent(gestionScreen, proveedores.class);
	        intent.putExtra("buscando", "N");
	        gestionScreen.startActivityForResult(intent, 1);
		}      
    }
	OpenSuppliersListener(gestion gestionScreen)
	{
		this.gestionScreen = gestionScreen;
	}
}
