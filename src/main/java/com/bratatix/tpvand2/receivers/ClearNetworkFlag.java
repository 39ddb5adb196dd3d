/*
 * Runnable that NetworkChangeReceiver posts to the UI thread to clear the shared wifiLost flag
 * when a connection returns.
 */
package com.bratatix.tpvand2.receivers;

class ClearNetworkFlag implements Runnable {
    final NetworkChangeReceiver receiver;

    ClearNetworkFlag(NetworkChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (NetworkChangeReceiver.wifiLost) NetworkChangeReceiver.wifiLost = false;
    }
}
