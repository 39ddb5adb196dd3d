package com.bratatix.tpvand2;

import android.view.View;

class Digit3KeyListener implements View.OnClickListener {
    final PinDialog dialog;

    Digit3KeyListener(PinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        pendientes.registerUserAction();
        if (this.dialog.display.getText().toString().equals("")) {
            this.dialog.display.setText("");
        }
        this.dialog.display.setText(this.dialog.display.getText() + "3");
        if (!this.dialog.created) {
            this.dialog.submit();
        }
    }
}
