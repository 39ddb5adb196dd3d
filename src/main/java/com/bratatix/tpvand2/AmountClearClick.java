/*
 * Keypad clear button of the pendientes screen. In config mode it hands the button to
 * configureButton; otherwise it calls checkTicketStatus on the current ticket and passes
 * clearAmount as the callback, which does the clearing.
 */
package com.bratatix.tpvand2;

import android.view.View;

class AmountClearClick implements View.OnClickListener {
    final pendientes owner;

    private void clearAmount() {
        if (!pendientes.isEditable()) {
            return;
        }
        // When the display already shows "0", the last line is removed instead of resetting the
        // input.
        if (pendientes.keypadDisplay.getText().toString().equals("0")) {
            this.owner.clearLastLine();
        } else {
            this.owner.resetInput();
        }
        pendientes.enteredAmount = 0.0d;
        pendientes.keypadDisplay.setText("0");
    }

    @Override
    public void onClick(View view) {
        if (this.owner.isConfigMode()) {
            this.owner.configureButton(view.getResources().getResourceName(view.getId()), view);
        } else {
            pendientes.checkTicketStatus(pendientes.currentTicket, true, true, true, false, false, () -> clearAmount());
        }
    }

    AmountClearClick(pendientes pendientesVar) {
        this.owner = pendientesVar;
    }
}
