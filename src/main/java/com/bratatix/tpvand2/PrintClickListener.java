package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * Prints the invitations report on its template: loads the rows of the period and filters shown
 * first (the list shows them too), so it prints also before LANZAR.
 */
class PrintClickListener implements View.OnClickListener {
    final informe_invitaciones owner;

    PrintClickListener(informe_invitaciones owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadData(false);
        ((BaseAdapter) owner.cuentasList.getAdapter()).notifyDataSetChanged();
        owner.printReport();
    }
}
