// Stand-in for the vendor licence library (the user of an online licence), which cannot be had.
package licensing;

/**
 * User of the online account that holds a licence.
 */
public class LicenseUser
{
	private final String name;

	public LicenseUser(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
