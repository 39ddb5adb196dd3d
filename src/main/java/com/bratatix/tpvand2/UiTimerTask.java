/*
 * Timer task that runs on the timer's background thread and passes the refresh to the activity's
 * UI thread by posting a RefreshRunnable.
 */
package com.bratatix.tpvand2;

import java.util.TimerTask;

class UiTimerTask extends TimerTask {
    final ParametrosActivity activity;

    UiTimerTask(ParametrosActivity parametrosActivity) {
        this.activity = parametrosActivity;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        this.activity.runOnUiThread(new RefreshRunnable(this));
    }
}
