/*
 * Keeps a FingerprintBridge bound to the reader app's service. On connect it stores the service
 * interface in the owner's serviceBinder. On disconnect it clears that field and calls
 * bindReaderService, which unbinds this connection and binds a new one.
 */
package app.backup;

import app.fingerprint.ServiceStub;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Connection to the fingerprint app's service
 */
class FingerprintServiceConnection implements ServiceConnection
{

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {

        Log.e("onServiceConnected", "onServiceConnected");
        owner.serviceBinder = ServiceStub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        owner.serviceBinder = null;
        // Rebinds at once after any disconnect, so the binding is restored for as long as the
        // bridge stays bound.
        owner.bindReaderService();
    }

    final private FingerprintBridge owner;

    FingerprintServiceConnection(FingerprintBridge owner) {
        this.owner = owner;
    }
}
