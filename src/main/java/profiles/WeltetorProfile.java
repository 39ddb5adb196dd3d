/*
 * Standalone configuration with one fixed module name. Salt and key are null and version is zero,
 * so callers must cope with nulls; no auth is required and every PIN is rejected.
 */
package profiles;

import config.ModuleConfig;

public class WeltetorProfile implements ModuleConfig
{
	@Override
	public String getSalt()
	{
		return null;
	}

	@Override
	public int getVersion()
	{
		return 0;
	}

	@Override
	public boolean requiresAuth()
	{
		return false;
	}

	@Override
	public String[] getModules()
	{
		return new String[]{"modulo_weltetor"};
	}

	@Override
	public String getKey()
	{
		return null;
	}

	@Override
	public boolean checkPin(String pin)
	{
		return false;
	}
}
