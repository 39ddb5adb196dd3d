/*
 * Standalone configuration with its own fixed salt, key, version 5 and a single module name. It
 * requires authentication, and checkPin accepts only one exact string.
 */
package profiles;

import config.ModuleConfig;

public class PosSmartProfile implements ModuleConfig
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
		return new String[]{"loomis_pos_smart"};
	}

	@Override
	public String getKey()
	{
		return "APS0MIhf2eczRc6vWcft9ZB9lxubIhjCRbm3AHH72cU2SRGRooimETVCAC";
	}

	@Override
	public boolean checkPin(String pin)
	{
		// pin must be non-null, because equals is called on it.
		return pin.equals("1111");
	}
}
