/*
 * Connects WebSocketTestActivity to its service. On connect it stores the service and its
 * connection manager in the activity, marks it bound, registers the listener, refreshes the status
 * and logs. On disconnect it clears only the bound flag and logs.
 */
package com.bratatix.tpvand2.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.websocket.ServiceBinder;

/*
 * ServiceConnection used by WebSocketTestActivity.
 */
class WebSocketTestServiceConnection implements ServiceConnection {
    final WebSocketTestActivity activity;

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        // The cast needs the service to return a ServiceBinder; any other binder type throws
        // ClassCastException here.
        ServiceBinder binder = (ServiceBinder) iBinder;
        activity.service = binder.getService();
        activity.webSocketClient = activity.service.getConnectionManager();
        // bound is set before registerListener and updateStatus run, so those calls already see a
        // connected state.
        activity.bound = true;

        // Register listener
        activity.registerListener();

        // Update UI
        activity.updateStatus();
        activity.appendLog("Service connected");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the flag is cleared; service and webSocketClient still hold their previous
        // references.
        activity.bound = false;
        activity.appendLog("Service disconnected");
    }

    WebSocketTestServiceConnection(WebSocketTestActivity activity) {
        this.activity = activity;
    }
}
