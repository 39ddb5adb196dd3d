/*
 * Receives the counted cash denominations from a dialog and stores them on the cash-closing
 * screen, showing their total in the counted-amount field; a cancelled dialog changes nothing.
 */
package com.bratatix.tpvand2;

import android.widget.EditText;

import app.ui2.Dialogs;

import java.util.Locale;
import java.util.Map;

import app.dialogs2.ResultMapListener;

import app.cash.Denominaciones;

class CobroAmountListener implements ResultMapListener {
    final CierreCajaClickListener owner;
    @Override
    public void onResult(boolean cancelled, Map<Integer, Long> result) {
        if (cancelled) {
            return;
        }
        // A non-zero closingId blocks the change, so a closing that is already done keeps its
        // counted amount.
        if (this.owner.owner.closingId != 0) {
            Dialogs.showWarning("No se permite modificar el importe contado de un cierre ya realizado.");
        } else {
            this.owner.owner.denominaciones = result;
            EditText importeText = this.owner.owner.importeContadoText;
            double contado = Denominaciones.total(result);
            // The total is divided by 100 and formatted with Locale.US, so 1250 shows as 12.50,
            // with a dot on any device locale.
            importeText.setText(String.format(Locale.US, "%.2f", Double.valueOf(contado / 100.0d)));
        }
    }
    CobroAmountListener(CierreCajaClickListener owner) {
        this.owner = owner;
    }
}
