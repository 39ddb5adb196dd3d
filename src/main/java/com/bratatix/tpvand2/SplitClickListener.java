/*
 * Toggles selecmesa.splitMode on each click. While on, splitButton shows the state drawable in the
 * secondary colour with white text; off restores the plain drawable.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.graphics.Color;
import android.view.View;

import app.drawable.ButtonDrawables;

class SplitClickListener implements View.OnClickListener {
    final selecmesa selecmesa;

    public void onClick(View view) {
        // The user action is registered before any mode change.
        pendientes.registerUserAction();
        if (!selecmesa.splitMode) {
            selecmesa.splitMode = true;
            selecmesa.splitButton.setBackgroundDrawable(ButtonDrawables.createDefaultStateDrawable(AppParamDefinitions.secondaryColor.getColor(), Color.WHITE, null, null, null, false));
            selecmesa.splitButton.setTextColor(Color.WHITE);
        } else {
            selecmesa.splitMode = false;
            // The text colour is not reset here, so it stays white after turning off.
            selecmesa.splitButton.setBackgroundDrawable(ButtonDrawables.createDrawable(AppParamDefinitions.secondaryColor.getColor(), Color.WHITE, null, null, null, false));
        }
    }

    SplitClickListener(selecmesa s) {
        selecmesa = s;
    }
}
