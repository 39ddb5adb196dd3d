/*
 * Stand-in for the AIDL interface of the fingerprint reader app's service (vendor AIDL). The
 * project only keeps the binder it gets, so the interface has no calls of its own.
 */
package app.fingerprint;

import android.os.IInterface;

public interface ServiceInterface extends IInterface {
}
