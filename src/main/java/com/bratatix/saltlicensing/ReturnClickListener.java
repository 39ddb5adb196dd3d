package com.bratatix.saltlicensing;

import android.view.View;

/**
 * The key panel's return button submits the typed key.
 */
class ReturnClickListener implements View.OnClickListener
{

	final ActivationActivity activity;

	ReturnClickListener(ActivationActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.onOkClick(v);
	}
}
