/*
 * Dialog button listener for LaunchSettingsActivity that only cancels the dialog it belongs to;
 * the stored activity is not used.
 */
package com.bratatix.tpvand2.activities;

import android.content.DialogInterface;

class LaunchSettingsCancelListener implements DialogInterface.OnClickListener {
    final LaunchSettingsActivity activity;

    LaunchSettingsCancelListener(LaunchSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
