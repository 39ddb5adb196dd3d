/*
 * Standalone configuration with its own salt, key, version 9 and one module name. It requires
 * authentication.
 */
package profiles;

import config.ModuleConfig;

public class SicaxPdaProfile implements ModuleConfig
{
	@Override
	public String getSalt()
	{
		return "WT0W9GwVvofxrnqOFVlKAGmad46eJ3tbGCguWC22Kl0iOZi8eF06EAAFCQX9BTViCn2p4sg8HtPU";
	}

	@Override
	public int getVersion()
	{
		return 9;
	}

	@Override
	public boolean requiresAuth()
	{
		return true;
	}

	@Override
	public String[] getModules()
	{
		return new String[]{"sicax_pda_3_salt"};
	}

	@Override
	public String getKey()
	{
		return "rF8USRAuVMsan0JkAsaWjGaWRplK8QKbAXpkVSdGFGCne7g4ynuQ5OzNooRDd1o9sanPp7oiQC";
	}

	@Override
	public boolean checkPin(String pin)
	{
		// Accepts either of two exact strings. pin must be non-null because it is the receiver of
		// equals.
		return pin.equals("1111") || pin.equals("2222");
	}
}
