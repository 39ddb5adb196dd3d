/*
 * Click handler that sets the activity's pendingFlag and opens NorneRexImportCertificateActivity
 * for a result with request code 1000; a failure to start it is only logged.
 */
package com.bratatix.tpvand2.activities;

import android.content.Intent;
import android.view.View;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

class ImportCertificateListener implements View.OnClickListener {
    final AntifraudeWeltetorActivity activity;

    ImportCertificateListener(AntifraudeWeltetorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The flag is set before the activity is started, so it stays set even if
            // startActivityForResult throws.
            activity.pendingFlag = true;

            Intent intent = new Intent(activity, NorneRexImportCertificateActivity.class);
            activity.startActivityForResult(intent, 1000);
        } catch (Exception ex) {
            Logger2.error(activity.getResources().getString(R.string.ERROR_GUARDANDO_WELTETOR) +
                    ex.toString());
        }
    }
}
