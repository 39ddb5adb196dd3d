/*
 * Toggles families mode from the more-options dialog, gated by the "FAMILIAS" permission. Turning
 * it on clears search and keypad mode and highlights the button. Turning it off restores the
 * pre-ticket look only for certain button types. In both cases the dialog's callback receives "3"
 * and the dialog closes.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.graphics.Color;
import android.view.View;

import com.bratatix.winex_pda3.R;

import app.drawable.ButtonDrawables;

class FamiliasButtonListener implements View.OnClickListener {
    final MoreOptionsDialog ma;

    FamiliasButtonListener(MoreOptionsDialog ma) {
        this.ma = ma;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        pendientes.registerUserAction();
        if (Database.checkAccess(this.ma.appContext, "FAMILIAS")) {
            // Entering families mode switches off the static search and keypad flags.
            if (!pendientes.familiesMode) {
                pendientes.familiesMode = true;
                pendientes.searchMode = false;
                pendientes.keypadMode = false;
                this.ma.familiesButton.setBackgroundDrawable(ButtonDrawables.createDefaultStateDrawable(pendientes.instance.getResources().getColor(R.color.colorBotonTicket), -1, null, null, null, false));
                // The text is white unless themed text is on and classic colours are off.
                if (!pendientes.themedText || AppFlags.classicColors) {
                    this.ma.familiesButton.setTextColor(Color.WHITE);
                } else {
                    this.ma.familiesButton.setTextColor(Database.colorTextGray);
                }
            } else {
                pendientes.familiesMode = false;
                // The background is reset only when buttonType is one of the listed codes. Other
                // types keep the highlighted drawable.
                if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getString())) {
                    this.ma.familiesButton.setBackgroundDrawable(ButtonDrawables.createDrawableWithFlag(pendientes.instance.getResources().getColor(R.color.colorBotonPreTicket), -1, null, null, false));
                }
            }
            this.ma.callback.onResult("3", "", "");
            this.ma.dismiss();
        }
    }
}
