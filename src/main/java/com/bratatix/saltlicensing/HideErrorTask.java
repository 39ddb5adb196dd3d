package com.bratatix.saltlicensing;

/**
 * Clears the wrong-key message and lets onOkClick take clicks again.
 */
class HideErrorTask implements Runnable
{

	final ActivationActivity activity;

	HideErrorTask(ActivationActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void run()
	{
		activity.messageText.setText("");
		activity.busy = false;
	}
}
