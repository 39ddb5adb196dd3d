/*
 * Runnable that sets TpvConfig to import parameters at the next start and saves it, the same
 * effect as LaunchSettingsCallback's success path.
 */
package com.bratatix.tpvand2.activities;

import app.model.TpvConfig;

class LaunchSettingsReloadRunnable implements Runnable {
    final LaunchSettingsActivity activity;

    @Override
    public void run() {
        TpvConfig.importParamsOnStart = true;
        TpvConfig.save();
    }

    LaunchSettingsReloadRunnable(LaunchSettingsActivity activity) {
        this.activity = activity;
    }
}
