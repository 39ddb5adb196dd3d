/*
 * Click handler that asks "¿Está seguro?" and, only on confirmation, clears the DatabaseMigrator's
 * stored status and then restarts the app.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.migration.DatabaseMigrator;
import ui.UiThread;
import app.ui2.Dialogs;

class ConfirmActionListener implements View.OnClickListener {

    final config owner;

    ConfirmActionListener(config owner) {
        this.owner = owner;
    }

    private static void resetData() {
        new DatabaseMigrator().clearStatus();
        UiThread.restartApp();
    }

    public void onClick(View view) {
        Dialogs.confirm("¿Está seguro?", () -> resetData());
    }
}
