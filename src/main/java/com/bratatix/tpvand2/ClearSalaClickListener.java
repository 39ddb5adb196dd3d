/*
 * Does nothing until the beta2025_salas screen has a current selection. Then it calls guardarMesas
 * and guardarObjetos with empty strings, and aplicarTamano after them, in that order.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClearSalaClickListener implements View.OnClickListener {
    final beta2025_salas beta2025_salas;

    ClearSalaClickListener(beta2025_salas beta2025_salas)
    {
    	this.beta2025_salas = beta2025_salas;
    }

    public void onClick(View v)
    {
    	if(this.beta2025_salas.currentSelection == null){
    		
    		return;
    	}
    	else{
    		this.beta2025_salas.guardarMesas("");
    		this.beta2025_salas.guardarObjetos("");
    		this.beta2025_salas.aplicarTamano();
    	}
    }
  }
