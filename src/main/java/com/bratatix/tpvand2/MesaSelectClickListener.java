package com.bratatix.tpvand2;

import android.view.View;

/**
 * OnClickListener for selecmesa buttons: stores the button's index and
 * confirms the selection.
 */
class MesaSelectClickListener implements View.OnClickListener {

    final selecmesa screen;

    final int position;

    MesaSelectClickListener(selecmesa screen, int position) {
        this.screen = screen;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        pendientes.registerUserAction();
        // Stored before onSelectionConfirmed runs, so the index is already in place when it does.
        screen.selectedTableIndex = this.position;
        screen.onSelectionConfirmed();
    }
}
