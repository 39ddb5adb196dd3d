/*
 * Wraps another configuration, passing through only its salt and version, which needs a non-null
 * inner. It fixes its own key, requires no auth and rejects every PIN.
 */
package profiles;

import config.ModuleConfig;

public class FallbackProfile implements ModuleConfig
{
	private ModuleConfig inner;

	public FallbackProfile(ModuleConfig inner)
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
		return "XWgi439eV7wz9hCyLS2uTEVac14y6d56T9ruquPD96Mp5wRrtzgfWj5XaC6kHgEQAG27C0LyfC7h";
	}

	@Override
	public boolean checkPin(String pin)
	{
		return false;
	}
}
