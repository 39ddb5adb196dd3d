/*
 * In config mode, configures the clicked button from its tag. Otherwise, if an order may be
 * opened, it makes sure a ticket exists, selects it and clicks the open-order button.
 */
package com.bratatix.tpvand2;

import android.view.View;

import util.IntParser;

class TagClickListener2 implements View.OnClickListener {
    final pendientes screen;

    TagClickListener2(pendientes screen) {
        this.screen = screen;
    }

    public void onClick(View v) {
        if (this.screen.isConfigMode()) {
            this.screen.configureButton((String) v.getTag(), v);
        } else if (pendientes.canOpenOrder()) {
            // A ticket that does not parse counts as 0, which creates a new pending order first;
            // if creation fails, the click stops there.
            int num = IntParser.toInt(pendientes.currentTicket, 0);
            if (num == 0) {
                if (!this.screen.createOrder("pendiente", 1, false)) {
                    return;
                }
                num = IntParser.toInt(pendientes.currentTicket, 0);
            }
            // A ticket that is still 0 is not selected, but the open-order button is clicked
            // anyway.
            if (num != 0) {
                AppUtils.selectOrder(num);
            }
            pendientes.openOrderButton.performClick();
        }
    }
}
