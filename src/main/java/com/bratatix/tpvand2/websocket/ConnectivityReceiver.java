/*
 * Watches network-change broadcasts and reconnects the owning service's WebSocketManager. When the
 * device has an active network and the manager reports it is not connected, it posts a reconnect
 * on the main thread two seconds later. It keeps only a reference to the service and reads the
 * service's connectionManager field both when the broadcast arrives and again when the delayed
 * call runs.
 */
package com.bratatix.tpvand2.websocket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

class ConnectivityReceiver extends BroadcastReceiver {
    final WebSocketService service;

    ConnectivityReceiver(WebSocketService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager)
            context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network; a network that is still
            // connecting also counts as connected, so a reconnect can be scheduled before the link
            // is fully up.
            final boolean isConnected = info != null &&
                info.isConnectedOrConnecting();
            Log.d("WebSocketService", "Network change: " +
                (isConnected ? "connected" : "disconnected"));
            // Reconnect is scheduled only on the connected branch, and only when the manager
            // exists and is currently down.
            if (isConnected && service.connectionManager != null &&
                !service.connectionManager.isConnected()) {
                // Reconnect after a short delay
                new Handler(Looper.getMainLooper())
                    .postDelayed(this::reconnect, 2000);
            }
        }
    }

    private void reconnect() {
        service.connectionManager.connect();
    }
}
