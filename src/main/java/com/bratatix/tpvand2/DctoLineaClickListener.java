package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

class DctoLineaClickListener implements View.OnClickListener {


    final pendientes p;

    DctoLineaClickListener(pendientes p) {
        this.p = p;
    }

    @Override
    public void onClick(View v) {

        if (p.isUnlocked())
            p.onOptionClicked(v.getResources().getResourceName(v.getId()), v);
        else {
            if (!Database.checkAccess(
                    p, "DCTO LINEA"))
                return;
            if (pendientes.checkTicketStatus(pendientes.currentTicket, !AppParamDefinitions.noAccountLocks.isEnabled(), true, true, false, false, null))
                return;

            p.applyDiscount();
        }
    }
}
