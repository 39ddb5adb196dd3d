/*
 * Standalone configuration requiring authentication, with four module names in a fixed order. Its
 * salt, key, version 5 and PIN rule are the same as PosSmartProfile's.
 */
package profiles;

import config.ModuleConfig;

public class WinexAndroidProfile implements ModuleConfig
{
	@Override
	public String getSalt()
	{
		return "WK8BmisC7B+5hByusLuBg9xBVIKPinDt2RavunDXlbCMJq91MOvFWnRC6n";
	}

	@Override
	public int getVersion()
	{
		return 5;
	}

	@Override
	public boolean requiresAuth()
	{
		return true;
	}

	@Override
	public String[] getModules()
	{
		return new String[]{
			"winex_android_full_salt",
			"winex_android_full_pdasync_salt",
			"winex_android_normal_salt",
			"winex_android_start_salt"
		};
	}

	@Override
	public String getKey()
	{
		return "APS0MIhf2eczRc6vWcft9ZB9lxubIhjCRbm3AHH72cU2SRGRooimETVCAC";
	}

	@Override
	public boolean checkPin(String pin)
	{
		// Matches one exact string. A null pin throws NullPointerException, because equals is
		// called on it.
		return pin.equals("1111");
	}
}
