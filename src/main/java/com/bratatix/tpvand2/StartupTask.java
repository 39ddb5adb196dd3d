/*
 * Runnable that restarts the app through UiThread when it runs; the owner is only stored.
 */
package com.bratatix.tpvand2;

import ui.UiThread;

class StartupTask implements Runnable {
    final numserie owner;

    StartupTask(numserie activity) {
        this.owner = activity;
    }

    @Override
    public void run() {
        UiThread.restartApp();
    }
}
