/*
 * When tableTimeAmount is on, refreshes the pending list only if the pendientes instance is the
 * current activity and has window focus.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Activity;

import ui.UiThread;

class WindowFocusCheckRunnable implements Runnable {
    @Override
    public void run() {
        if (AppParamDefinitions.tableTimeAmount.getBoolean()) {
            Activity current = UiThread.currentActivity();
            Activity pendingActivity = pendientes.instance;
            if (current == pendingActivity && pendingActivity.hasWindowFocus()) {
                pendientes.refreshPending();
            }
        }
    }
}
