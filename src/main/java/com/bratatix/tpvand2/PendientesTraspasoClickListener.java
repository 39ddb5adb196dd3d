/*
 * Handles the ticket transfer button, or configures the button instead in config mode. When the
 * noTransferIfPreticket parameter is editable, a ticket whose status contains "PRETICKET" gets a
 * warning, and a locked ticket is refused silently. After canContinue passes, the current ticket
 * is transferred with flags true and false.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

class PendientesTraspasoClickListener implements View.OnClickListener {
	
	@Override
	public void onClick(View v) { 
 		 if (this.pendientesScreen.isConfigMode()) { this.pendientesScreen.configureButton(v.getResources().getResourceName(v.getId()),v);return; }
         if (AppParamDefinitions.noTransferIfPreticket.isEditable()) {
           if (pendientes.getTicketStatus(pendientes.currentTicket).contains("PRETICKET")) {
  		       AppUtils.showMessage("AVISO","No tiene permisos para hacer un traspaso si ya se ha emitido el preticket");
  		       return;
  		   }
         }
 		 if (pendientes.isTicketLocked()&&AppParamDefinitions.noTransferIfPreticket.isEditable()) return;
 		 if (pendientes.canContinue()==false) return;
 		 this.pendientesScreen.transferTicket (pendientes.currentTicket, true, false);
	} 

    final pendientes pendientesScreen;
    
    PendientesTraspasoClickListener(pendientes pend){
  	  this.pendientesScreen = pend;	
    }


}
