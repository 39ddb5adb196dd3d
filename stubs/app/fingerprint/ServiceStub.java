/*
 * Stand-in for the Stub of the fingerprint reader app's AIDL interface: asInterface wraps the
 * binder the service hands over.
 */
package app.fingerprint;

import android.os.IBinder;

public final class ServiceStub {

    private ServiceStub() {
    }

    public static ServiceInterface asInterface(IBinder binder) {
        if (binder == null) return null;
        return () -> binder;
    }
}
