/*
 * Dialog button handler that only cancels the dialog, so the payment concepts screen is left as it
 * was.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ConceptosCancelListener implements DialogInterface.OnClickListener {
	final conceptospagos owner;

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

	ConceptosCancelListener(conceptospagos owner) {
		this.owner = owner;
	}
}
