/*
 * Handles the close button of AntifraudeWeltetorActivity by choosing one of three outcomes: exit
 * the whole app, restart it, or just finish the screen. The choice depends on the stored region
 * parameter and on the activity's pendingFlag.
 */
package com.bratatix.tpvand2.activities;

import android.view.View;

import app.model.AppParamDefinitions;
import app.ui2.Dialogs;
import ui.UiThread;

class AntifraudeCloseListener implements View.OnClickListener {
    final AntifraudeWeltetorActivity activity;

    AntifraudeCloseListener(AntifraudeWeltetorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty stored region is checked first, so the app exits after confirmation even when
        // pendingFlag is set.
        if (AppParamDefinitions.weltetorRegion.getValue().equals("")) {
            Dialogs.confirm("No hay región seleccionada guardada. Se cerrará la aplicación.", () -> closeApp());
        } else if (activity.pendingFlag) {
            Dialogs.confirm("Se reiniciará la aplicación para aplicar los cambios", () -> restartApp());
        } else {
            // With a region stored and nothing pending, the activity closes with no confirmation
            // dialog.
            activity.finish();
        }
    }

    private static void restartApp() {
        UiThread.restartApp();
    }

    private static void closeApp() {
        UiThread.exit();
    }
}
