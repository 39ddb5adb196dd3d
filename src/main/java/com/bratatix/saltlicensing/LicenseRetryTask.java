/*
 * Repeats the license fetch; the QR redraw stays requested only if it was requested and this reply
 * was unsuccessful.
 */
package com.bratatix.saltlicensing;

import retrofit2.Response;

class LicenseRetryTask implements Runnable
{

	final ActivationCallback owner;
	final Response result;

	LicenseRetryTask(ActivationCallback _owner, Response _result)
	{
		owner = _owner;
		result = _result;
	}

	@Override
	public void run()
	{
		owner.activity.fetchOnlineLicense(owner.updateQr && !result.isSuccessful());
	}
}
