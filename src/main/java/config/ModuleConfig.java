package config;

/**
 * Licence settings of one product or module: the salt and version of its keys, the module names
 * a licence may carry, the product key, and the pins that unlock its screens. The classes in
 * profiles/ implement it; a wrapping profile takes salt and version from the one it wraps.
 */
public interface ModuleConfig
{
	String getSalt();

	int getVersion();

	boolean requiresAuth();

	/**
	 * Module names a licence for this config may carry; null when it has none of its own.
	 */
	String[] getModules();

	String getKey();

	boolean checkPin(String pin);
}
