/*
 * Caches the eight column TextViews of one TicketLinesAdapter2 row, plus the adapter it was
 * created for.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

public class ViewHolder4 {

    public ViewHolder4(final TicketLinesAdapter2 ticketLinesAdapter2) {
        this.adapter = ticketLinesAdapter2;
    }

    TextView column1;
    TextView column2;
    TextView column3;
    TextView column4;
    TextView column5;
    TextView column6;
    TextView column7;
    TextView column8;

    final TicketLinesAdapter2 adapter;
}
