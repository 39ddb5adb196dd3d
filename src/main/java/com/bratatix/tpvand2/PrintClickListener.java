package com.bratatix.tpvand2;

import android.view.View;

/**
 * Prints the invitations report on its template.
 */
class PrintClickListener implements View.OnClickListener {
    final informe_invitaciones owner;

    PrintClickListener(informe_invitaciones owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.printReport();
    }
}
