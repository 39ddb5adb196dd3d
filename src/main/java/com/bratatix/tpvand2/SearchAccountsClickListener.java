package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

/**
 * "Buscar cuentas especiales" of the closed tickets: the accounts that the PDAs left in conflict
 * (q1011997), on the conflictos screen.
 */
class SearchAccountsClickListener implements View.OnClickListener {
    final ticketscerrados screen;

    SearchAccountsClickListener(ticketscerrados screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        pendientes.registerUserAction();
        screen.startActivity(new Intent(screen, conflictos.class));
    }
}
