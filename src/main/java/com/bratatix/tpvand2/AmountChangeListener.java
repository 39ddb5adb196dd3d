/*
 * Stores the denominations picked in a cash-counting dialog as the owner's next change and shows
 * their total. The change is refused once the close has a closing id.
 */
package com.bratatix.tpvand2;

import app.cash.Denominaciones;
import app.dialogs2.ResultMapListener;
import app.ui2.Dialogs;

import java.util.Locale;
import java.util.Map;

class AmountChangeListener implements ResultMapListener {
    final CashCloseClickListener owner;

    @Override
    public void onResult(boolean cancelled, Map<Integer, Long> denominations) {
        if (!cancelled) {
            // A nonzero closingId blocks the update, so nextChange and its text keep their earlier
            // values.
            if (this.owner.cashClose.closingId != 0) {
                Dialogs.showMessage("No se permite modificar el cambio siguiente de un cierre ya realizado.");
                return;
            }
            this.owner.cashClose.nextChange = denominations;
            // The total is divided by 100.0 and formatted with Locale.US, so a total of 12345
            // shows as "123.45" with a dot on any device locale.
            this.owner.cashClose.nextChangeText.setText(String.format(Locale.US, "%.2f", new Object[]{Double.valueOf(((double) Denominaciones.total(denominations)) / 100.0d)}));
        }
    }

    AmountChangeListener(CashCloseClickListener cashCloseClickListener) {
        this.owner = cashCloseClickListener;
    }
}
