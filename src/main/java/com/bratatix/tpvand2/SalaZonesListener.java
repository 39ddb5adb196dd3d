package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.content.Intent;
import android.view.View;

import app.ui2.Dialogs;

class SalaZonesListener implements android.view.View.OnClickListener {

    final sala owner;
    
    SalaZonesListener(sala owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    	// Zone design is blocked while the PORCENTAJEDISENOZONAS parameter is enabled.
    	if (AppParamDefinitions.zoneDesignPercentage.isEnabled()) {
   			Dialogs.showMessage("Opción deshabilitada mientras el parámetro PORCENTAJEDISENOZONAS esté activo.");
   			return;
    	}
    	// The zone as typed so far is saved first, so that the designer opens (and keeps) it.
    	owner.saveZone();
    	Intent intent = new Intent(owner, beta2025_salas.class);
    	intent.putExtra("id_sala", owner.roomId);
    	// Request code 4 identifies this return in the owner's onActivityResult. The current room
    	// id is passed to the zone screen.
    	owner.startActivityForResult(intent, 4);
    }
    
}
