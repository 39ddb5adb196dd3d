/*
 * Cancels a closed ticket chosen on the ticketscerrados screen, away from the UI thread. onResult
 * hands the work to AsyncTask.execute. cancelAccount checks the ANULARTICK right and loads the
 * invoice for the selected sale. If the account is locked or has partial payments, it stops and
 * shows a dialog whose callback runs onResult again in the background. Otherwise the cashier
 * cancels the invoice, the linked charges are cancelled, and the result is printed and logged. For
 * mode "2", a new account is also created, loyalty points move to it and the screen finishes with
 * its id.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import app.ui2.Dialogs;
import app.ui2.Logger2;

import concurrent.BackgroundExecutor;
import util.IntParser;

import app.migration.LoyaltyPoints;
import app.model.AppParamDefinitions;
import app.pago.Invoice;

import ui.UiThread;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Cancels the selected closed ticket. mode picks what is done, toTicketTable picks where a
 * recreated account goes, and rectificativaCode is passed unchanged to cancelInvoice.
 */
class TicketCancelHandler implements ResultCallback5 {
    /**
     * The screen supplies selectedIndex and selectedSaleNumber, and it is the target of the
     * dialogs, the list reload and finish.
     */
    final ticketscerrados screen;

    TicketCancelHandler(ticketscerrados ticketscerradosVar) {
        this.screen = ticketscerradosVar;
    }

    @Override
    public void onResult(final String mode, final boolean toTicketTable, final String rectificativaCode) {
        // AsyncTask.execute with a Runnable runs it on AsyncTask's background executor, which
        // keeps the database work off the UI thread.
        AsyncTask.execute(() -> cancelAccount(mode, toTicketTable, rectificativaCode));
    }

