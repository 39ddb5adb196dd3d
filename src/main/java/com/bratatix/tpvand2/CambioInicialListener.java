/*
 * Handles the result of a denomination count for the initial cash amount. When editing is allowed,
 * it stores the count on the owning screen and writes its total into the initial change field.
 * Editing is refused with a message when that screen already has a nonzero closingId, or when the
 * allowEditInitialChange parameter is off.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.widget.EditText;

import app.ui2.Dialogs;

import java.util.Locale;
import java.util.Map;

import app.dialogs2.ResultMapListener;

import app.cash.Denominaciones;

class CambioInicialListener implements ResultMapListener {

    final OpenCashCloseDialogListener parent;

    CambioInicialListener(final OpenCashCloseDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(final boolean cancelled, final Map<Integer, Long> denominations) {
        // Only a confirmed count (cancelled false) is handled.
        if (!cancelled) {
            // This check comes before the parameter check, so an existing closing is reported even
            // when editing is otherwise allowed.
            if (parent.owner.closingId != 0) {
                Dialogs.showMessage("No se permite modificar el cambio inicial de un cierre ya realizado.");
            } else if (!AppParamDefinitions.allowEditInitialChange.getBoolean()) {
                Dialogs.showMessage("No se permite modificar el cambio inicial. Por favor, desde la pantalla de ventas, pulse el boton MAS OPCIONES y luego el boton EFECTIVO.");
            } else {
                // The returned map is assigned as is, so the owner holds the same instance the
                // dialog returned.
                parent.owner.cashCount = denominations;
                final EditText initialChangeField = parent.owner.initialChangeField;
                final Locale us = Locale.US;
                final Object[] array = new Object[1];
                final double total = Denominaciones.total(denominations);
                Double.isNaN(total);
                // The total is divided by 100 before formatting, e.g. 12550 is shown as "125.50".
                // Locale.US forces a dot as the decimal separator.
                array[0] = total / 100.0;
                initialChangeField.setText((CharSequence) String.format(us, "%.2f", array));
            }
        }
    }
}
