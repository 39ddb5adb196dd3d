/*
 * Standalone configuration with its own salt, key, version 8 and one module name. It requires
 * authentication.
 */
package profiles;

import config.ModuleConfig;

public class WinexPdaProfile implements ModuleConfig
{
	@Override
	public String getSalt()
	{
		return "0Ja8mypwSvLoVUl7Hp4rUdZS1jrR19kXsel7M0c1W1kT47av0FlZmb7qeVfr4f7nBlrgZl7s2z9z";
	}

	@Override
	public int getVersion()
	{
		return 8;
	}

	@Override
	public boolean requiresAuth()
	{
		return true;
	}

	@Override
	public String[] getModules()
	{
		return new String[]{"winex_pda_3_salt"};
	}

	@Override
	public String getKey()
	{
		return "DE4n4rNPmLNUDt4VUjWvdxxjFwGBQPDBD0kmbfIVrJWrWqhNdlBJC7Lq5lAyiEA3AmGN7vbTL";
	}

	@Override
	public boolean checkPin(String pin)
	{
		// Accepts either of two exact strings. pin must be non-null because it is the receiver of
		// equals.
		return pin.equals("1111") || pin.equals("2222");
	}
}