    // "1": solo anula la cuenta; "2": la anula y crea otra igual
    private void cancelAccount(final String mode, final boolean toTicketTable, final String rectificativaCode) {
        // When toTicketTable is true the recreated account goes to the table in column 13 of the
        // selected ticket row. Otherwise it goes to the currently open table.
        String targetTable;
        if (toTicketTable) {
            targetTable = ticketscerrados.ticketRows[TicketCancelHandler.this.screen.selectedIndex][13];
        } else {
            targetTable = pendientes.currentTable;
        }
        Database unused = ticketscerrados.BD;
        // If checkAccess denies ANULARTICK, neither mode runs.
        if (Database.checkAccess(TicketCancelHandler.this.screen, "ANULARTICK")) {
            // Mode "1" leaves the screen open and reloads its account list once the cancellation
            // is done.
            if (mode.equals("1")) {
                // numCuenta stays 0 and is only passed to logEvent.
                int numCuenta = 0;
                try {

                    // Loading, cancelling and cancelling charges all use the terminal session's
                    // connection.
                    Connection con =  pendientes.terminalSession.getConnection();

                    final Invoice invoice = Invoice.loadInvoice(con, IntParser.toInt(TicketCancelHandler.this.screen.selectedSaleNumber));
                    final int documentoOrigen = invoice.partNumber;
                    // A locked account is left untouched; the dialog's callback reruns the whole
                    // cancellation from onResult in the background.
                    if (pendientes.isAccountLocked(invoice.partNumber + "")) {
                        pendientes.showLockedDialog(TicketCancelHandler.this.screen, invoice.partNumber, true, () -> runRetryInBackground(mode, toTicketTable, rectificativaCode));
                        return;
                    }
                    // With partial payments, CobrosSelector is opened on the UI thread first, and
                    // its callback reruns the cancellation.
                    if(pendientes.terminalSession.cashier.hasPartialPayments(con,invoice)){
                        UiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                showCobrosSelector(documentoOrigen, mode, toTicketTable, rectificativaCode);
                            }
                        });
                        return;
                    }
                    // cancelInvoice returns the cancelling invoice; its part number, series and
                    // number go to cancelSelrirenCharges together with the original part number.
                    Invoice facturaAnulada = pendientes.terminalSession.cashier.cancelInvoice(con,invoice,rectificativaCode);
                    TicketCancelHandler.this.screen.cancelSelrirenCharges(con,documentoOrigen,facturaAnulada.partNumber,facturaAnulada.series,facturaAnulada.number);

                    // The cancelling invoice's part number is what gets printed: queued when
                    // printMode is non-zero, printed directly otherwise.
                    if (AppParamDefinitions.printMode.getInt() != 0) {
                        pendientes.queuePrint(facturaAnulada.partNumber + "", pendientes.currentTable, pendientes.currentUser, "", false, true);
                    } else {
                        AppUtils.printTicket(TicketCancelHandler.this.screen, facturaAnulada.partNumber + "", false, AppParamDefinitions.ticketPrinterNumber.getInt());
                    }

                } catch (SQLException e) {
                    // A missing tipo_documento column gets its own message about updating the
                    // database structure; any other SQL error gets a generic message. In both
                    // cases the log entry, the confirmation and the reload are skipped.
                    if (e.getMessage().contains("Unknown column") && e.getMessage().contains("tipo_documento")) {
                        Dialogs.showError("Debe actualizar la estructura de la base de datos, haga (100000)", e);
                        return;
                    }
                    Dialogs.showError("Error al anular la cuenta", e);
                    return;
                }
                // Logged only after a successful cancellation; single quotes in the description
                // are doubled, and column 9 is parsed with 0.0 as its fallback.
                AppUtils.logEvent("ANULAC1", "ANULACION CUENTA", ("ANUL. " + ticketscerrados.ticketRows[TicketCancelHandler.this.screen.selectedIndex][12] + " " + ticketscerrados.ticketRows[TicketCancelHandler.this.screen.selectedIndex][15]).trim().replace("'", "''"), "SOLO ANULACION", IntParser.toInt(TicketCancelHandler.this.screen.selectedSaleNumber), IntParser.toDouble(ticketscerrados.ticketRows[TicketCancelHandler.this.screen.selectedIndex][9], 0.0d), numCuenta, false, "");
                AppUtils.showMessage("Información", "La cuenta ha sido anulada");
                // The reload is posted to the UI thread because it changes views and this method
                // runs in the background.
                UiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        TicketCancelHandler.this.screen.reloadAccounts();
                    }
                });
            }
            // Mode "2" repeats the same cancellation steps as mode "1" and then builds a new
            // account from the cancelled sale.
            if (mode.equals("2")) {
                int numcard = 0;
                // Points are read before the cancellation, and only when both the loyalty key and
                // loyalty are active. A failed read is logged and leaves numcard at 0, which later
                // skips the reassignment.
                if (AppParamDefinitions.activationKeyLoyalty.getBool() && pendientes.loyaltyActive) {
                    try {
                        numcard = LoyaltyPoints.getPoints(Integer.parseInt(TicketCancelHandler.this.screen.selectedSaleNumber), 2);
                    } catch (Exception e) {
                        Logger2.error("Error recuperando puntos de fidelizacion para anulacion", e);
                    }
                }
                try {

                    Connection con =  pendientes.terminalSession.getConnection();

                    final Invoice invoice = Invoice.loadInvoice(con, IntParser.toInt(TicketCancelHandler.this.screen.selectedSaleNumber));
                    final int documentoOrigen = invoice.partNumber;
                    if (pendientes.isAccountLocked(invoice.partNumber + "")) {
                        pendientes.showLockedDialog(TicketCancelHandler.this.screen, invoice.partNumber, true, () -> runRetryInBackground(mode, toTicketTable, rectificativaCode));
                        return;
                    }
                    if(pendientes.terminalSession.cashier.hasPartialPayments(con,invoice)){
                        UiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                showCobrosSelector(documentoOrigen, mode, toTicketTable, rectificativaCode);
                            }
                        });
                        return;
                    }
                    Invoice facturaAnulada = pendientes.terminalSession.cashier.cancelInvoice(con,invoice,rectificativaCode);
                    TicketCancelHandler.this.screen.cancelSelrirenCharges(con,documentoOrigen,facturaAnulada.partNumber,facturaAnulada.series,facturaAnulada.number);

                    if (AppParamDefinitions.printMode.getInt() != 0) {
                        pendientes.queuePrint(facturaAnulada.partNumber + "", pendientes.currentTable, pendientes.currentUser, "", false, true);
                    } else {
                        AppUtils.printTicket(TicketCancelHandler.this.screen, facturaAnulada.partNumber + "", false, AppParamDefinitions.ticketPrinterNumber.getInt());
                    }

                } catch (SQLException e) {
                    if (e.getMessage().contains("Unknown column") && e.getMessage().contains("tipo_documento")) {
                        Dialogs.showError("Debe actualizar la estructura de la base de datos, haga (100000)");
                        return;
                    }
                    Dialogs.showError("Error al anular la cuenta", e);
                    return;
                }
                // Two events are logged: the cancellation against the original sale number, then
                // the creation against the new account id, with 0 as the default.
                AppUtils.logEvent("ANULAC2", "ANULACION CUENTA", "ANUL. " + ticketscerrados.ticketRows[TicketCancelHandler.this.screen.selectedIndex][12] + " " + ticketscerrados.ticketRows[TicketCancelHandler.this.screen.selectedIndex][15], "SE CREA OTRA IGUAL", IntParser.toIntOrDefault(TicketCancelHandler.this.screen.selectedSaleNumber, 0), IntParser.toDouble(ticketscerrados.ticketRows[TicketCancelHandler.this.screen.selectedIndex][9], 0.0d), 0, false, "");
                // duplicateAccount builds the new account from the selected sale in targetTable
                // and returns its id. That id is used for logging, loyalty points and the result
                // intent.
                String id_creado = AppUtils.duplicateAccount(TicketCancelHandler.this.screen.selectedSaleNumber, 1.0d, "", targetTable, false);
                AppUtils.logEvent("ANULAC2", "ANULACION CUENTA", "ANUL. " + ticketscerrados.ticketRows[TicketCancelHandler.this.screen.selectedIndex][12] + " " + ticketscerrados.ticketRows[TicketCancelHandler.this.screen.selectedIndex][15], "CREADA DESDE ANULACION", IntParser.toIntOrDefault(id_creado, 0), 0.0d, 0, false, "");
                // Points move to the new account only when a non-zero amount was read earlier.
                if (AppParamDefinitions.activationKeyLoyalty.getBool() && pendientes.loyaltyActive && numcard != 0) {
                    try {
                        LoyaltyPoints.assignPoints(IntParser.toInt(ticketscerrados.ticketRows[TicketCancelHandler.this.screen.selectedIndex][23]), IntParser.toIntOrDefault(id_creado, -1), numcard, 2);
                    } catch (SQLException e) {
                        // A failed assignment is written to logcat with its stack trace and to
                        // Logger2 under the same tag, and the rest of the flow continues.
                        StringBuilder sb = new StringBuilder();
                        sb.append(e.getClass().getName());
                        sb.append(": ");
                        sb.append(e.getMessage());
                        String err = sb.toString();
                        Log.e("anuread7843", err);
                        Log.e("anuread7843", Log.getStackTraceString(e));
                        Logger2.log("[anuread7843] " + err);
                    }
                }
                // The new account id is returned to the caller in the id_creado extra.
                Intent ivt = new Intent();
                ivt.putExtra("id_creado", id_creado);
                // When the new account went to the ticket's table, that table becomes current,
                // selectedCode is cleared and the table label is refreshed on the UI thread.
                if (toTicketTable) {
                    pendientes.currentTable = targetTable;
                    pendientes.selectedCode = "";
                    final String table = targetTable;
                    UiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            showTicketNumber(table);
                        }
                    });
                }
                // Finishing is also posted to the UI thread, because setResult and finish act on
                // the activity.
                UiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        finishWithResult(ivt);
                    }
                });
            }
        }
        if (mode.equals("3")) {
        }
    }

    /**
     * Opens CobrosSelector for the original document; its callback reruns the cancellation in the
     * background with the same arguments.
     */
    private void showCobrosSelector(final int documentoOrigen, final String mode, final boolean toTicketTable, final String rectificativaCode) {
        CobrosSelector cobrosSelector = new CobrosSelector(screen, documentoOrigen, true, () -> runRetryInBackground(mode, toTicketTable, rectificativaCode));
        cobrosSelector.show();
    }

    /**
     * Retries go through BackgroundExecutor into onResult, which starts a fresh run, so every
     * check, including the lock and partial payments, is made again.
     */
    private void runRetryInBackground(String mode, boolean toTicketTable, String rectificativaCode) {
        BackgroundExecutor.execute(() -> onResult(mode, toTicketTable, rectificativaCode));
    }

    /**
     * Rebuilds the table label from pendientes.labelSource for the given table; it sets view text,
     * so it runs on the UI thread.
     */
    private static void showTicketNumber(String table) {
        pendientes.tableLabel.setText(AppUtils.buildLabel(pendientes.labelSource, 0, 1, table));
    }

    /**
     * Result code 14 and the intent are set before finish, so the calling activity receives them
     * in onActivityResult.
     */
    private void finishWithResult(Intent intent) {
        screen.setResult(14, intent);
        screen.finish();
    }
}
