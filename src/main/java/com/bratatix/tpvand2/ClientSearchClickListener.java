/*
 * Click handler that opens the clientes activity with the extra buscando set to "S". The activity
 * is started from pendientes.instance with request code 1144, so the result returns to that
 * activity.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class ClientSearchClickListener implements View.OnClickListener {
    final ConceptoDialog searchPanel;

    ClientSearchClickListener(ConceptoDialog panel) {
        this.searchPanel = panel;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.searchPanel.context, clientes.class);
        intent.putExtra("buscando", "S");
        pendientes.instance.startActivityForResult(intent, 1144);
    }
}
