/*
 * Resets the informe_invitaciones report: it clears the checked flag first and reloads afterwards,
 * so the reload happens with the flag already false.
 */
package com.bratatix.tpvand2;

import android.view.View;

class InformeInvitacionesResetListener implements View.OnClickListener {
    final informe_invitaciones report;

    InformeInvitacionesResetListener(informe_invitaciones report) {
        this.report = report;
    }

    @Override
    public void onClick(View view) {
        report.setChecked(Boolean.FALSE);
        report.reload();
    }
}
