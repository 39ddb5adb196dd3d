/*
 * Click handler that reloads the owning informe_invitaciones report by calling loadData with true
 * on every click.
 */
package com.bratatix.tpvand2;

import android.view.View;

class InvitationsReportClickListener implements View.OnClickListener {

    final informe_invitaciones owner;

    InvitationsReportClickListener(informe_invitaciones owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        this.owner.loadData(true);
    }
}
