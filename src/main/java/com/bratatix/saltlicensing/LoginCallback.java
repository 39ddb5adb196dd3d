/*
 * Handles the Retrofit reply to the online login. Only a successful reply whose body has result
 * set to true replaces the activity's licence list with the parsed onlineLicenses and clears the
 * selection. Any other reply, or a failed call, only changes the status text.
 */
package com.bratatix.saltlicensing;

import android.widget.BaseAdapter;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to the online login: fills the activity's licence list, or says why it failed.
 */
class LoginCallback implements Callback<JsonObject>
{

	final ActivationActivity activity;

	LoginCallback(ActivationActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
	{
		JsonObject body = response.body();

		if(!response.isSuccessful() || body == null || !body.has("result") || !body.get("result").getAsBoolean())
		{
			// 401 and 403 are wrong credentials; any other failure shows its code.
			activity.loginStatusText.setText(response.code() == 401 || response.code() == 403 ? "Usuario o contraseña incorrectos." : "Error " + response.code() + " al iniciar sesión.");
			return;
		}

		activity.licenses.clear();
		activity.licenses.addAll(activity.licenseClient.parseLicenses(body.getAsJsonArray("onlineLicenses")));
		// The old selection belongs to the previous list, so it is dropped before the rows are
		// redrawn.
		activity.selectedLicense = null;
		((BaseAdapter)activity.licenseList.getAdapter()).notifyDataSetChanged();
		activity.loginStatusText.setText("Sesión iniciada.");
	}

	@Override
	public void onFailure(Call<JsonObject> call, Throwable error)
	{
		// Retrofit calls onFailure when no HTTP reply arrived, which is why this message points to
		// the connection.
		activity.loginStatusText.setText("Error iniciando sesión, compruebe su conexión a internet.");
	}
}
