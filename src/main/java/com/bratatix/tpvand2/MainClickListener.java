/*
 * Click handler that sets the shared static pendientes.statusCode to "2" before asking the
 * activity to refresh its pending list.
 */
package com.bratatix.tpvand2;

import android.view.View;

class MainClickListener implements View.OnClickListener 
{

	final pendientes activity;
	
	MainClickListener(pendientes activity) 
	{
		this.activity = activity;
	}

	public void onClick(View v) 
	{
		pendientes.statusCode="2";
		activity.refreshPending();
	}
}
