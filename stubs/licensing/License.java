// Stand-in for the vendor licence library (licensing.License), which cannot be had.
package licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import config.ModuleConfig;

import java.util.function.Consumer;

/**
 * Online (pay per use) licence of one module config, held through the vendor's licence server.
 * The stand-in has no server: every request is answered with failure on the main thread, so the
 * licence is never enabled.
 */
public class License
{
	private final Context context;
	private final ModuleConfig config;
	private boolean enabled;
	private LicenseUser user;
	private OnlineLicense license;

	public License(Context context, ModuleConfig config)
	{
		this.context = context;
		this.config = config;
	}

	/**
	 * Asks the server for the licence assigned to this device; done gets whether it answered.
	 */
	public void load(Consumer<Boolean> done)
	{
		answer(done);
	}

	/**
	 * Assigns the account's licence licenseId to this device; done gets whether it was assigned.
	 */
	public void activate(String licenseId, String username, String password, Consumer<Boolean> done)
	{
		answer(done);
	}

	/**
	 * An offline key was taken: the server is asked again for this device's licence.
	 */
	public void onActivated()
	{
		load(answered -> { });
	}

	/**
	 * Gives the licence of this device back; the local state is cleared.
	 */
	public void release()
	{
		enabled = false;
		user = null;
		license = null;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public LicenseUser getUser()
	{
		return user;
	}

	public OnlineLicense getLicense()
	{
		return license;
	}

	private static void answer(Consumer<Boolean> done)
	{
		new Handler(Looper.getMainLooper()).post(() -> done.accept(false));
	}
}
