/*
 * With CON mode enabled, a click switches entry to ".CON.", clears input, focuses and shows the
 * entry panel and refreshes pending items; otherwise it taps the owner's toggle button.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TicketToggleListener implements View.OnClickListener {
final pendientes owner;

@Override
public void onClick(View view)
{
    if (pendientes.conModeEnabled) {
        pendientes.entryMode = ".CON.";
        owner.resetInput();
        AppUtils.requestFocus(owner.entryField);
        pendientes.entryPanel.setVisibility(View.VISIBLE);
        pendientes.refreshPending();
    } else {
        owner.toggleButton.performClick();
    }
}


TicketToggleListener(final pendientes j) {
    owner = j;
}
}
