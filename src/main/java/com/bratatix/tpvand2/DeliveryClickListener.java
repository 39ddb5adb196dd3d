package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class DeliveryClickListener implements View.OnClickListener {

    final MultiTicketPaymentDialog t;

    DeliveryClickListener(MultiTicketPaymentDialog t) {
        this.t = t;
    }

    @Override
    public void onClick(View view) {
        t.calcDisplayView.setText("0,00");
        if (t.focusMode.equals("cobrar")) {
            t.highlightEntrega();
            t.focusMode = "entrega";
            t.cobrarEntregaButton
                    .setBackgroundResource(R.drawable.est_boton_circulo_azul);
            t.cobrarEntregaButton.setText("CAMBIO");
        } else {
            t.highlightCobrar();
            t.focusMode = "cobrar";
            t.cobrarEntregaButton
                    .setBackgroundResource(R.drawable.est_boton_circulo_verde);
            t.cobrarEntregaButton.setText("COBRAR");
        }

    }
}
