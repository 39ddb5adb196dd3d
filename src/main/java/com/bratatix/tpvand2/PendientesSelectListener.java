/*
 * Checks an entered code against the pending id held in pendientes. On a match it promotes
 * pendingId to the selected id, stores the encoded code, refreshes the lines list, selects the
 * line and runs the optional callback. On a mismatch it sets the selection to "-1" and clears the
 * code. When the input mode is above zero, it also clears and resets the input field.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.widget.BaseAdapter;

class PendientesSelectListener implements ActionCallback {
    private final Context context;
	private Runnable callback;
	
    public PendientesSelectListener(Context context, Runnable callback) {
        this.context = context;
        this.callback = callback;
    }
    
    @Override
    public void onMenuAction (String s, String p) {
    	if (Database.matches (pendientes.pendingId, Database.encodePassword(s))) {
            pendientes.selectedId = pendientes.pendingId;
            pendientes.selectedCode = Database.encodePassword(s);
            ((BaseAdapter)pendientes.linesList.getAdapter()).notifyDataSetChanged();
    		pendientes.selectLine (pendientes.selectedId);
    		Runnable callback = this.callback;
    		if (callback != null) callback.run();
        } else { 
    		pendientes.selectedId= "-1";
            if (pendientes.inputMode>0) pendientes.inputField.setText("");
            if (pendientes.inputMode>0) pendientes.resetInput (context);
        	pendientes.selectedCode = "";
        	((BaseAdapter)pendientes.linesList.getAdapter()).notifyDataSetChanged();
        }
    }
}
