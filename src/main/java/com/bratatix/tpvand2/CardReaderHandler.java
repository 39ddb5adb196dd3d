/*
 * Handles one string read from a proximity card reader. A card code is looked up in cl011997:
 * CLIENTE cards load that client into pendientes, other or unknown codes go to
 * AppUtils.processCardCode. The string "^" signals removal and runs whichever removal behaviours
 * the pendientes flags select.
 */
package com.bratatix.tpvand2;

import app.ui2.SqlUtils;

import app.ui2.Logger2;

import java.sql.ResultSet;

class CardReaderHandler implements Runnable {


final ProximityReader owner;

final String cadena;

final String tipo; 

CardReaderHandler(final ProximityReader j,final String cad, final String t){
	owner=j;
	cadena=cad;
	tipo=t;
}

public void run() {
    // "^" is the removal marker; anything else is treated as a card code.
    if(!cadena.equals("^")){	    
	    ResultSet rs = Database.query("SELECT id, tipo FROM cl011997 WHERE tarjeta = " + SqlUtils.quote(cadena));
	   
	    try {
			if(rs.first()){
				if(rs.getString("tipo").equalsIgnoreCase("CLIENTE")){
					pendientes.instance.loadClient(rs.getInt("id"));
				}else{
					AppUtils.processCardCode(cadena);
				}
			}else{
				AppUtils.processCardCode(cadena);
			}
		} catch (Exception e) {
			Logger2.error("Error en handler lector proximidad",e);
		}
	}else{
	    // With removal notification on, only the callback runs and every other removal option is
	    // skipped.
	    if(pendientes.notifyCardRemoval){
	        pendientes.instance.onCardRemoved(pendientes.currentCardId);
	    	pendientes.currentCardId="-1";
	        return;
	    }

	    if(pendientes.closeOnCardRemoval && !pendientes.isBusy()) pendientes.closeButton.performClick();
	    if(pendientes.exitOnCardRemoval && !pendientes.isBusy()) pendientes.closeButton.performClick();
	    pendientes.currentCardId="-1";
	    if (pendientes.cardReaderMode>0) pendientes.cardField.setText("");
	    if(pendientes.cardReaderMode==1){
	    	if(pendientes.resetOnCardRemoval) pendientes.resetOperator();
	    	if(selecmesa.isResumed) selecmesa.showSetupDialog();
	    }
	}
}



}
