/*
 * Handles a click on a tagged view of the pendientes screen; when the screen is unlocked, the
 * click becomes the option named by the view's tag.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TagClickListener4 implements View.OnClickListener {
    final pendientes screen;

    @Override
    public void onClick(View view) {
        // When the screen is locked, the menu opens only if checkTicketStatus returns false for
        // the current ticket; a true result ends the click with nothing done.
        if (this.screen.isUnlocked()) {
            this.screen.onOptionClicked(view.getTag().toString(), view);
        } else if (pendientes.checkTicketStatus(pendientes.currentTicket, false, true, true, false, false, null)) {
        } else {
            this.screen.openMenu();
        }
    }

    TagClickListener4(pendientes pendientes) {
        this.screen = pendientes;
    }
}
