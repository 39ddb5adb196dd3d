/*
 * Toggles MultiTicketPaymentDialog between entering the amount to charge and the amount handed
 * over. The display resets to "0,00", the highlighted field and focusMode swap, and the shared
 * button turns blue "CAMBIO" or green "COBRAR".
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class DeliveryClickListener implements View.OnClickListener {

    final MultiTicketPaymentDialog dialog;

    DeliveryClickListener(MultiTicketPaymentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.calcDisplayView.setText("0,00");
        // Any focusMode other than "cobrar" switches back to "cobrar".
        if (dialog.focusMode.equals("cobrar")) {
            dialog.highlightEntrega();
            dialog.focusMode = "entrega";
            dialog.cobrarEntregaButton
                    .setBackgroundResource(R.drawable.est_boton_circulo_azul);
            dialog.cobrarEntregaButton.setText("CAMBIO");
        } else {
            dialog.highlightCobrar();
            dialog.focusMode = "cobrar";
            dialog.cobrarEntregaButton
                    .setBackgroundResource(R.drawable.est_boton_circulo_verde);
            dialog.cobrarEntregaButton.setText("COBRAR");
        }

    }
}
