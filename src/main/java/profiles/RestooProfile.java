/*
 * Passes salt and version through from the wrapped configuration, so inner must be non-null. It
 * fixes its own key, never requires auth and rejects every PIN.
 */
package profiles;

import com.bratatix.tpvand2.AppFlags;

import config.ModuleConfig;

public class RestooProfile implements ModuleConfig
{
	private ModuleConfig inner;

	public RestooProfile(ModuleConfig inner)
	{
		this.inner = inner;
	}

	@Override
	public String getSalt()
	{
		return inner.getSalt();
	}

	@Override
	public int getVersion()
	{
		return inner.getVersion();
	}

	@Override
	public boolean requiresAuth()
	{
		return false;
	}

	@Override
	public String[] getModules()
	{
		// Always a single module name, picked by the one AppFlags flag tested: the first name when
		// it is set, otherwise the second.
		return new String[]{
			AppFlags.winex ?
				"modulo_restoo_winex_android_salt" :
					"modulo_restoo_sicax_android_salt"
		};
	}

	@Override
	public String getKey()
	{
		return "P2iG9xXVSUyrJnNoH9mYO5d4de8CuaoXmWA4BMpaTmAeRwDi2qb1sP11KdOURPiwa3ThVbLDQygd";
	}

	@Override
	public boolean checkPin(String pin)
	{
		return false;
	}
}
