/*
 * Handles a button of the multi-ticket payment keypad. Unless a payment is in progress, it appends
 * the pressed button's text to the calculator display. It then parses the display, delivered,
 * to-charge and pending fields and, depending on focusMode, updates the charge or the delivered
 * amount and the change shown. Views use a comma as the decimal separator, which is turned into a
 * dot for parsing. Any parse failure leaves the fields as they were after the append.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.Button;

class DigitClickListener implements View.OnClickListener {
    final MultiTicketPaymentDialog calculator;

    DigitClickListener(MultiTicketPaymentDialog calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View v) {
        pendientes.registerUserAction();
        if (!MultiTicketPaymentDialog.paymentInProgress) {
            try {
                // ERROR and the 0,00 placeholder are cleared first, so the pressed key starts a
                // new number instead of being appended to them.
                if (calculator.calcDisplayView.getText().toString().equals("ERROR")) {
                    calculator.calcDisplayView.setText("");
                }

                if (calculator.calcDisplayView.getText().toString().equals("0,00")) {
                    calculator.calcDisplayView.setText("");
                }

                calculator.calcDisplayView.setText(calculator.calcDisplayView.getText() + ((Button) v).getText().toString());
            } catch (Exception e) {
            }

            try {
                // Collapses a doubled comma from pressing the comma key twice, so 12,, becomes
                // 12,. Two commas that are not adjacent still make parsing fail and skip the
                // update.
                calculator.calcDisplayView.setText(calculator.calcDisplayView.getText().toString().replace(",,", ","));
                double entregado = Double.parseDouble(calculator.calcDisplayView.getText().toString().replace(",", "."));
                double entregaActual = Double.parseDouble(MultiTicketPaymentDialog.entregaView.getText().toString().replace(",", "."));
                double cobrarActual = Double.parseDouble(calculator.cobrarView.getText().toString().replace(",", "."));
                double pendienteActual = Double.parseDouble(calculator.pendienteView.getText().toString().replace(",", "."));
                if (calculator.focusMode.equals("cobrar")) {
                    // For a negative total the typed amount is negated, so it carries the same
                    // sign as the amounts.
                    if (calculator.totalAmount < 0.0D) {
                        entregado *= -1.0D;
                    }

                    calculator.cobrarView.setText(calculator.df.format(entregado));
                    // With a positive total, delivered is raised to the charge when it is lower,
                    // and the charge is capped at pending when delivered exceeds pending. For
                    // example, pending 10, delivered 20 and typed 15 give a charge of 10 and
                    // change of 10.
                    if (calculator.totalAmount > 0.01D) {
                        if (entregaActual < entregado) {
                            MultiTicketPaymentDialog.entregaView.setText(calculator.cobrarView.getText());
                            entregaActual = entregado;
                        }

                        if (entregaActual > pendienteActual) {
                            entregado = pendienteActual;
                            calculator.cobrarView.setText(calculator.df.format(pendienteActual));
                        }
                    } else {
                        // With a zero or negative total, this mirrors the positive case with both
                        // comparisons reversed.
                        if (entregaActual > entregado) {
                            MultiTicketPaymentDialog.entregaView.setText(calculator.cobrarView.getText());
                            entregaActual = entregado;
                        }

                        if (entregaActual < pendienteActual) {
                            entregado = pendienteActual;
                            calculator.cobrarView.setText(calculator.df.format(pendienteActual));
                        }
                    }

                    MultiTicketPaymentDialog.cambioAmountView.setText(calculator.df.format(entregaActual - entregado));
                }

                if (calculator.focusMode.equals("entrega")) {
                    MultiTicketPaymentDialog.entregaView.setText(calculator.df.format(entregado));
                    // The change is delivered minus the charge, and it is shown as 0,00 when
                    // delivered does not exceed the charge.
                    if (entregado > cobrarActual) {
                        MultiTicketPaymentDialog.cambioAmountView.setText(calculator.df.format(entregado - cobrarActual));
                    } else {
                        MultiTicketPaymentDialog.cambioAmountView.setText(calculator.df.format(0.0D));
                    }
                }
            } catch (Exception e) {
            }

        }
    }
}
