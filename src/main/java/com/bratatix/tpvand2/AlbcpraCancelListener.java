/*
 * Dialog button handler that cancels the dialog it belongs to, which closes it and fires any
 * cancel listener set on it.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class AlbcpraCancelListener implements DialogInterface.OnClickListener
{
	final albcpra albcpraScreen;
	
	public void onClick(DialogInterface dialog, int id)
	{
		dialog.cancel();
	}
	
	AlbcpraCancelListener(albcpra albcpraScreen)
	{
		this.albcpraScreen = albcpraScreen;
	}
}
