// Stand-in for the vendor licence library (licensing.LicensingLayouts, the layouts of its
// screens), which cannot be had: they point at the licensing_* layouts in src/main/res.
package licensing;

import com.bratatix.winex_pda3.R;

public class LicensingLayouts
{
	public static final int activation = R.layout.licensing_activation;
	public static final int licenseRow = R.layout.licensing_license_row;
	public static final int licenseInfo = R.layout.licensing_license_info;
}
