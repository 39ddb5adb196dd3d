/*
 * Logs the boot broadcast and starts MainService, which runs a split only if a saved split config
 * loads.
 */
package com.bratatix.divisorbd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui2.Logger2;

public class BootCompletedReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Logger2.log("BootCompletedReceiver called");
		MainService.launch(context);
	}

}
