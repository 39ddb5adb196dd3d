// Stand-in for the vendor licence library (licensing.LicenseStatusResponse), which cannot be had.
package licensing;

/**
 * The licence server's answer to a poll for a request key.
 */
public class LicenseStatusResponse
{
	private String qrData;
	private String licenseKey;

	public String getQrData()
	{
		return qrData;
	}

	/**
	 * Activation key issued for the request key; null while none is.
	 */
	public String getLicenseKey()
	{
		return licenseKey;
	}
}
