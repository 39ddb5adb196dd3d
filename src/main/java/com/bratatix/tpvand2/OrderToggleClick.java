/*
 * Order button of pendientes that toggles the static orderMode. Turning it on sets the document
 * type to "pedido", shows the order bar, options and info, and highlights the button. Turning it
 * off clears the type, hides only the bar with GONE and retints the button.
 */
package com.bratatix.tpvand2;

import android.view.View;

class OrderToggleClick implements View.OnClickListener {
    final pendientes owner;

    @Override
    public void onClick(View view) {
        if (!pendientes.orderMode) {
            pendientes.orderMode = true;
            pendientes.setDocumentType("pedido", "");
            this.owner.orderBar.setVisibility(View.VISIBLE);
            this.owner.orderOptions.setVisibility(View.VISIBLE);
            AppUtils.highlightButton(this.owner.orderButton);
            this.owner.orderInfo.setVisibility(View.VISIBLE);
            AppUtils.tintButton(this.owner.ticketButton, pendientes.buttonColor);
            return;
        }
        pendientes.orderMode = false;
        pendientes.setDocumentType("", "");
        this.owner.orderBar.setVisibility(View.GONE);
        AppUtils.tintButton(this.owner.orderButton, pendientes.buttonColor);
    }

    OrderToggleClick(pendientes pendientesVar) {
        this.owner = pendientesVar;
    }
}
