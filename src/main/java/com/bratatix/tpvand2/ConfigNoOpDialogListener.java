/*
 * Dialog button handler that does nothing; an AlertDialog still dismisses itself after a button
 * press.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ConfigNoOpDialogListener implements DialogInterface.OnClickListener {
	
    /**
     * Kept only so the handler is built around the config screen like its siblings.
     */
    final config config;
    
    ConfigNoOpDialogListener(config config) {
        this.config = config;
    }
    
    @Override
    public void onClick(DialogInterface dialog,int id) {

    }
}
