// Stand-in for the vendor licence library (licensing.LicensingStrings, the messages of its
// screens), which cannot be had: they point at the licensing_* strings in src/main/res.
package licensing;

import com.bratatix.winex_pda3.R;

public class LicensingStrings
{
	public static final int rejectedKeyMessage = R.string.licensing_rejected_key;
	public static final int lockedKeyMessage = R.string.licensing_locked_key;
	public static final int pendingMessage = R.string.licensing_pending;
	public static final int wrongKeyMessage = R.string.licensing_wrong_key;
}
