/*
 * Handles a reset button on the pendientes screen. When the screen is unlocked, the click is
 * passed on as the option named by the button's resource name.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;

class ResetClickListener5 implements View.OnClickListener {
    final pendientes screen;

    @Override
    public void onClick(View view) {
        if (this.screen.isUnlocked()) {
            this.screen.onOptionClicked(view.getResources().getResourceName(view.getId()), view);
            return;
        }
        // With autoClickAlCerrar set, the confirm button is clicked first unless every item lacks
        // a description and the current ticket is "0"; an empty action is logged either way.
        if (pendientes.autoClickAlCerrar) {
            if (!(pendientes.allItemsLackDescription() && pendientes.currentTicket.equals("0"))) {
                pendientes.confirmButton.performClick();
            }
            pendientes.logAction("");
        }
        // Next, waiterId becomes "-1" and clientId becomes empty. The pending list is refreshed if
        // the printer is ready, and the list adapter is told its data changed.
        pendientes.waiterId = "-1";
        if (pendientes.messageCount > 0) {
            pendientes.headerLabel.setText("");
        }
        if (AppUtils.isPrinterReady()) {
            this.screen.refreshPending();
        }
        if (pendientes.messageCount > 0) {
            pendientes.showMainContext();
        }
        pendientes.clientId = "";
        ((BaseAdapter) pendientes.itemList.getAdapter()).notifyDataSetChanged();
        pendientes.showMainContext();
    }

    ResetClickListener5(pendientes pendientes) {
        this.screen = pendientes;
    }
}
