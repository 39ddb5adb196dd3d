/*
 * Activity that acts on the action of the intent that launched it and then finishes. A "config"
 * action copies up to three boolean extras into the shared SyncConfig, saves it and sends
 * MainService an interrupt with a warm restart. "interruptService" only sends the interrupt, and
 * "getInstallKey" returns the install key as an activity result. "runInstaller" opens
 * InstallActivity, but only while sync is inactive.
 */
package com.bratatix.dbsync;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.bratatix.dbsync.install.activities.InstallActivity;

import dbsync.SyncConfig;
import app.ui2.Dialogs;

public class IntentReceiver extends Activity {

    SyncConfig config;

    private void sendInterrupt() {
        Intent serviceIntent = new Intent(this, MainService.class);
        serviceIntent.putExtra("interrupt", true);
        ContextCompat.startForegroundService(this, serviceIntent);
    }

    /**
     * Saves the config before the service is signalled, so the changed flags are stored by the
     * time the service receives the intent.
     */
    private void sendWarmRestart() {
        config.save();
        Intent serviceIntent = new Intent(this, MainService.class);
        serviceIntent.putExtra("interrupt", true);
        serviceIntent.putExtra("warmRestart", true);
        ContextCompat.startForegroundService(this, serviceIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = SyncConfig.getInstance();
        Intent intent = this.getIntent();

        // With no intent or no action there is nothing to dispatch, so the activity closes at
        // once.
        if (intent == null || intent.getAction() == null) {
            finish();
            return;
        }

        if (intent.getAction().equals("config")) {
            // Each extra falls back to the current value, so a caller can change one flag and
            // leave the others as they are.
            config.active = intent.getBooleanExtra("active", config.active);
            config.neverUpload = intent.getBooleanExtra("neverUpload", config.neverUpload);
            config.neverDownload = intent.getBooleanExtra("neverDownload", config.neverDownload);
            sendWarmRestart();
        }

        if (intent.getAction().equals("interruptService")) {
            sendInterrupt();
        }

        // The result reaches only a caller that started this activity for a result; the finish()
        // below hands it back.
        if (intent.getAction().equals("getInstallKey")) {
            Intent result = new Intent();
            result.putExtra("installKey", config.installKey);
            setResult(RESULT_OK, result);
        }

        if (intent.getAction().equals("runInstaller")) {
            if (config.active) {
                Dialogs.showMessage("No se puede realizar la operaci\u00f3n: El sincronizador ya esta activo.");
            } else {
                Intent installIntent = new Intent(this, InstallActivity.class);
                // Only a true extra is forwarded; a false or absent extra leaves the installer's
                // own default.
                if (intent.getBooleanExtra("noSatPassword", false)) {
                    installIntent.putExtra("noSatPassword", true);
                }
                startActivity(installIntent);
            }
        }

        // Every action ends here, including unknown ones and the case where the installer was just
        // started.
        finish();
    }
}
