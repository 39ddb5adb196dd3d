/*
 * A click listener that resets the nomtarifas screen's Thursday fields to 00:00 and 23:59,
 * spanning the whole day. It sets only these two fields.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ResetTimesClickListener implements View.OnClickListener {
    final nomtarifas screen;

    ResetTimesClickListener(nomtarifas screen) {
        this.screen = screen;
    }

    public void onClick(View view) {
        this.screen.thursdayFromEdit.setText("00:00");
        this.screen.thursdayToEdit.setText("23:59");
    }
}
