/*
 * Deferred InstallAction that stores the arguments for a findAndInstallApk call on a zip stream.
 * When run, it passes them to the activity unchanged.
 */
package com.bratatix.tpvand2.activities;

import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

import app.trazas.InstallAction;

class UpdateInstallerStreamTask implements InstallAction {
    final UpdateInstallerActivity activity;
    final ZipArchiveInputStream   stream;
    final String                  name;
    final String                  path;
    final boolean                 overwrite;
    /**
     * Handed on to findAndInstallApk; this task never runs it itself.
     */
    final InstallAction           callback;

    UpdateInstallerStreamTask(UpdateInstallerActivity activity,
                              ZipArchiveInputStream stream,
                              String name,
                              String path,
                              boolean overwrite,
                              InstallAction callback) {
        this.activity = activity;
        this.stream = stream;
        this.name = name;
        this.path = path;
        this.overwrite = overwrite;
        this.callback = callback;
    }

    @Override
    public void run() throws Exception {
        // Arguments are passed in the order the fields were captured, with the stored stream
        // first.
        activity.findAndInstallApk(stream, name, path, overwrite, callback);
    }
}
