/*
 * Passes salt and version through from the wrapped configuration, so inner must be non-null. It
 * fixes its own key, never requires auth and rejects every PIN.
 */
package profiles;

import com.bratatix.tpvand2.AppFlags;

import config.ModuleConfig;

public class SundayProfile implements ModuleConfig
{
	private ModuleConfig inner;

	public SundayProfile(ModuleConfig inner)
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
		// Always a single module name, picked by the one AppFlags flag tested: the first name when
		// it is set, otherwise the second.
		return new String[]{
			AppFlags.winex ?
				"modulo_sunday_winex_android" :
					"modulo_sunday_sicax_android"
		};
	}

	@Override
	public String getKey()
	{
		return "BYZqwxLiInrMo3uX0O9oJKnMNMneNtTWceKk5ohUJw9QeH2A9hxJ4Cf8uuhTiYGBf7BjxIAS04ynhbBs9o3av2";
	}

	@Override
	public boolean checkPin(String pin)
	{
		return false;
	}
}
