// Stand-in for the vendor licence library (licensing.LicenseAddon), which cannot be had.
package licensing;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import config.ModuleConfig;

import java.util.UUID;

/**
 * Offline licence of one module config on this device: the request key the user quotes, and the
 * check of the activation key typed in. The stand-in rejects every key, so nothing is activated.
 */
public class LicenseAddon
{
	private final Context context;
	private final ModuleConfig config;
	private final LicenseInfo info;
	private String activation = "";

	public LicenseAddon(Context context, ModuleConfig config)
	{
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.config = config;
		this.info = new LicenseInfo(config);
	}

	/**
	 * Every key is rejected.
	 */
	public KeyStatus getStatus(String key)
	{
		return new KeyStatus(true, false);
	}

	public LicenseInfo getLicenseInfo()
	{
		return info;
	}

	public LicenseInfo getLicense()
	{
		return info;
	}

	/**
	 * Keeps the key as this device's activation when the local check takes it; it takes none.
	 */
	public void register(String key)
	{
		if(info.checkKey(key))
		{
			activation = key;
		}
	}

	/**
	 * No key waits for the server's answer.
	 */
	public boolean isPending()
	{
		return false;
	}

	/**
	 * Takes over an online licence: the licence server refuses, so there is none to apply.
	 */
	public void applyLicense()
	{
	}

	/**
	 * Request key of this device and module, the one the user quotes to get an activation key.
	 */
	public String getKey()
	{
		String text = getDeviceId() + "|" + config.getSalt() + "|" + config.getVersion() + "|" + info.getModules()[0];
		return CryptoUtils.hash(text).substring(0, 20).toUpperCase();
	}

	/**
	 * Activation key held; empty while none is.
	 */
	public String getActivation()
	{
		return activation;
	}

	public boolean isFlagged()
	{
		return false;
	}

	/**
	 * Android id of the device, or a random id kept in the preferences when there is none.
	 */
	public String getDeviceId()
	{
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		if(id != null && !id.isEmpty())
		{
			return id;
		}

		SharedPreferences prefs = context.getSharedPreferences("licensing", Context.MODE_PRIVATE);
		id = prefs.getString("deviceId", null);

		if(id == null)
		{
			id = UUID.randomUUID().toString();
			prefs.edit().putString("deviceId", id).apply();
		}

		return id;
	}

	public String getDeviceKey()
	{
		return CryptoUtils.hash(getDeviceId());
	}

	public String getSerial()
	{
		return getKey();
	}

	/**
	 * Id of the licence activated here: its activation key; empty while none is.
	 */
	public String getLicenseId()
	{
		return getActivation();
	}
}
