// Stand-in for the vendor licence library (licensing.LicenseApiClient), which cannot be had.
package licensing;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Callback;

/**
 * Client of the vendor's licence server: account login, licence polls for a request key, and the
 * QR images of a request key. There is no server: every request fails on the main thread, as a
 * request without network does.
 */
public class LicenseApiClient
{
	public void login(String username, String password, Callback<JsonObject> callback)
	{
		fail(callback);
	}

	public void fetchLicense(String key, Callback<LicenseStatusResponse> callback)
	{
		fail(callback);
	}

	/**
	 * The licences of a login answer's "onlineLicenses" array.
	 */
	public List<OnlineLicense> parseLicenses(JsonArray array)
	{
		List<OnlineLicense> licenses = new ArrayList<OnlineLicense>();

		for(JsonElement element : array)
		{
			JsonObject o = element.getAsJsonObject();
			OnlineLicense license = new OnlineLicense();
			license.id = text(o, "id");
			license.code = text(o, "code");
			license.name = text(o, "name");
			license.type = text(o, "type");
			license.status = text(o, "status");
			license.expiration = o.has("expiration") && !o.get("expiration").isJsonNull() ? new Date(o.get("expiration").getAsLong()) : null;
			license.daysLeft = o.has("daysLeft") ? o.get("daysLeft").getAsInt() : 0;
			license.valid = o.has("valid") && o.get("valid").getAsBoolean();
			licenses.add(license);
		}

		return licenses;
	}

	/**
	 * QR of the request key for the module.
	 */
	public QrBuilder encodeQr(String module, String key)
	{
		return new QrBuilder(module + " " + key);
	}

	/**
	 * QR of the server's data for the request key, or of the key alone when there is none.
	 */
	public QrBuilder buildQr(String module, String key, String qrData)
	{
		return qrData != null ? new QrBuilder(qrData) : encodeQr(module, key);
	}

	private static String text(JsonObject o, String name)
	{
		return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
	}

	private static <T> void fail(Callback<T> callback)
	{
		new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(null, new IOException("No hay servidor de licencias")));
	}
}
