package com.bratatix.tpvand2;

import android.view.View;

class DecimalButtonListener implements View.OnClickListener {

        final pendientes screen;


    public void onClick(View v) {

        // A display that already holds a comma is left as it is, so at most one decimal separator
        // is entered.
        if (pendientes.amountDisplay.getText().toString().contains(",")) return;
        if (pendientes.amountDisplay.getText().toString().equals("0,00")) pendientes.amountDisplay.setText("0");

        pendientes.amountDisplay.setText(pendientes.amountDisplay.getText() + ",");
    }

    DecimalButtonListener(pendientes screen) {
        this.screen = screen;
    }
}
