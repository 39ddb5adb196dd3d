/*
 * Wraps another configuration and passes through only its salt and version. The module name, key
 * and auth settings are fixed here: no authentication is required and every PIN is rejected.
 */
package profiles;

import com.bratatix.tpvand2.AppFlags;

import config.ModuleConfig;

public class BeldaToProfile implements ModuleConfig
{
	private ModuleConfig inner;

	public BeldaToProfile(ModuleConfig inner)
	{
		this.inner = inner;
	}

	@Override
	public String[] getModules()
	{
		// Returns exactly one name. The first AppFlags flag wins if it is set, then the second; if
		// neither is set, the last name is used.
		return new String[]{
			AppFlags.posSmart ?
				"modulo_beldato_pos_smart_android" :
			AppFlags.winex ?
				"modulo_beldato_winex_android_salt" :
					"modulo_beldato_sicax_android_salt"
		};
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
	public String getKey()
	{
		return "K6iG9xXVSUyrJnNoH9mYO5d4de8CuaoXmWA4BMpaTmAeRwDi2qb1sP11KdOURPiwa3ThVbLDQygd";
	}

	@Override
	public boolean checkPin(String pin)
	{
		return false;
	}
}
