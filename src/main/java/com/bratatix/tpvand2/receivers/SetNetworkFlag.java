/*
 * Runnable that NetworkChangeReceiver posts to the UI thread to set the shared wifiLost flag when
 * connectivity is lost.
 */
package com.bratatix.tpvand2.receivers;

class SetNetworkFlag implements Runnable {
    final NetworkChangeReceiver receiver;

    SetNetworkFlag(NetworkChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (!NetworkChangeReceiver.wifiLost) NetworkChangeReceiver.wifiLost = true;
    }
}
