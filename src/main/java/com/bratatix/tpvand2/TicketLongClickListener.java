/*
 * Passes each long press on a list row to the ticketscerrados screen's onAccountLongClick, with
 * the row view, position and id. Its result is returned as the consumed flag.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class TicketLongClickListener implements AdapterView.OnItemLongClickListener {
    final ticketscerrados scr;

    TicketLongClickListener(ticketscerrados scr) {
        this.scr = scr;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long id) {
        return scr.onAccountLongClick(view, i, id);
    }


}
