/*
 * Passes salt and version through from the wrapped configuration, so inner must be non-null. It
 * fixes its own key, never requires auth and rejects every PIN.
 */
package profiles;

import com.bratatix.tpvand2.AppFlags;

import config.ModuleConfig;

public class FidelizacionProfile implements ModuleConfig
{
	private ModuleConfig inner;

	public FidelizacionProfile(ModuleConfig inner)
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
				"modulo_fidelizacion_winex_android" :
					"modulo_fidelizacion_sicax_android"
		};
	}

	@Override
	public String getKey()
	{
		return "KOgP7OylHOyvetsfConcbzoVMvGan2y2tW3XVw0nMgFV5cHzHao2p6ozpd1zB8b0zJGAFe5gSXurHqYkpQTWtk";
	}

	@Override
	public boolean checkPin(String pin)
	{
		return false;
	}
}
