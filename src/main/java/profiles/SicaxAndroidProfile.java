/*
 * Standalone configuration with its own salt, key and version 7. It lists four module names in a
 * fixed order and requires authentication.
 */
package profiles;

import config.ModuleConfig;

public class SicaxAndroidProfile implements ModuleConfig
{
	@Override
	public String getSalt()
	{
		return "lvQftEv1CLg64zYF8ztQmojsocf2SfsRBdQgZNBMYJu++4b0OhcsPgxuQW";
	}

	@Override
	public int getVersion()
	{
		return 7;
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
			"sicax_android_full_pdasync_salt",
			"sicax_android_full_salt",
			"sicax_android_normal_salt",
			"sicax_android_start_salt"
		};
	}

	@Override
	public String getKey()
	{
		return "OcemyTUBdOBt29ayOu8F86Cb6Hab643xASnp1wutf6nZM6w82InCsNJQCK";
	}

	@Override
	public boolean checkPin(String pin)
	{
		// Matches one exact string. A null pin throws NullPointerException, because equals is
		// called on it.
		return pin.equals("1111");
	}
}
