/*
 * Watches a text field and, when its content exactly equals expectedText and packageName is not
 * installed, asks the user to install that companion app. On confirmation, scheduleInstall posts
 * startInstall to the UI thread, which shows an indeterminate progress dialog and starts an
 * ApkDownloadTask from the URL chosen for the package. The task reports back to onInstallResult,
 * which either hands off to UpdateInstallerActivity or dismisses the dialog and shows an error.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextWatcher;

import app.sync.ApkDownloadTask;
import app.ui2.Dialogs;
import app.ui2.ProgressDialogs;

import com.bratatix.tpvand2.activities.UpdateInstallerActivity;
import com.bratatix.winex_pda3.R;

import util.StringUtils2;

import ui.UiThread;

class CompanionAppInstallWatcher implements TextWatcher {
    final config config;

    private String packageName;

    private String expectedText;

    private Activity activity;

    public CompanionAppInstallWatcher(config config, String packageName, String expectedText) {
        this.config = config;
        this.activity = config;
        this.packageName = packageName;
        this.expectedText = expectedText;
    }

    public void afterTextChanged(Editable editable) {
        // The match is exact and case-sensitive; partial typing or extra characters do nothing.
        if (!editable.toString().equals(this.expectedText))
            return;
        if (isPackageInstalled())
            return;
        Activity activity = this.activity;
        Dialogs.confirm(activity, activity.getString(R.string.SOFYLINK_MISSING), this::scheduleInstall);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private boolean isPackageInstalled() {
        try {
            // NameNotFoundException means the package is absent.
            return (this.activity.getPackageManager().getPackageInfo(this.packageName, PackageManager.GET_ACTIVITIES) != null);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            return false;
        }
    }

    private void onInstallResult(ProgressDialog progressDialog, boolean success, String message) {
        if (success) {
            // The progress dialog stays up until UpdateInstallerActivity invokes the dismiss
            // callback.
            UpdateInstallerActivity.start(this.activity, () -> dismissDialog(progressDialog));
            return;
        }
        ProgressDialogs.dismissDialog(progressDialog);
        // A null message from the task becomes blank through orDefault, so the error still shows
        // its fixed prefix.
        Dialogs.showError(this.activity.getString(R.string.ERROR_INSTALLING_APP) + "\n" + StringUtils2.orDefault(message, ""));
    }

    private String getUpdateUrl() {
        String str = this.packageName;
        // Only the two listed package names map to a download URL; any other name falls through to
        // the default return.
        switch (str) {
            case "com.bratatix.visorcliente":
                return "https://updates.example/update/VISORCLIENTE_UPDATE.zip";
            case "com.bratatix.cajonaut":
                return "https://updates.example/update/LINK_ANDROID_UPDATE.zip";
        }
        return "";
    }

    private static void dismissDialog(ProgressDialog progressDialog) {
        ProgressDialogs.dismissDialog(progressDialog);
    }

    private void scheduleInstall() {
        // Posting to the UI thread is needed because startInstall creates a dialog, which has to
        // happen on that thread.
        UiThread.runOnUiThread(() -> startInstall());
    }

    private void startInstall() {
        String uppdateUrl = getUpdateUrl();
        Activity activity = this.activity;
        ProgressDialog progressDialog = ProgressDialogs.showIndeterminate(activity, activity.getString(R.string.INSTALLING_APP));
        new ApkDownloadTask(uppdateUrl, (success, message) -> onInstallResult(progressDialog, success, message))
                .execute(new Void[0]);
    }
}
