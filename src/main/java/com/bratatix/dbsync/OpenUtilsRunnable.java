/*
 * Stops MainService and opens UtilsActivity with the noSatPassword extra set to true; unlike the
 * install path, the settings activity is not finished and stays underneath.
 */
package com.bratatix.dbsync;

import android.content.Intent;

class OpenUtilsRunnable implements Runnable {
    final SettingsActivity activity;

    @Override
    public void run() {
        MainService.stop();
        Intent intent = new Intent();
        intent.setClass(activity, UtilsActivity.class);
        intent.putExtra("noSatPassword", true);
        this.activity.startActivity(intent);
    }

    OpenUtilsRunnable(SettingsActivity a) {
        this.activity = a;
    }
}
