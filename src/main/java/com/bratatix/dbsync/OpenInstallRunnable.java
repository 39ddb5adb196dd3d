/*
 * Stops MainService, opens InstallActivity from the settings screen, then finishes that screen so
 * going back does not return to it.
 */
package com.bratatix.dbsync;

import com.bratatix.dbsync.install.activities.InstallActivity;

class OpenInstallRunnable implements Runnable {
    final SettingsActivity activity;

    @Override
    public void run() {
        MainService.stop();
        InstallActivity.start(this.activity);
        this.activity.finish();
    }

    OpenInstallRunnable(SettingsActivity a) {
        this.activity = a;
    }
}
