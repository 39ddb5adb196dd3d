/*
 * On success, sets TpvConfig so parameters are imported at the next start and saves that setting;
 * errors are ignored.
 */
package com.bratatix.tpvand2.activities;

import app.model.TpvConfig;
import callbacks.ResultCallback;

class LaunchSettingsCallback implements ResultCallback {
    final LaunchSettingsActivity activity;

    @Override
    public void onSuccess() {
        // The flag is set before save so that the persisted config carries it.
        TpvConfig.importParamsOnStart = true;
        TpvConfig.save();
    }

    @Override
    public void onError(Exception e) {
    }

    LaunchSettingsCallback(LaunchSettingsActivity activity) {
        this.activity = activity;
    }
}
