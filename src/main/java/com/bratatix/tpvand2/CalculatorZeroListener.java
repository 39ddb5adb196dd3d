package com.bratatix.tpvand2;

import android.view.View;

class CalculatorZeroListener implements android.view.View.OnClickListener {
        final CalculatorDialog c;
        CalculatorZeroListener(CalculatorDialog c) {
            this.c = c;
        }

        @Override
        public void onClick(View v) {
                // Every press appends one "0" to the display text.
                pendientes.registerUserAction();
                if (c.display.getText().toString().equals("")) {
                    c.display.setText("");
                }
                c.display.setText(c.display.getText() + "0");
                // While c.created is false, each digit press submits immediately.
                if (!c.created) {
                    c.submit();
                }
        }
    }
