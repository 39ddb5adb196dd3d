/*
 * Click handler that, once the activity's validateAndRun lets it proceed, saves the settings and
 * shows a message whose dismissal restarts the app through UiThread.
 */
package com.bratatix.tpvand2.activities;

import android.view.View;

import app.ui2.Dialogs;
import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.SQLException;

import ui.UiThread;

class RestartAppListener implements View.OnClickListener {
    final AntifraudeWeltetorActivity activity;

    RestartAppListener(AntifraudeWeltetorActivity activity) {
        this.activity = activity;
    }

    private void restartApp() {
        try {
            activity.saveSettings();
            // The restart is reached only after a successful save; a SQLException is logged and
            // the app keeps running.
            Dialogs.showMessage("Se reiniciará la aplicación para aplicar los cambios", RestartAppListener::restart);
        } catch (SQLException ex) {
            Logger2.error(activity.getResources().getString(R.string.ERROR_GUARDANDO_WELTETOR) +
                    ex.toString());
        }
    }

    private static void restart() {
        UiThread.restartApp();
    }

    @Override
    public void onClick(View v) {
        activity.validateAndRun(() -> restartApp(), false);
    }
}
