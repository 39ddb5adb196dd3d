/*
 * Starts a device scan in the activity, then hides the clicked view so it cannot be pressed again.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DeviceListHideListener implements View.OnClickListener
{
	final DeviceListActivity activity;
	
	public void onClick(View v)
	{
		activity.scanDevices();
		v.setVisibility(View.GONE);
	}
	
	DeviceListHideListener(DeviceListActivity activity)
	{
		this.activity = activity;
	}
}
