/*
 * Keypad "0" button of pendientes. In config mode it passes its resource name to configureButton;
 * otherwise it appends the digit "0" to the input.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DigitZeroClick implements View.OnClickListener {
    final pendientes owner;

    @Override
    public void onClick(View view) {
        if (this.owner.isConfigMode()) {
            this.owner.configureButton(view.getResources().getResourceName(view.getId()), view);
        } else {
            this.owner.appendDigit("0");
        }
    }

    DigitZeroClick(pendientes pendientesVar) {
        this.owner = pendientesVar;
    }
}
