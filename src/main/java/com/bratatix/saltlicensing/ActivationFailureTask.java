package com.bratatix.saltlicensing;

/**
 * Polls again after a network failure, keeping the wish to redraw the QR.
 */
class ActivationFailureTask implements Runnable
{

	final ActivationCallback owner;

	ActivationFailureTask(ActivationCallback _owner)
	{
		owner = _owner;
	}

	@Override
	public void run()
	{
		owner.activity.fetchOnlineLicense(owner.updateQr);
	}
}
