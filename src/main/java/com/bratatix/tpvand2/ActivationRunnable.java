/*
 * Opens the licence activation form with the numserie screen's module and main licences, then
 * closes that screen.
 */
package com.bratatix.tpvand2;

import com.bratatix.saltlicensing.ActivationActivity;

class ActivationRunnable implements Runnable {
    final numserie owner;

    ActivationRunnable(numserie activity) {
        this.owner = activity;
    }

    public void run() {
        ActivationActivity.launchWithForm(this.owner, owner.moduleLicense, owner.mainLicense, false, false, null, AppFlags.activationOptions);
        owner.finish();
    }
}
