/*
 * Wraps another configuration, passing through only its salt and version, which needs a non-null
 * inner. It fixes its own key, requires no auth and rejects every PIN.
 */
package profiles;

import config.ModuleConfig;

public class WrappedKeyProfile implements ModuleConfig
{
	private ModuleConfig inner;

	public WrappedKeyProfile(ModuleConfig inner)
	{
		this.inner = inner;
	}

	@Override
	public String getSalt()
	{
		return inner.getSalt();
	}

	@Override
	public int getVersion()
	{
		return inner.getVersion();
	}

	@Override
	public boolean requiresAuth()
	{
		return false;
	}

	@Override
	public String[] getModules()
	{
		// Returns null rather than an empty array, so callers must check before iterating.
		return null;
	}

	@Override
	public String getKey()
	{
		return "cfJO0YxjSdcSfQAcYIHLYIPD5wHxRCcfyoc5SSMuK3WruTFmpRLJ69Rr9s8YgpBo92UAAE9kKXBt";
	}

	@Override
	public boolean checkPin(String pin)
	{
		return false;
	}
}
