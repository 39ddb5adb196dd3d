/*
 * Click handler that applies the database chosen in the activity's spinner. It refuses items
 * flagged as unavailable and ignores a choice equal to the current TpvConfig.dbName. Otherwise it
 * stores and saves the new name, and closes the activity once the user dismisses the confirmation
 * message.
 */
package com.bratatix.tpvand2.activities;

import android.view.View;

import app.model.ComboItem;
import app.model.TpvConfig;
import app.ui2.Dialogs;

class CambioBDConfirmListener implements View.OnClickListener {
    final CambioBDactivity activity;

    CambioBDConfirmListener(CambioBDactivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ComboItem item = (ComboItem) activity.bdSpinner.getSelectedItem();
        if (!item.available) {
            Dialogs.showWarning(activity, "Esta base de datos aún no está disponible para su uso");
        }
        else {
            String bdName = TpvConfig.dbName;

            if (item.value.equals(bdName)) {
                Dialogs.showInfo(activity, "Ya está seleccionada esta base de datos");
            }
            else {
                // The static field is changed before save is called, so save persists the new
                // name.
                TpvConfig.dbName = item.value;
                TpvConfig.save();

                Dialogs.showMessage(activity, "Base de datos cambiada a: " + item.label, () -> {
                    finishActivity();
                });
            }
        }
    }

    private void finishActivity() {
        activity.finish();
    }
}
