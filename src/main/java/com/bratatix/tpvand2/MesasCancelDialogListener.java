/*
 * Dialog button handler that cancels the dialog it belongs to.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class MesasCancelDialogListener implements DialogInterface.OnClickListener {
    final mesas_lista mesas;

    MesasCancelDialogListener(mesas_lista mesas) {
        this.mesas = mesas;
    }

	@Override
	public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        
	}
}
