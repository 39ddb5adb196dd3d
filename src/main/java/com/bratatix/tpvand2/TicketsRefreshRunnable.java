/*
 * Redraws the accountsList of ticketscerrados by notifying its adapter that the data changed; as a
 * Runnable, it can be posted to the UI thread.
 */
package com.bratatix.tpvand2;

import android.widget.BaseAdapter;

class TicketsRefreshRunnable implements Runnable {
    final ticketscerrados tc;

    TicketsRefreshRunnable(ticketscerrados tc) {
        this.tc = tc;
    }

    @Override
    public void run() {
        ((BaseAdapter) tc.accountsList.getAdapter()).notifyDataSetChanged();
    }
}
