/*
 * Negative-button handler usable from either of two screens. Each constructor stores one screen
 * and leaves the other null, and a click only cancels the dialog.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ConfirmNoListener2 implements DialogInterface.OnClickListener
{
	final familias familiasScreen;
	final plantillas owner;

	public void onClick(DialogInterface dialog, int id)
	{
		dialog.cancel();
	}

	ConfirmNoListener2(familias familiasScreen)
	{
		this.familiasScreen = familiasScreen;
		this.owner = null;
	}

	ConfirmNoListener2(plantillas activity)
	{
		this.owner = activity;
		this.familiasScreen = null;
	}
}
