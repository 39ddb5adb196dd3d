/*
 * Resets the payment dialog to its starting amounts. The delivered amount and the change go to
 * zero, the amount to charge is set to the pending amount, and the charge field is highlighted
 * again.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
  final MultiTicketPaymentDialog owner;
  ResetClickListener(MultiTicketPaymentDialog owner) {
    this.owner = owner;
  }
  @Override
  public void onClick(View v) {
    // Reset the payment state
    if (MultiTicketPaymentDialog.paymentInProgress) {
      return; // Prevent resetting during ongoing payment
    }
    // The entrega and change views are static, so every instance of the dialog shares them.
    pendientes.resetScreen();
    owner.calcDisplayView.setText("0,00");
    owner.cobrarView.setText(owner.pendienteView.getText());
    MultiTicketPaymentDialog.entregaView.setText("0,00");
    MultiTicketPaymentDialog.cambioAmountView.setText("0,00");
    owner.highlightCobrar();
    owner.cobrarEntregaButton.setBackgroundResource(com.bratatix.winex_pda3.R.drawable.est_boton_circulo_verde);
  }
}
