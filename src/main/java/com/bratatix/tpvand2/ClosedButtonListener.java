/*
 * Switches albcpra's invoiceFilter between "cerrados" and "abiertos" and paints the button red for
 * closed or grey for open. It then reloads the pending list and tells the list view's adapter that
 * its data changed.
 */
package com.bratatix.tpvand2;

import android.view.View;

/** CERRADOS: switches the list between open entries and posted ones (ENLAZADO S). */
class ClosedButtonListener implements View.OnClickListener {
    final albcpra owner;

    ClosedButtonListener(albcpra owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Any value other than "cerrados", the initial one included, switches to "cerrados".
        owner.invoiceFilter = owner.invoiceFilter.equals("cerrados") ? "abiertos" : "cerrados";
        owner.closedButton.setBackgroundResource(owner.invoiceFilter.equals("cerrados") ? com.bratatix.winex_pda3.R.drawable.est_boton_circulo_rojo : com.bratatix.winex_pda3.R.drawable.est_boton_circulo_gris);
        owner.loadPendingList();
        ((android.widget.BaseAdapter) owner.invoicesList.getAdapter()).notifyDataSetChanged();
    }
}
