/*
 * Sets the shared pendientes.dbEngineService to the remote interface once the service connects and
 * clears it to null on disconnect, so callers must null-check it before use.
 */
package com.bratatix.tpvand2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import mainservice.MainServiceStub;

class DbEngineServiceConnection implements ServiceConnection {
    final pendientes owner;

    DbEngineServiceConnection(pendientes owner) {
        this.owner = owner;
    }

    public void onServiceDisconnected(ComponentName name) {
        pendientes.dbEngineService = null;
    }

    public void onServiceConnected(ComponentName name, IBinder binder) {
        AppUtils.logError("attemptDbEngineServiceConnection", "onServiceConnected");
        pendientes.dbEngineService = MainServiceStub.asInterface(binder);
    }
}
