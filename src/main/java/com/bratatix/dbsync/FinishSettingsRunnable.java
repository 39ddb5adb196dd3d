/*
 * Stops MainService and then closes the settings activity it was built with.
 */
package com.bratatix.dbsync;

class FinishSettingsRunnable implements Runnable {
    final SettingsActivity activity;

    @Override
    public void run() {
        MainService.stop();
        this.activity.finish();
    }

    FinishSettingsRunnable(SettingsActivity a) {
        this.activity = a;
    }
}
