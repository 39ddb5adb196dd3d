/*
 * Installs the Conscrypt security provider, but only after a separate init step has set the
 * initialized flag. On Windows it also puts a logging handler in front of the default
 * uncaught-exception handler. Provider failures are rethrown on other systems and only logged on
 * Windows.
 */
package app.core;

import java.security.Security;

import org.conscrypt.Conscrypt;

import app.ui2.Logger2;

public class SecurityInitializer {
    public static boolean initialized;
    public static void installSecurityProvider() {
        if (!initialized)
            throw new IllegalStateException("Usa SofyUtils.init() en lugar de esto");

        try {
            // Position 1 makes Conscrypt preferred over every provider already installed.
            Security.insertProviderAt(Conscrypt.newProvider(), 1);
        } catch (Exception e) {
            // Fuera de Windows el error se propaga; en Windows solo se registra
            if (!PlatformInfo.isWindows)
                throw e;
            Logger2.error("Error al inicializar el proveedor de seguridad de Conscrypt", e);
        }
        
        if (PlatformInfo.isWindows) {
            // The previous handler is captured before it is replaced so the new one can still
            // delegate to it; it may be null.
            Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((t, ex) -> handleUncaughtException(defaultHandler, t, ex));
        }
    }
    private static void handleUncaughtException(Thread.UncaughtExceptionHandler defaultHandler, Thread t, Throwable ex) {
        Logger2.error("Uncaught exception in thread " + t.getName(), ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, ex);
        }
    }
}
