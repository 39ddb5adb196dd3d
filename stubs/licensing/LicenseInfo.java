// Stand-in for the vendor licence library (the local licence of a LicenseAddon), which cannot be had.
package licensing;

import config.ModuleConfig;

import java.util.Date;

/**
 * The local licence of one module config. The stand-in holds no licence and accepts no key.
 */
public class LicenseInfo
{
	private final ModuleConfig config;
	/**
	 * End of the licence; null means no end date.
	 */
	public Date expiry;
	/**
	 * The licence has ended; with no licence there is nothing in force.
	 */
	public boolean expired = true;
	/**
	 * Days until expiry.
	 */
	public int daysLeft;

	LicenseInfo(ModuleConfig config)
	{
		this.config = config;
	}

	public boolean hasLicense()
	{
		return false;
	}

	/**
	 * Whether the local licence takes this key: never, as there is no licence.
	 */
	public boolean checkKey(String key)
	{
		return false;
	}

	public String[] getModules()
	{
		String[] modules = config.getModules();
		return modules != null ? modules : new String[]{""};
	}
}
