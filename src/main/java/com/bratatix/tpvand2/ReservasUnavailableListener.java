/*
 * Click handler that ignores its reservas owner and only shows an "Aviso" message saying the
 * option is not available.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ReservasUnavailableListener implements android.view.View.OnClickListener {

    final reservas owner;
    
    ReservasUnavailableListener(reservas owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    	AppUtils.showMessage("Aviso", "Esta Opción no está disponible");
    }
    
}
