/*
 * When the dialog is confirmed, checks the host pattern typed in owner.ipHost. If it is
 * acceptable, the quoted pattern goes to GrantMysqlUsersTask on a new thread while a progress
 * dialog that cannot be cancelled is shown.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import app.ui2.Dialogs;
import app.ui2.SqlUtils;

class GrantRemoteAccessListener implements DialogInterface.OnClickListener {
    final inicial owner;

    GrantRemoteAccessListener(inicial owner) {
    	super();
    	this.owner = owner;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String hostSinCifras = owner.ipHost.getText().toString();
		String host = SqlUtils.quoteString(owner.ipHost.getText().toString());
    	// Input made only of spaces, dots and percent signs is rejected, so "%" or " . " is
    	// refused. Any input that contains another character passes.
    	if(hostSinCifras.replace(" ","").replace(".","").replace("%","").equals("")) {
    		Dialogs.showMessage("Debe especificar un rango de IPs valido.");
    		return;
    	}
    	ProgressDialog progressDialog = ProgressDialog.show(owner,"Aviso","Espere mientras se realiza el proceso",true,false);
    	new Thread(new GrantMysqlUsersTask(this,host,progressDialog)).start();    	
	}
}
