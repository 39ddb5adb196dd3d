/*
 * Handles each license-status reply for ActivationActivity. A successful reply may redraw the QR
 * from server data. If it carries a license key, the key is tried on the offline services in
 * order, stopping at the first that returns true, and polling ends. Any other outcome schedules a
 * retry on the activity's handler after 2.5 seconds: LicenseRetryTask for unsuccessful or keyless
 * replies, ActivationFailureTask for transport failures.
 */
package com.bratatix.saltlicensing;

import android.graphics.Color;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import licensing.LicenseAddon;
import licensing.LicenseStatusResponse;

class ActivationCallback implements Callback<LicenseStatusResponse>
{

	final ActivationActivity activity;
	final boolean updateQr;

	ActivationCallback(ActivationActivity _activity, boolean _updateQr)
	{
		activity = _activity;
		updateQr = _updateQr;
	}

	@Override
	public void onResponse(Call<LicenseStatusResponse> call, Response<LicenseStatusResponse> response)
	{
		if(response.isSuccessful())
		{
			if(updateQr)
			{
				activity.qrImage.setImageBitmap(activity.licenseClient
						.buildQr(activity.offlineLicenses[0].getLicenseInfo().getModules()[0], activity.licenseText, response.body().getQrData())
						.size(activity.qrImage.getWidth(), activity.qrImage.getHeight())
						.colors(0xFF006000, Color.WHITE)
						.build());
			}

			if(response.body().getLicenseKey() != null)
			{
				for(LicenseAddon addOn : activity.offlineLicenses)
				{
					if(activity.tryActivate(addOn, response.body().getLicenseKey()))
					{
						break;
					}
				}
				
				return;
			}
		}
		
		activity.handler.postDelayed(new LicenseRetryTask(this, response), 2500);
	}

	@Override
	public void onFailure(Call<LicenseStatusResponse> call, Throwable error)
	{
		activity.handler.postDelayed(new ActivationFailureTask(this), 2500);
	}
}
