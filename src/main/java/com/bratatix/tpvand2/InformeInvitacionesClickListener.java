/*
 * Starts the invitations report load on click: shows the progress bar, empties the shared
 * resultRows, hides the accounts list and runs an InvitacionesTask.
 */
package com.bratatix.tpvand2;

import android.view.View;

import java.lang.reflect.Array;

class InformeInvitacionesClickListener implements View.OnClickListener {
    final informe_invitaciones owner;


    InformeInvitacionesClickListener(informe_invitaciones informe_invitaciones1) {
        owner = informe_invitaciones1;
    }

    @Override public void onClick(View view) {
        owner.progressBar.setVisibility(View.VISIBLE);
        // Array.newInstance with dimensions 0 and 14 yields a String[][] with zero rows, so
        // readers see no rows until the task fills it.
        String[][] emptyRows = (String[][]) Array.newInstance(String.class, 0, 14);
        informe_invitaciones.resultRows = emptyRows;
        owner.cuentasList.setVisibility(View.GONE);
        new InvitacionesTask(owner).execute("");
    }
}
