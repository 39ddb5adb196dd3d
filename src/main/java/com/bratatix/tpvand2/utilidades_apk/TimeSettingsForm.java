package com.bratatix.tpvand2.utilidades_apk;

import android.content.DialogInterface;

/**
 * Yes button of the utilities question about the slow-query log settings: runs ApplyTimeTask on the
 * UI thread, since it reads the screen's fields.
 */
class TimeSettingsForm implements DialogInterface.OnClickListener {
    final inicial activity;

    TimeSettingsForm(inicial activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.runOnUiThread(new ApplyTimeTask(this));
    }
}
