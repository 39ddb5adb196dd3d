/*
 * Dispatches clicks to the owning pendientes: button configuration in config mode, its alternate
 * action otherwise.
 */
package com.bratatix.tpvand2;

import android.view.View;

class AlternateClickListener implements View.OnClickListener { 

final pendientes owner;

AlternateClickListener(final pendientes j) {
	owner=j;
}
@Override
public void onClick(View v)
{
    if (owner.isConfigMode()) {
        owner.configureButton(v.getResources().getResourceName(v.getId()), v);
        // Skips the normal action while configuring.
        return;
    }
    owner.runAlternateAction();
    
    
}


}
