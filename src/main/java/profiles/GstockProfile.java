/*
 * Delegates salt and version to the wrapped configuration, so inner must be non-null. The module
 * name and key are fixed here, no authentication is required and checkPin rejects every input.
 */
package profiles;

import com.bratatix.tpvand2.AppFlags;

import config.ModuleConfig;

public class GstockProfile implements ModuleConfig
{
	private ModuleConfig inner;

	public GstockProfile(ModuleConfig inner)
	{
		this.inner = inner;
	}

	@Override
	public String[] getModules()
	{
		// Always one name. The first AppFlags flag is checked before the second; if neither is
		// set, the last name is used.
		return new String[]{
			AppFlags.posSmart ?
				"modulo_gstock_pos_smart_android" :
			AppFlags.winex ?
				"modulo_gstock_winex_android_salt" :
					"modulo_gstock_sicax_android_salt"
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
		return "uUKRsZyrlPsLBMrpxdjZj65zkkjvKk5NiY3nwqzhhYa38wyT0rKRTO8u9Rm85dBtNSLpbrF0mz1s";
	}

	@Override
	public boolean checkPin(String pin)
	{
		return false;
	}
}
