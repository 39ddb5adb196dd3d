/*
 * Broadcast receiver that passes every intent it gets, with its context, to its
 * FingerprintBridge's onResult; the bridge registers it for the "com.bratatix.fichadas" action.
 */
package app.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the results sent by the fingerprint app
 */
class FichadaReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        owner.onResult(context, intent);
    }

    final private FingerprintBridge owner;

    FichadaReceiver(FingerprintBridge owner) {
        this.owner = owner;
    }
}
