/*
 * Reloads the client account on every switch change, then hides the collect button while
 * chkCobradas is checked and shows it otherwise.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.CompoundButton;

/** Listener for abiertas/cobradas switch button */
class ClienteCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final cliente client;
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        client.cargarCuenta();
        
        // Reads chkCobradas directly rather than the isChecked argument.
        if (client.chkCobradas.isChecked()) 
            client.btCobrar.setVisibility(View.INVISIBLE);
        else 
            client.btCobrar.setVisibility(View.VISIBLE);
    }

    ClienteCheckChangeListener(cliente client) {
        this.client = client;
    }
}
