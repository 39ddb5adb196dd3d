/*
 * Runnable that puts a cash count on the menu's amount field and saves it as the initial cash when
 * it differs from the saved values. It uses the main amount and denominations, or the alternate
 * ones when the owner's reportErrors flag is set.
 */
package com.bratatix.tpvand2;

import android.view.View;

import cash.CashCount;

import app.ui2.Logger2;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Objects;

class InitialCashUpdater implements Runnable {
    final DrawerConnectionCallback owner;
    final CashCount source;

    InitialCashUpdater(DrawerConnectionCallback activity, CashCount shiftOpenResult) {
        this.owner = activity;
        this.source = shiftOpenResult;
    }

    public void run() {
        double amount = (double) source.getAmountCents();
        Double.isNaN(amount);
        // Cents become currency units, so 12345 cents gives 123.45.
        double divided = amount / 100.0d;
        AppUtils.convertDenominations(source.getDenominations());
        owner.menu.denominationCounts = source.getDenominations();
        if (owner.reportErrors) {
            double unit = (double) source.getAlternateAmountCents();
            Double.isNaN(unit);
            divided = unit / 100.0d;
            AppUtils.convertDenominations(source.getAlternateDenominations());
            owner.menu.denominationCounts = source.getAlternateDenominations();
        }
        // The amount is formatted with the US locale to get a dot, and the dot is then swapped for
        // a comma, so 123.45 shows as "123,45".
        owner.menu.amountField.setText(String.format(Locale.US, "%.2f", new Object[]{Double.valueOf(divided)}).replace(".", ","));
        owner.menu.amountField.setVisibility(View.VISIBLE);
        try {
            Connection conn = Database.getConnection();
            // Saving happens only when the amount or the denomination counts differ from Menu's
            // saved values and initial-cash control is enabled on the connection.
            if (divided != Menu.savedAmount || !Objects.equals(owner.menu.denominationCounts, Menu.savedDenominations)) {
                if (pendientes.cashControl.initialCash.isEnabled(conn)) {
                    pendientes.cashControl.initialCash.save(Database.getConnection(), divided, AppUtils.convertDenominations(owner.menu.denominationCounts), "MODIFICADO CAMBIO INICIAL AL ABRIR APLICACI\u00d3N", "", "", false);
                }
            }
        } catch (SQLException sqle) {
            // A database error is only logged, and the amount already shown on the field is kept.
            Logger2.error("Error cambiando el cambio inicial", (Throwable) sqle);
        }
    }
}
