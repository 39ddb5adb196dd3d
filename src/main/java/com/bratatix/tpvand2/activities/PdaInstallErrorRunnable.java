/*
 * Retry action run from the install error dialog; it calls retry on the activity's installer.
 */
package com.bratatix.tpvand2.activities;

class PdaInstallErrorRunnable implements Runnable {
    final PdaInstallResultListener owner;
    PdaInstallErrorRunnable(PdaInstallResultListener owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.activity.installer.retry();
    }
}
