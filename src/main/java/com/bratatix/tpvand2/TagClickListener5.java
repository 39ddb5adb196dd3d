package com.bratatix.tpvand2;

import android.view.View;

/**
 * Click listener that passes the view's tag on while unlocked and
 * otherwise sends order "3" once the ticket check passes.
 */
class TagClickListener5 implements View.OnClickListener {

    final pendientes p;

    TagClickListener5(pendientes p) {
        this.p = p;
    }

    @Override
    public void onClick(View v) {
        if (p.isUnlocked())
            p.onOptionClicked(v.getTag().toString(), v);
        else {
            if (pendientes.checkTicketStatus(pendientes.currentTicket, false, true, true, false, false, null))
                return;

            p.sendOrderToPrinter("3");
        }
    }
}
