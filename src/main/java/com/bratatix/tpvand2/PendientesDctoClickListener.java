/*
 * Handles the line-discount button. In config mode it opens button configuration instead.
 * Otherwise applyDiscount runs only when the "DCTO LINEA" permission is granted and
 * checkTicketStatus returns false for the current ticket.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

class PendientesDctoClickListener implements View.OnClickListener {
	

	@Override
	public void onClick(View v) { 
  		 if (this.pendientesScreen.isConfigMode()) { this.pendientesScreen.configureButton(v.getResources().getResourceName(v.getId()),v); return; }
         if (Database.checkAccess(pendientesScreen, "DCTO LINEA")==false) return;
  		 if (pendientes.checkTicketStatus(pendientes.currentTicket,!(AppParamDefinitions.noAccountLocks.isEditable()), true, true,false,false,null)) return;
 		 this.pendientesScreen.applyDiscount(); 
	} 

    final pendientes pendientesScreen;
    
    PendientesDctoClickListener(pendientes pend){
  	  this.pendientesScreen = pend;	
    }


}
