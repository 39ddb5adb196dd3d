/*
 * Completion action for UpdateInstallerTask that finishes the installer activity and then runs
 * that activity's listener when one is set.
 */
package com.bratatix.tpvand2.activities;

import app.trazas.InstallAction;

class UpdateInstallerFinishTask implements InstallAction {
    final UpdateInstallerTask task;

    @Override
    public void run() throws Exception {
        // finish only asks for the activity to close, so the listener below still runs in this
        // call.
        task.activity.finish();

        if (task.activity.listener != null) {
            task.activity.listener.run();
        }
    }

    UpdateInstallerFinishTask(UpdateInstallerTask task) {
        this.task = task;
    }
}
