/*
 * Starts an install with no zip stream and with overwrite on, and chains an
 * UpdateInstallerFinishTask. That task reaches the installer activity through this object's
 * activity field.
 */
package com.bratatix.tpvand2.activities;

import app.trazas.InstallAction;

class UpdateInstallerTask implements InstallAction {
    final UpdateInstallerActivity activity;
    final String                  path;
    final String                  name;

    UpdateInstallerTask(UpdateInstallerActivity activity, String path, String name) {
        this.activity = activity;
        this.path = path;
        this.name = name;
    }

    @Override
    public void run() throws Exception {
        // A null stream is passed here, unlike UpdateInstallerStreamTask, which supplies an open
        // zip stream.
        activity.findAndInstallApk(null, path, name, true, new UpdateInstallerFinishTask(this));
    }
}
