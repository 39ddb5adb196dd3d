/*
 * Handles the zero key of a CalculatorDialog. It records a user action, appends "0" to the
 * dialog's display text, and calls submit right away while the dialog's created flag is false.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CalculatorZeroListener implements android.view.View.OnClickListener {
        final CalculatorDialog calculator;
        CalculatorZeroListener(CalculatorDialog calculator) {
            this.calculator = calculator;
        }

        @Override
        public void onClick(View v) {
                pendientes.registerUserAction();
                if (calculator.display.getText().toString().equals("")) {
                    calculator.display.setText("");
                }
                // Appends to whatever text is already shown, so an empty display becomes "0" and
                // "12" becomes "120".
                calculator.display.setText(calculator.display.getText() + "0");
                // While calculator.created is false, each digit press submits immediately.
                if (!calculator.created) {
                    calculator.submit();
                }
        }
    }
