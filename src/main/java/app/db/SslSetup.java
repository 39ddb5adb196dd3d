package app.db;

import android.content.Context;

import java.security.Security;

import app.core.SecurityInitializer;
import app.ui2.Logger2;

/**
 * Makes TLS connections to the database server possible on every Android version: installs the
 * Conscrypt provider (TLS 1.2 and current ciphers) ahead of the platform's, once per process.
 */
public class SslSetup {

	/**
	 * With required false a provider that cannot be installed is only logged, and the platform's
	 * own TLS stays in use.
	 */
	public static synchronized void init(Context context, boolean required) {
		if (Security.getProvider("Conscrypt") != null) return;
		SecurityInitializer.initialized = true;
		try {
			SecurityInitializer.installSecurityProvider();
		} catch (Throwable e) {
			if (required) throw e;
			Logger2.error("No se ha podido instalar el proveedor de seguridad", e);
		}
	}
}
