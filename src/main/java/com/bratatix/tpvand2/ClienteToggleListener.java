/*
 * Click handler that swaps the cliente screen between two layouts: if the billing-data layout is
 * visible, the record layout is shown and billing hidden; otherwise billing is shown and the
 * record layout hidden.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClienteToggleListener implements View.OnClickListener {

	final cliente owner;
    
    @Override
    public void onClick(View view) {
    	if (owner.layoutDatosFacturacion.getVisibility() == View.VISIBLE) {
    		owner.layoutFicha.setVisibility(View.VISIBLE);
    		owner.layoutDatosFacturacion.setVisibility(View.GONE);
    		return;
    	}
		owner.layoutDatosFacturacion.setVisibility(View.VISIBLE);
		owner.layoutFicha.setVisibility(View.GONE);
    }
    
    ClienteToggleListener(cliente owner) {
		this.owner = owner;
	}
    
}
