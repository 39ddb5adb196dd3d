/*
 * Item click handler on the closed-tickets list. It copies the tapped position and fields of
 * ticketscerrados.ticketRows into the screen, loads that ticket's lines, then redraws the list.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * A tap on a closed ticket selects it (its N_PARTE and closing time) and shows its lines.
 */
class TicketSelectListener implements AdapterView.OnItemClickListener {
    final ticketscerrados screen;

    TicketSelectListener(ticketscerrados screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        pendientes.registerUserAction();
        screen.selectedIndex = position;
        // selectedAccountId and selectedSaleNumber both take column 1 of the row, and selectedTime
        // takes column 11.
        screen.selectedAccountId = ticketscerrados.ticketRows[position][1];
        screen.selectedSaleNumber = ticketscerrados.ticketRows[position][1];
        screen.selectedTime = ticketscerrados.ticketRows[position][11];
        // The lines are loaded before the list adapter is notified, so the redraw happens after
        // the lines have been loaded.
        screen.loadLines(screen.selectedSaleNumber);
        ((BaseAdapter) screen.accountsList.getAdapter()).notifyDataSetChanged();
    }
}
