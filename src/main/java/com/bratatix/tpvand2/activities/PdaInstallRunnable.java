/*
 * Runnable that starts the install by calling startInstall on the given PdaInstallActivity.
 */
package com.bratatix.tpvand2.activities;

import com.bratatix.tpvand2.AppUtils;

class PdaInstallRunnable implements Runnable {
    PdaInstallRunnable(PdaInstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startInstall();
    }

    final PdaInstallActivity activity;
}
