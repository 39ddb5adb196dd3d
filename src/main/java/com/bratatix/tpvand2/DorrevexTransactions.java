/*
 * Runs card-terminal charges and refunds from start to end. startTransaction checks the request
 * and opens a database connection. selectDorrevex picks a terminal and builds its backend, and
 * createAndPerformTransaction fills in a Transaction and hands performTransaction to the backend's
 * background runner. performTransaction shows a TransactionActivity, stores the row in res_dataf
 * before the terminal is used, keeps a JSON resolution file on disk until the outcome is
 * committed, and retries lost connections. It then returns to the UI thread to show errors, print
 * or defer receipts (through the static receiptPrinter) and call the TransactionsCallback.
 * resolveTransaction, resolveUnknownResults and recordResolution later settle rows whose result
 * stayed unknown, and the license methods decide which terminals can be offered.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.PaymentMethod;

import app.service.SharedLicense;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ContextThemeWrapper;

import app.ui2.ProgressDialogs;
import app.ui2.Dialogs;
import app.ui2.Logger2;
import app.ui2.AppStrings;

import app.core.AppInfo;

import com.bratatix.sofydataf.domain.CardReaderErrorType;
import com.bratatix.sofydataf.domain.Transaction;
import com.bratatix.sofydataf.error.CardReaderError;
import com.bratatix.winex_pda3.R;

import util.StringUtils2;
import util.StringUtils3;
import util.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import app.migration.ParameterStore;

import org.apache.commons.io.FileUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.pago.Dorrevex;

import app.bd.SqlUtil;

import ui.UiThread;

import app.cardreader.CardReaderBackend;
import app.cardreader.BackendFactory;
import app.cardreader.BackendUtils;
import app.cardreader.LocalCardReader;

import synora.dorrevex.BackendType;
import synora.dorrevex.activities.TransactionActivity;

import state.AppState;

import backend.loomis.LoomisWebLinkBackend;

/**
 * Clase de utilidades para cobros por datáfono.
 */
public class DorrevexTransactions {
    // Impresión de recibos aplazada; se ejecuta desde printReceipt()
    public static TaskRunner receiptPrinter;

    /**
     * Runs for as long as hasLicense() stays true. Each pass writes the shared "DORREVEX" license
     * record for this installation and then sleeps for ten minutes. Once the license check fails,
     * the loop and its thread end, and only a new startLicenseThread call starts it again.
     */
    public static void runPendingLoop() {
        while (hasLicense()) {
            // Reforzamos licencia compartida cada 10 minutos
            try {
                // A database error here is ignored on purpose. The loop keeps going, and the
                // record is written again on the next pass.
                SharedLicense.storeSharedLicense(pendientes.terminalSession, pendientes.terminalSession.getConnection(), pendientes.terminalSession.store.installationId, "DORREVEX", null);
            } catch (SQLException e) { /* Noop */ }

            // 10 * 60 * 1000 = 600,000 ms between refreshes.
            ThreadUtils.sleep(10 * 60 * 1000);
        }
    }

    /**
     * True when LicenseManager allows use outright, or when it holds a dorrevexLicense that is
     * present and valid. In every other case it is false.
     */
    public static boolean hasLicense() {
        if(LicenseManager.canUseDorrevex())
            return true;
        if (LicenseManager.dorrevexLicense.isPresent() && LicenseManager.dorrevexLicense.get().valid)
            return true;
        return false;
    }

    /**
     * Widens hasLicense() with the shared license record that runPendingLoop keeps refreshing.
     * That record counts while it is within 48*60*60*1000 = 172,800,000 ms (48 hours). A database
     * error counts as having no recent license.
     */
    public static boolean hasRecentLicense() {
        if(hasLicense())
            return true;
        try {
            if (SharedLicense.isSharedLicenseValid(pendientes.terminalSession, pendientes.terminalSession.getConnection(), pendientes.terminalSession.store.installationId, "DORREVEX", 48*60*60*1000, null))
                return true;
        } catch (SQLException e) { /* Noop */ }
        return false;
    }

    /**
     * Runs the receipt print that finishTransaction deferred into receiptPrinter, then the
     * callback. When nothing is pending, the callback runs at once. If the print itself throws,
     * the error is logged, the pending print is dropped and the callback still runs. If the
     * throwable arrives after the completion lambda has started, it is passed on so the callback
     * is not run twice.
     */
    public static void printReceipt(final Runnable callback) {
        if (receiptPrinter != null) {
            // A one-element array, because the lambda can only write to a captured variable
            // through an object.
            final boolean[] done = new boolean[] { false };
            try {
                receiptPrinter.execute(() -> {
                    done[0] = true;
                    // The pending print is cleared before the callback runs, so a later
                    // printReceipt call does not print the same receipts again.
                    receiptPrinter = null;
                    if (callback != null)
                        callback.run();
                });
            } catch (Throwable e) {
                // done is true only once printing has finished and the completion lambda has
                // begun. So this throwable came from the callback or after it, and it is rethrown,
                // either unchanged or wrapped in a RuntimeException.
                if (done[0]) {
                    if (e instanceof RuntimeException)
                        throw ((RuntimeException) e);
                    throw new RuntimeException(e);
                }

                Logger2.error("Error al imprimir la boleta: " + e.toString());

                // Printing failed before completion. The print is discarded, not kept for a retry,
                // and the caller's flow continues through the callback.
                receiptPrinter = null;
                if (callback != null)
                    callback.run();
            }
        }
        else {
            if (callback != null)
                callback.run();
        }
    }

    /**
     * The refresh thread starts only when a license holds right now. A device without one never
     * writes the shared record.
     */
    public static void startLicenseThread() {
        if (hasLicense()) {
            new Thread(() -> runPendingLoop(), "Dorrevex License Thread").start();
        }
    }

    /**
     * Runs on the backend's background thread and blocks at several points while the UI thread
     * does its part. The order is: open the activity, suspend AppState, start WebLink if needed,
     * prepare, insert the res_dataf row, perform on the terminal, write the resolution file, wait
     * for focus, save the results with retries, delete the file, close the activity. The shared
     * transactions list is filled in place, because the UI-thread closures read it afterwards.
     */
    private static void performTransaction(Context context, CardReaderBackend backend, Transaction transaction, Connection[] connectionRef,
                                           boolean[] autoCommitRef, ProgressDialog progressDialog, TransactionsCallback callback,
                                           Dorrevex dorrevex, List<Transaction> transactions, Transaction.Type type, Transaction refundTransaction,
                                           String referenceString, int nParte, boolean appShouldPrintReceipt) {
        app.ui2.Logger2.info("CardReaderIntegration::performTransaction: createTransactionActivity");
        // Blocks until the UI thread has launched the activity and onActivityReady has released
        // the semaphore. The backend is bound to the activity from this point on.
        TransactionActivity transactionActivity = createTransactionActivity(context, backend, transaction.amount);

        // While the terminal screen is up, AppState is marked suspended and hidden.
        // showErrorsToUser, or the database-error dismiss handler, clears this and resumes it.
        if (AppState.isEnabled()) {
            AppState.suspended = true;
            AppState.setShowing(context,false);
            AppState.setLocked(context,false);
        }

        // Only WebLink backends get this step. It starts the local WebLink app when its server
        // does not answer, before anything is sent to the terminal.
        if (backend instanceof LoomisWebLinkBackend) {
            app.ui2.Logger2.info("CardReaderIntegration::performTransaction: loomisLaunchWeblinkIfNotRunning START");
            launchLoomisWeblink(
                    transactionActivity,
                    (LoomisWebLinkBackend)backend
            );
            app.ui2.Logger2.info("CardReaderIntegration::performTransaction: loomisLaunchWeblinkIfNotRunning END");
        }

        // Set to false when preparation throws. The transaction is still inserted below, carrying
        // the error fields, but it is never sent to the terminal.
        boolean shouldPerformTransaction = true;
        try {
            app.ui2.Logger2.info("CardReaderIntegration::performTransaction: backend.prepareTransaction START");
            backend.prepareTransaction(transaction);
            app.ui2.Logger2.info("CardReaderIntegration::performTransaction: backend.prepareTransaction END");
        }
        catch(Exception e) {
            app.ui2.Logger2.error("Error realizando transaccion", e);

            // A CardReaderError is used as it is, with its message as the result text. Any other
            // exception is wrapped, and its toString() becomes the text. A null text turns into
            // "".
            CardReaderError cardReaderError;
            String resultText;
            if (e instanceof CardReaderError) {
                cardReaderError = ((CardReaderError)e);
                resultText = StringUtils2.defaultIfNull(cardReaderError.getMessage(),"");
            }
            else {
                cardReaderError = new CardReaderError(e);
                resultText = StringUtils2.defaultIfNull(e.toString(),"");
            }

            // The error is copied onto the transaction so that the insert below stores it and
            // showTransactionErrors can show it later.
            transaction.error = cardReaderError.getMessage();
            transaction.errorType = cardReaderError.getType();
            transaction.result = cardReaderError.getTransactionResult();
            transaction.resultText = resultText;

            shouldPerformTransaction = false;
        }

        // The row is inserted before the terminal is charged. Its result is RESOLUTION_UNKNOWN,
        // set in createAndPerformTransaction, or the error's result when preparation failed. So a
        // charge interrupted midway leaves a row for resolveUnknownResults to find. The generated
        // key becomes transaction.id, which also names the resolution file.
        try {
            Statement st = connectionRef[0].createStatement();
            st.executeUpdate("INSERT INTO res_dataf SET " + transaction.toUpdateSql(), st.RETURN_GENERATED_KEYS);
            transaction.id = SqlUtil.getGeneratedKey(st);
            // An explicit commit is needed only when the caller's connection was not in autocommit
            // mode. startTransaction captured that mode.
            if (!autoCommitRef[0])
                connectionRef[0].commit();
        }
        catch(SQLException e) {
            // When the insert fails, the connection is closed, the id is reset to 0 and the
            // terminal screen is closed. The return below means the terminal is never asked to
            // charge without a stored row.
            SqlUtil.closeConnectionQuietly(connectionRef[0]);
            app.ui2.Logger2.error("Error escribiendo cobro dorrevex a res_dataf", e);
            transaction.id = 0;
            closeTransactionActivity(transactionActivity, backend);

            Runnable onDismiss = () -> {
                AppState.suspended = false;
                if (AppState.isEnabled())
                    AppState.resume(context);
                notifyDbError(progressDialog, callback, e, dorrevex);
            };
            // A lost connection gets a fixed abort message. Any other SQL error is shown with its
            // exception. Both paths dismiss the progress dialog and report the exception through
            // notifyDbError.
            if (SqlUtil.isConnectionLost(e))
                Dialogs.showError("No se ha podido registrar la transaccion del datáfono en la base de datos. Se aborta la transacción.", onDismiss);
            else
                Dialogs.showError("Error en cobro de datáfono", e, onDismiss);
            return;
        }

        // The backend reports progress to the activity through setState. The list it returns can
        // hold more than one transaction, and it takes the place of the single initial entry.
        if (shouldPerformTransaction) {
            try {
                app.ui2.Logger2.info("CardReaderIntegration::performTransaction: backend.performTransaction START");
                List<Transaction> outTransactions = backend.performTransaction(
                        transaction,
                        transactionActivity::setState
                );
                app.ui2.Logger2.info("CardReaderIntegration::performTransaction: backend.performTransaction END");

                // The list is cleared and refilled in place, not reassigned, because the same list
                // object is captured by the UI-thread code later on. When performing throws, the
                // list keeps the original transaction with its error fields filled in.
                transactions.clear();
                transactions.addAll(outTransactions);
            }
            catch(Exception e) {
                app.ui2.Logger2.error("Error realizando transaccion", e);

                CardReaderError cardReaderError;
                String resultText;
                if (e instanceof CardReaderError) {
                    cardReaderError = ((CardReaderError)e);
                    resultText = StringUtils2.defaultIfNull(cardReaderError.getMessage(),"");
                }
                else {
                    cardReaderError = new CardReaderError(e);
                    resultText = StringUtils2.defaultIfNull(e.toString(),"");
                }

                transaction.error = cardReaderError.getMessage();
                transaction.errorType = cardReaderError.getType();
                transaction.result = cardReaderError.getTransactionResult();
                transaction.resultText = resultText;
            }
        }

        // For DOJO_PAC and OBLARIX_AGNOSTIC backends, every returned transaction gets
        // appShouldPrintReceipt = false. Any other backend gets true. With an empty list, the flag
        // stays false and the activity is simply brought to the front.
        boolean conPrintRequiredError = false;
        for(Transaction trans : transactions) {
            if (backend.getType().equals(BackendType.DOJO_PAC))
                conPrintRequiredError = true;
            if (backend.getType().equals(BackendType.OBLARIX_AGNOSTIC))
                conPrintRequiredError = true;

            trans.appShouldPrintReceipt = !conPrintRequiredError;
        }

        // The outcome is written to disk before the database update. If the update below fails or
        // the app stops, resolveTransaction can recover the outcome by transaction.id. The file is
        // deleted only after a successful commit.
        writeTransactionResolutions(transaction.id, transactions);

        // For those two backends, the code waits up to 60,000 ms for the activity to become active
        // again, and brings it forward itself on timeout. Other backends are brought to the front
        // straight away. bringToFront blocks until the activity is visible.
        if (conPrintRequiredError) {
            app.ui2.Logger2.info("CardReaderIntegration::performTransaction: waitUntilTransactionActivityInForeground");

            boolean hasFocus = waitForForeground(transactionActivity, 60 * 1000);
            if (!hasFocus) {
                app.ui2.Logger2.info("CardReaderIntegration::performTransaction: bringToFront (por timeout)");
                bringToFront(transactionActivity);
            }
        }
        else {
            app.ui2.Logger2.info("CardReaderIntegration::performTransaction: bringToFront");
            bringToFront(transactionActivity);
        }
        app.ui2.Logger2.info("CardReaderIntegration::performTransaction: Tenemos foco");

        // Both totals are set on every way out of the loop below, either from the sums or as 0
        // after a failure. That lets the final copies compile.
        long totalGatuity;
        long totalImporte;
        int nRetries = 0;
        List<Transaction> insertedTransactions = new ArrayList<>();
        // Up to three attempts in all. A lost connection raises nRetries to 1 and then 2, each
        // time followed by a 2,000 ms pause and another try. The third loss falls through to the
        // error handling.
        while (true) {
            try {
                // A connection that does not validate within 5 seconds is replaced. Autocommit is
                // turned off so the refund mark, the row updates and the inserts commit together.
                if (!connectionRef[0].isValid(5))
                    connectionRef[0] = Database.getConnection();
                connectionRef[0].setAutoCommit(false);

                // Marcamos la transacción origen como devuelta
                if (type == Transaction.Type.REFUND_PREVIOUS_TRANSACTION && transactions.size() > 0 && transactions.get(0).result == Transaction.Result.SUCCESS) {
                    // The original is marked refunded in memory even when it has no row id. The
                    // database is updated only for a stored original (id != 0).
                    refundTransaction.refunded = true;

                    if (refundTransaction.id != 0) {
                        Statement st = connectionRef[0].createStatement();
                        st.executeUpdate("UPDATE res_dataf SET refunded = 1  WHERE id = " + refundTransaction.id);
                    }
                }

                // Rows that already have an id are updated. Transactions the backend added are
                // inserted, and insertedTransactions tracks them so their ids can be cleared if
                // the connection drops before the commit.
                for (int index = 0; index < transactions.size(); index++) {
                    Transaction trans = transactions.get(index);
                    if (trans.id != 0) {
                        Statement st = connectionRef[0].createStatement();
                        st.executeUpdate("UPDATE res_dataf SET " + trans.toUpdateSql() + " WHERE id = " + trans.id);
                    }
                    else {
                        Statement st = connectionRef[0].createStatement();
                        st.executeUpdate("INSERT INTO res_dataf SET " + trans.toUpdateSql(), st.RETURN_GENERATED_KEYS);
                        trans.id = SqlUtil.getGeneratedKey(st);
                        insertedTransactions.add(trans);
                    }
                }

                // Only successful transactions count. For example, successes of 1500 and 2000 with
                // gratuities of 0 and 200 give totalImporte 3500 and totalGatuity 200. Failed
                // items add nothing.
                long totalCollected = 0;
                long totalChange = 0;
                for (Transaction trans : transactions) {
                    if (!trans.successful())
                        continue;
                    totalCollected += trans.amount;
                    totalChange += trans.amountGratuity;
                }
                totalImporte = totalCollected;
                totalGatuity = totalChange;

                // Generamos líneas de registro
                for (Transaction trans : transactions) {
                    // The label depends on the result and on whether this is a refund. For
                    // example, a REJECTED refund logs "DEVOLUCIÓN DENEGADA". Every result not
                    // listed falls into the "FALLIDO"/"FALLIDA" label.
                    String resultStr;
                    if (trans.result == Transaction.Result.SUCCESS)
                        resultStr = type == Transaction.Type.REFUND_PREVIOUS_TRANSACTION ? "DEVOLUCIÓN ACEPTADA" : "COBRO ACEPTADO";
                    else if (trans.result == Transaction.Result.RESOLUTION_UNKNOWN)
                        resultStr = type == Transaction.Type.REFUND_PREVIOUS_TRANSACTION ? "RESULTADO DE LA DEVOLUCIÓN DESCONOCIDA" : "RESULTADO DEL COBRO DESCONOCIDO";
                    else if (trans.result == Transaction.Result.REJECTED)
                        resultStr = type == Transaction.Type.REFUND_PREVIOUS_TRANSACTION ? "DEVOLUCIÓN DENEGADA" : "COBRO DENEGADO";
                    else if (trans.result == Transaction.Result.CANCELLED)
                        resultStr = type == Transaction.Type.REFUND_PREVIOUS_TRANSACTION ? "DEVOLUCIÓN CANCELADA" : "COBRO CANCELADO";
                    else
                        resultStr = type == Transaction.Type.REFUND_PREVIOUS_TRANSACTION ? "DEVOLUCIÓN FALLIDA" : "COBRO FALLIDO";

                    // One event is logged per transaction, with the amount divided by 100. For
                    // example, 1250 is logged as 12.5.
                    AppUtils.logEvent(
                            "DORREVEX", resultStr, referenceString, "", nParte, trans.amount / 100d, 0, false, ""
                    );
                }

                // Under JDBC, switching autocommit back on commits the open work. So a connection
                // that started in autocommit mode is committed and restored in one step, and any
                // other connection gets an explicit commit.
                if (autoCommitRef[0])
                    connectionRef[0].setAutoCommit(true);
                else
                    connectionRef[0].commit();

                // The file is removed only after the commit. A file that is still present
                // therefore marks an outcome the database may not hold.
                deleteTransactionResolution(transaction.id);

                break;
            }
            catch(SQLException e) {
                // Si se ha perdido la conexión, lo intentamos de nuevo
                if (SqlUtil.isConnectionLost(e)) {
                    // Lost connections are retried on the first two occurrences only. Any other
                    // SQL error goes straight to the handling below.
                    nRetries++;
                    if (nRetries < 3) {
                        // Rows inserted on the lost connection were rolled back; insert them again.
                        for (Transaction inserted : insertedTransactions)
                            inserted.id = 0;
                        insertedTransactions.clear();
                        // Pauses 2,000 ms before reconnecting, because the loop checks isValid and
                        // reopens the connection at its top.
                        ThreadUtils.sleep(2000);
                        continue;
                    }
                }

                // Reportamos el error, pero marcamos las transacciones como resultado desconocido
                for (int index = 0; index < transactions.size(); index++)
                    transactions.get(index).result = Transaction.Result.RESOLUTION_UNKNOWN;

                // With the result unknown, the callback is told that nothing was collected.
                totalImporte = 0;
                totalGatuity = 0;

                app.ui2.Logger2.error("Error actualizando transacción dorrevex en res_dataf", e);
                // On this path the resolution file is kept, so resolveTransaction can still read
                // the terminal's outcome later.
                break;
            }
        }

        app.ui2.Logger2.info("CardReaderIntegration::performTransaction: closeTransactionActivity START");
        // The terminal screen is closed on both the success path and the database-failure path,
        // once the saving loop has finished.
        closeTransactionActivity(transactionActivity, backend);
        app.ui2.Logger2.info("CardReaderIntegration::performTransaction: closeTransactionActivity END");

        // Copies into effectively final locals, because the totals are reassigned inside the loop
        // and cannot be captured as they are.
        long finalTotalImporte = totalImporte;
        long finalTotalGatuity = totalGatuity;
        // The dialogs, receipt printing and callback must run on the UI thread, so the rest is
        // posted there.
        UiThread.runOnUiThread(() -> showErrorsToUser(context, progressDialog, transactions, appShouldPrintReceipt, callback, dorrevex, finalTotalImporte, finalTotalGatuity));
    }

    /**
     * Ends a request whose row could not be stored. It dismisses the progress dialog and calls the
     * callback with the exception, an empty list and zero totals.
     */
    private static void notifyDbError(ProgressDialog progressDialog, TransactionsCallback callback, SQLException e, Dorrevex dorrevex) {
        ProgressDialogs.dismissDialog(progressDialog);
        if (callback != null)
            callback.onComplete(e, dorrevex, new ArrayList<>(), 0, 0);
    }

    /**
     * The same path scheme is used by the writer and the reader: id 42 maps to
     * transaction_resolutions/42.json under AppInfo.appDir. A missing file is not an error.
     */
    private static void deleteTransactionResolution(int transactionId) {
        String originalPath = "transaction_resolutions/" + transactionId + ".json";

        File file = new File(AppInfo.appDir, originalPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Stores each transaction as a flat JSON object of its toDict() strings, overwriting any
     * earlier file for the id. flush() followed by getFD().sync() asks the system to put the bytes
     * on the device before the database update starts. On an IOException, the file is deleted so a
     * partial one is not left behind.
     */
    private static void writeTransactionResolutions(int transactionId, List<Transaction> transactions) {
        String originalPath = "transaction_resolutions/" + transactionId + ".json";

        File file = new File(AppInfo.appDir, originalPath);
        try {
            JsonArray array = new JsonArray();
            for (Transaction transaction : transactions) {
                JsonObject object = new JsonObject();

                Map<String, String> transactionMap = transaction.toDict();
                for(Map.Entry<String, String> property : transactionMap.entrySet()) {
                    object.addProperty(property.getKey(), property.getValue());
                }

                array.add(object);
            }

            Gson mapper = new Gson();
            String data = mapper.toJson(array);

            // Creates the transaction_resolutions directory on first use.
            file.getParentFile().mkdirs();
            FileOutputStream stream = new FileOutputStream(file);
            stream.write(data.getBytes("UTF-8"));
            stream.flush();
            stream.getFD().sync();
            stream.close();
        }
        catch(IOException e) {
            app.ui2.Logger2.error("Error escribiendo fichero " + file.getAbsolutePath(), e);
            file.delete();
        }
    }

    /**
     * Returns null when there is no file, or when the file cannot be read or parsed. A bad file is
     * then deleted, so later calls go to the terminal instead. A file holding an empty array gives
     * an empty list. Each value is read back as a string and rebuilt with Transaction.fromDict.
     */
    private static List<Transaction> readTransactionResolutions(int transactionId) {
        String originalPath = "transaction_resolutions/" + transactionId + ".json";

        File file = new File(AppInfo.appDir, originalPath);

        List<Transaction> result = null;
        if (file.exists()) {
            try {
                result = new ArrayList<>();

                Gson mapper = new Gson();
                String data = FileUtils.readFileToString(file, "UTF-8");
                JsonArray array = mapper.fromJson(data, JsonArray.class);

                for(JsonElement transElem : array) {
                    JsonObject object = transElem.getAsJsonObject();

                    Map<String, String> dict = new HashMap<>();
                    for(Map.Entry<String, JsonElement> entry : object.entrySet()) {
                        dict.put(entry.getKey(), entry.getValue().getAsString());
                    }
                    Transaction transaction = Transaction.fromDict(dict);

                    result.add(transaction);
                }
            }
            catch(IOException | RuntimeException e) {
                app.ui2.Logger2.error("Error leyendo fichero " + file.getAbsolutePath(), e);
                file.delete();
                result = null;
            }
        }

        return result;
    }

    /**
     * A refund yields at most one transaction. A single result is stored for refundTransaction to
     * return, and an empty list leaves the slot null. More than one result is treated as an
     * illegal state. Releasing the semaphore wakes the thread blocked in refundTransaction.
     */
    private static void onTransactionsResult(Transaction[] refundTransaction, Semaphore semaphore, Exception ex, Dorrevex dorrevex, List<Transaction> transactions, long importeOfPago, long cambioOfPago) {
        if (transactions.size() > 0) {
            if (transactions.size() > 1)
                throw new IllegalStateException();

            refundTransaction[0] = transactions.get(0);
        }

        semaphore.release();
    }

    /**
     * A blocking wrapper around startTransaction for refunds. It checks that it is not on the UI
     * thread, because the flow needs that thread while this one waits. It returns the refund
     * transaction, or null when nothing was performed. The amounts are 0 because
     * createAndPerformTransaction copies them from the original, and the reference for nParte 57
     * is "ID: 57".
     */
    public static Transaction refundTransaction(Context context, Transaction transaction, int nParte) {
        Transaction[] refundTransactionParamRef = new Transaction[] { null };
        Semaphore semaphore = new Semaphore(0);

        UiThread.checkNotUiThread();
        startTransaction(context, Transaction.Type.REFUND_PREVIOUS_TRANSACTION, transaction, nParte, "ID: " + nParte, null, 0, 0, false, (ex, dorrevex, transactions, importeOfPago, cambioOfPago) -> {
            onTransactionsResult(refundTransactionParamRef, semaphore, ex, dorrevex, transactions, importeOfPago, cambioOfPago);
        });

        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return refundTransactionParamRef[0];
    }

    /**
     * The entry point for a charge or a refund. Only COLLECT and REFUND_PREVIOUS_TRANSACTION are
     * accepted. The method returns before the terminal is used: the work continues in
     * selectDorrevex's callback and then on the backend thread, and every outcome reaches the
     * callback with the transactions and the collected and gratuity totals.
     */
    public static void startTransaction(Context context, Transaction.Type type, Transaction refundTransaction, int nParte, String referenceString, PaymentMethod paymentMethod, long amountCollected, long amountChange, boolean appShouldPrintReceipt, TransactionsCallback callback) {
        ProgressDialog progressDialog = ProgressDialogs.showIndeterminate(context, "Iniciando transacción por dorrevex...");

        if (type != Transaction.Type.COLLECT && type != Transaction.Type.REFUND_PREVIOUS_TRANSACTION)
            throw new IllegalArgumentException();
        // A refund needs the original transaction. Without one, the user is shown an error and the
        // callback gets an empty list.
        if (type == Transaction.Type.REFUND_PREVIOUS_TRANSACTION && refundTransaction == null) {
            Dialogs.showError("Transaccion a devolver no indicada, no se puede devolver");
            ProgressDialogs.dismissDialog(progressDialog);
            callback.onComplete(null, null, new ArrayList<>(), 0, 0);
            return;
        }
        // An original already marked refunded is turned down, so the same payment is not refunded
        // twice.
        if (type == Transaction.Type.REFUND_PREVIOUS_TRANSACTION && refundTransaction.refunded) {
            Dialogs.showError("Transaccion ya devuelta, no se puede devolver");
            ProgressDialogs.dismissDialog(progressDialog);
            callback.onComplete(null, null, new ArrayList<>(), 0, 0);
            return;
        }

        // Single-element holders let the retry loop in performTransaction swap in a new connection
        // that every later step then sees.
        Connection[] connectionRef = new Connection[] { null };
        boolean[] autoCommitRef = new boolean[] { false };
        try {
            connectionRef[0] = Database.getConnection();
            // Allows 5 seconds for the validity check. An invalid connection ends the request
            // after the message is dismissed.
            if (!connectionRef[0].isValid(5)) {
                Dialogs.showMessage("No se ha podido conectar con la base de datos. Se aborta la transacción.", () -> notifyNoBackend(progressDialog, callback));
                return;
            }
            // Remembers the connection's autocommit mode so performTransaction knows whether to
            // commit explicitly or restore the mode.
            autoCommitRef[0] = connectionRef[0].getAutoCommit();
        }
        catch(SQLException e) {
            Dialogs.showError("No se ha podido conectar con la base de datos. Se aborta la transacción.", e, () -> notifySqlError(progressDialog, callback, e));
            return;
        }

        // Selection may wait for the user in DorrevexSelectDialog, so the transaction is built and
        // started from its callback.
        selectDorrevex(context, type, refundTransaction, (dorrevex, backend, canCollect) -> createAndPerformTransaction(
                progressDialog,
                callback,
                nParte,
                type,
                context,
                paymentMethod,
                amountCollected,
                amountChange,
                refundTransaction,
                connectionRef,
                autoCommitRef,
                referenceString,
                appShouldPrintReceipt,
                dorrevex,
                backend,
                canCollect
        ));
    }

    /**
     * Ends a request that could not open the database connection. It reports the SQLException with
     * an empty list and zero totals.
     */
    private static void notifySqlError(ProgressDialog progressDialog, TransactionsCallback callback, SQLException e) {
        ProgressDialogs.dismissDialog(progressDialog);
        if (callback != null)
            callback.onComplete(e, null, new ArrayList<>(), 0, 0);
    }

    /**
     * Used when the connection opened but did not validate. The callback gets no exception and an
     * empty list.
     */
    private static void notifyNoBackend(ProgressDialog progressDialog, TransactionsCallback callback) {
        ProgressDialogs.dismissDialog(progressDialog);
        if (callback != null)
            callback.onComplete(null, null, new ArrayList<>(), 0, 0);
    }

    /**
     * Runs after the "no terminal available" message is dismissed, and reports an empty result.
     */
    private static void notifyNoDorrevex(ProgressDialog progressDialog, TransactionsCallback callback) {
        ProgressDialogs.dismissDialog(progressDialog);
        if (callback != null)
            callback.onComplete(null, null, new ArrayList<>(), 0, 0);
    }

    /**
     * Runs on the UI thread after performTransaction. It resumes AppState, dismisses the progress
     * dialog and shows the dialogs for every failed transaction, starting from index 0. Passing
     * false means all of them are shown one after another. finishTransaction runs after the last
     * dialog.
     */
    private static void showErrorsToUser(Context context, ProgressDialog progressDialog, List<Transaction> transactions, boolean appShouldPrintReceipt, TransactionsCallback callback, Dorrevex dorrevex, long importeOfPago, long cambioOfPago) {
        AppState.suspended = false;

        if (AppState.isEnabled())
            AppState.resume(context);

        ProgressDialogs.dismissDialog(progressDialog);

        app.ui2.Logger2.info("CardReaderIntegration::performTransaction: showErrorsToUser START");
        showTransactionErrors(
                context,
                transactions,
                0,
                false,
                () -> finishTransaction(transactions, appShouldPrintReceipt, callback, dorrevex, importeOfPago, cambioOfPago)
        );
    }

    /**
     * Walks the list from start, shows a dialog for the first CANCELLED, REJECTED or FAILED
     * transaction, and returns. Dismissing that dialog calls continueShowingErrors, which resumes
     * at the next index. Other results show nothing. For example, with [SUCCESS, REJECTED,
     * CANCELLED] from index 0, index 1 is shown, then index 2, then onCompletion runs.
     */
    public static void showTransactionErrors(Context context, List<Transaction> transactions, int start, boolean appShouldPrintReceipt, Runnable onCompletion) {
        // Most dialogs are built with the current activity's theme applied over the given context.
        ContextThemeWrapper wrappedContext = new ContextThemeWrapper(context, UiThread.currentActivity().getTheme());
        for(int index = start; index < transactions.size(); index++) {
            // A copy for the lambda, because the loop variable changes.
            int finalIndex = index;
            Runnable continuationCallback = () -> continueShowingErrors(appShouldPrintReceipt, onCompletion, context, transactions, finalIndex);

            Transaction transaction = transactions.get(index);
            if (transaction.result == Transaction.Result.CANCELLED) {
                Dialogs.showInfo(wrappedContext, AppStrings.get(R.string.OPERATION_CANCELLED), continuationCallback);
                return;
            }
            else if (transaction.result == Transaction.Result.REJECTED) {
                // The terminal's text is added after ":\n\n" only when it is not empty. A null or
                // empty text shows the rejection message alone. This branch uses the plain
                // context, not the themed one.
                String resultText = transaction.resultText;
                if (resultText == null)
                    resultText = "";

                if (resultText.length() > 0)
                    resultText = ":\n\n" + resultText;

                Dialogs.showInfo(
                        context,
                        AppStrings.get(R.string.TRANSACTION_REJECTED) + resultText,
                        continuationCallback
                );
                return;
            }
            else if (transaction.result == Transaction.Result.FAILED) {
                // Three known error types get fixed messages. Any other failure shows
                // transaction.error, or resultText when error is empty. The text is appended after
                // ":\n\n" only when it is not empty.
                if (transaction.errorType == CardReaderErrorType.NOT_PAIRED) {
                    Dialogs.showInfo(
                            wrappedContext,
                            AppStrings.get(R.string.cardReaderNotPairedErrorMessage),
                            continuationCallback
                    );
                }
                else if (transaction.errorType == CardReaderErrorType.IPC_ERROR) {
                    Dialogs.showInfo(
                            wrappedContext,
                            AppStrings.get(R.string.cardReaderIpcErrorMessage),
                            continuationCallback
                    );
                }
                else if (transaction.errorType == CardReaderErrorType.CONNECTION_FAILED) {
                    Dialogs.showInfo(
                            wrappedContext,
                            AppStrings.get(R.string.cardReaderConnectionFailedErrorMessage),
                            continuationCallback
                    );
                }
                else {
                    String errorText;
                    if (StringUtils3.isEmpty(transaction.error))
                        errorText = StringUtils2.defaultIfNull(transaction.resultText,"");
                    else
                        errorText = transaction.error;

                    if (errorText.length() > 0)
                        errorText = ":\n\n" + errorText;

                    Dialogs.showError(
                            wrappedContext,
                            AppStrings.get(R.string.ERROR_PERFORMING_OPERATION) + errorText,
                            continuationCallback
                    );
                }

                return;
            }
        }

        if (onCompletion != null)
            onCompletion.run();
    }

    /**
     * The deferred printer that finishTransaction stores in receiptPrinter. It prints the given
     * list with fixed options and then runs onCompletion.
     */
    private static void printReceipts(List<Transaction> transactions, Runnable onCompletion) {
        AppUtils.printTransactionReceipts(
                transactions,
                null,
                null,
                true,
                false,
                null,
                null,
                onCompletion
        );
    }

    /**
     * Receipts are printed only when the first transaction allows it. That flag is false for
     * DOJO_PAC and OBLARIX_AGNOSTIC and for an empty list. When the parameter is false, the
     * receipts print now and the callback runs after printing. When it is true, printing is
     * deferred to printReceipt and the callback runs at once.
     */
    private static void finishTransaction(List<Transaction> transactions, boolean appShouldPrintReceipt, TransactionsCallback callback, Dorrevex dorrevex, long importeOfPago, long cambioOfPago) {
        app.ui2.Logger2.info("CardReaderIntegration::performTransaction: showErrorsToUser END");

        if (transactions.size() > 0 && transactions.get(0).appShouldPrintReceipt) {
            if (!appShouldPrintReceipt) {
                AppUtils.printTransactionReceipts(
                        transactions,
                        null,
                        null,
                        true,
                        false,
                        null,
                        null,
                        () -> notifyResult(callback, dorrevex, transactions, importeOfPago, cambioOfPago)
                );
            }
            else {
                // Replaces any print still pending from an earlier transaction. Nothing runs until
                // printReceipt is called.
                receiptPrinter = (onCompletion) -> printReceipts(transactions, onCompletion);
                if (callback != null)
                    callback.onComplete(null, dorrevex, transactions, importeOfPago, cambioOfPago);
            }
        }
        else {
            if (callback != null)
                callback.onComplete(null, dorrevex, transactions, importeOfPago, cambioOfPago);
        }
    }

    /**
     * The completion step after immediate printing. It reports the result without an exception.
     */
    private static void notifyResult(TransactionsCallback callback, Dorrevex dorrevex, List<Transaction> transactions, long importeOfPago, long cambioOfPago) {
        if (callback != null)
            callback.onComplete(null, dorrevex, transactions, importeOfPago, cambioOfPago);
    }

    /**
     * With appShouldPrintReceipt true, the chain stops after the first dialog. Otherwise it
     * continues at index + 1, which is how showErrorsToUser shows every failure.
     */
    private static void continueShowingErrors(boolean appShouldPrintReceipt, Runnable onCompletion, Context context, List<Transaction> transactions, int index) {
        if (appShouldPrintReceipt) {
            if (onCompletion != null)
                onCompletion.run();
        }
        else
            showTransactionErrors(context, transactions, index + 1, appShouldPrintReceipt, onCompletion);
    }

    /**
     * Does something only for a local WebLink backend whose server does not answer. It starts the
     * WebLink app by explicit class name, polls every second for up to 15,000 ms until the server
     * answers, brings the terminal screen back, and waits 5 more seconds. It blocks the background
     * thread the whole time.
     */
    private static void launchLoomisWeblink(TransactionActivity transactionActivity, LoomisWebLinkBackend backend) {
        if (!backend.isLocal())
            return;

        if (backend.isLocalServerReachable())
            return;

        app.ui2.Logger2.info("CardReaderIntegration::loomisLaunchWeblinkIfNotRunning: LAUNCHING");
        try {
            Intent launchWebLinkIntent = new Intent();
            launchWebLinkIntent.setAction(Intent.ACTION_MAIN);
            launchWebLinkIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchWebLinkIntent.setClassName("com.eft.positiveweblink", "com.eft.positiveweblink.activities.MainActivity");
            launchWebLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            transactionActivity.startActivity(launchWebLinkIntent);
        }
        catch (Exception ignored) {
            Logger2.warn("No se ha podido abrir WebLink. Por favor comprueba que este instalado.");
            return;
        }

        long startTime = System.currentTimeMillis();
        while (Math.abs(System.currentTimeMillis() - startTime) < 15000 && !backend.isLocalServerReachable())
            ThreadUtils.sleep(1000);

        bringToFront(transactionActivity);
        ThreadUtils.sleep(5000);
    }

    /**
     * Posts the launch to the UI thread and blocks until onActivityReady has stored the activity.
     * It then links the backend and the activity both ways: the backend drives the screen, and the
     * screen passes results back as the result listener. An interrupt becomes a RuntimeException.
     */
    private static TransactionActivity createTransactionActivity(Context context, CardReaderBackend backend, long amount) {
        Semaphore loopSemaphore = new Semaphore(0);
        TransactionActivity[] contextRef = new TransactionActivity[] { null };

        UiThread.runOnUiThread(() -> openTransactionActivity(context, contextRef, amount, backend, loopSemaphore));

        try {
            loopSemaphore.acquire();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        TransactionActivity transactionActivity = contextRef[0];
        backend.setActivity(transactionActivity);
        transactionActivity.setResultListener(backend);

        return transactionActivity;
    }

    private static void openTransactionActivity(Context context, TransactionActivity[] contextRef, long amount, CardReaderBackend backend, Semaphore loopSemaphore) {
        TransactionActivity.launch(context, (transactionActivity) -> onActivityReady(contextRef, amount, backend, loopSemaphore, transactionActivity));
    }

    /**
     * The amount is shown on the screen, and the cancel button is wired to backend.cancel so the
     * user can stop the terminal operation. Releasing the semaphore wakes
     * createTransactionActivity.
     */
    private static void onActivityReady(TransactionActivity[] contextRef, long amount, CardReaderBackend backend, Semaphore loopSemaphore, TransactionActivity transactionActivity) {
        contextRef[0] = transactionActivity;
        contextRef[0].setAmount(amount);
        contextRef[0].setCancelAction(backend::cancel);
        loopSemaphore.release();
    }

    /**
     * Detaches the backend first, so it no longer updates the screen, then finishes the activity
     * on the UI thread without waiting.
     */
    private static void closeTransactionActivity(TransactionActivity transactionActivity, CardReaderBackend backend) {
        backend.setActivity(null);
        UiThread.runOnUiThread(() -> transactionActivity.finish());
    }

    /**
     * True when the activity became active within timeout milliseconds, false when the wait timed
     * out.
     */
    private static boolean waitForForeground(TransactionActivity mainActivity, int timeout) {
        Semaphore semaphore = new Semaphore(0);
        UiThread.runOnUiThread(() -> waitUntilInForeground(mainActivity, semaphore));

        // Espera un evento
        try {
            return semaphore.tryAcquire(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static void waitUntilInForeground(TransactionActivity mainActivity, Semaphore semaphore) {
        mainActivity.runWhenActive(semaphore::release);
    }

    /**
     * Blocks with no timeout until runWhenVisible fires on the UI thread.
     */
    private static void bringToFront(TransactionActivity mainActivity) {
        Semaphore semaphore = new Semaphore(0);
        UiThread.runOnUiThread(() -> requestBringToFront(mainActivity, semaphore));

        // Espera un evento
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static void requestBringToFront(TransactionActivity mainActivity, Semaphore semaphore) {
        mainActivity.runWhenVisible(semaphore::release);
    }

    /**
     * Offers only terminals that are available under the current license state. A refund is
     * limited to the terminal and backend type of the original. More than one match opens a choice
     * dialog, exactly one builds its backend directly, and none reports (null, null, false).
     * createAndPerformTransaction turns that last case into a "no terminal" message.
     */
    private static void selectDorrevex(Context context, Transaction.Type type, Transaction transaction, OnResultListener callback) {
        List<Dorrevex> availableTerminals = BackendUtils.filterAvailableBackends(new ArrayList<>(pendientes.terminalSession.terminals), true, DorrevexTransactions.hasRecentLicense());
        if (type == Transaction.Type.REFUND_PREVIOUS_TRANSACTION) {
            availableTerminals = BackendUtils.selectById(availableTerminals, transaction.dorrevexId, transaction.backendType);
        }

        if (availableTerminals.size() > 1) {
            new DorrevexSelectDialog(
                    context,
                    availableTerminals,
                    (dorrevex) -> runWithBackend(
                            callback,
                            dorrevex
                    )
            ).show();
        }
        else if (availableTerminals.size() == 1) {
            Dorrevex dorrevex = availableTerminals.get(0);
            BackendType backendType = BackendType.parse(dorrevex.backendType);

            BackendFactory backendFactory = new BackendFactory();

            CardReaderBackend backend = backendFactory.create(backendType, dorrevex);

            if(callback != null)
                callback.onDorrevexSelected(dorrevex, backend, true);
        }
        else {
            // No hay ninguno disponible, así que no se puede hacer la transacción
            if(callback != null)
                callback.onDorrevexSelected(null, null, false);
        }
    }

    /**
     * Handles the dialog's answer. A null terminal is reported with canCollect true, which
     * createAndPerformTransaction treats as a silent end with an empty result and no message.
     */
    private static void runWithBackend(OnResultListener callback, Dorrevex dorrevex) {
        if (dorrevex != null) {
            BackendType backendType = BackendType.parse(dorrevex.backendType);
            BackendFactory backendFactory = new BackendFactory();

            CardReaderBackend backend = backendFactory.create(backendType, dorrevex);

            if(callback != null)
                callback.onDorrevexSelected(dorrevex, backend, true);
        }
        else
        {
            if(callback != null)
                callback.onDorrevexSelected(null, null, true);
        }
    }

    /**
     * Finds the terminal by dorrevexId; if several match, the last one wins. It returns false when
     * there is no terminal, when the backend type is unknown, or when a CardReaderError is thrown.
     * Otherwise it returns what backend.needsResolution reports for this transaction.
     */
    public static boolean isTransactionCharged(Context context, Transaction transaction) {
        Dorrevex effectiveTerminal = null;
        for(Dorrevex dorrevex : pendientes.terminalSession.terminals) {
            if (transaction.dorrevexId == dorrevex.id)
                effectiveTerminal = dorrevex;
        }

        if (effectiveTerminal == null)
            return false;

        BackendType backendType = BackendType.parseOrNull(effectiveTerminal.backendType);
        if (backendType == null)
            return false;

        boolean retval = false;
        try {
            BackendFactory backendFactory = new BackendFactory();
            CardReaderBackend backend = backendFactory.create(backendType, effectiveTerminal);
            retval = (backend.needsResolution(transaction));
        }
        catch(CardReaderError ignored) {
        }

        return retval;
    }

    /**
     * Looks up the terminal that took the transaction, and returns the transaction unchanged when
     * that terminal or its type is unknown. A saved resolution file takes precedence over asking
     * the terminal. Otherwise backend.checkResolution is asked, and if that throws, the
     * transaction itself is returned. The lists from Arrays.asList are fixed in size.
     */
    public static List<Transaction> resolveTransaction(Context context, Transaction transaction) {
        Dorrevex effectiveTerminal = null;
        for(Dorrevex dorrevex : pendientes.terminalSession.terminals) {
            if (transaction.dorrevexId == dorrevex.id)
                effectiveTerminal = dorrevex;
        }

        if (effectiveTerminal == null) {
            app.ui2.Logger2.warn("No se puede comprobar la resolucion de la transaccion, el dorrevex con el que se ha hecho no se ha encontrado o no pertenece a esta maquina");
            return Arrays.asList(transaction);
        }

        BackendType backendType = BackendType.parseOrNull(effectiveTerminal.backendType);
        if (backendType == null) {
            app.ui2.Logger2.warn("No se puede comprobar la resolucion de la transaccion, no se reconoce el tipo de dorrevex: " + effectiveTerminal.backendType);
            return Arrays.asList(transaction);
        }

        List<Transaction> resultTransactions = readTransactionResolutions(transaction.id);
        if (resultTransactions != null)
            return resultTransactions;

        // A manual resolution is set aside so the terminal is asked again. For example,
        // RESOLVED_MANUALLY_FAILED is kept in manualResolutionBeforeRecheck while the result
        // becomes RESOLUTION_UNKNOWN. If the terminal then reports SUCCESS, the result is SUCCESS,
        // and the set-aside value stays on the object.
        if (transaction.result == Transaction.Result.RESOLVED_MANUALLY_SUCCESS || transaction.result == Transaction.Result.RESOLVED_MANUALLY_FAILED) {
            transaction.manualResolutionBeforeRecheck = transaction.result;
            transaction.result = Transaction.Result.RESOLUTION_UNKNOWN;
        }

        // The default result, used if the backend throws before returning a list.
        resultTransactions = Arrays.asList(transaction);

        try {
            BackendFactory backendFactory = new BackendFactory();
            CardReaderBackend backend = backendFactory.create(backendType, effectiveTerminal);
            resultTransactions = backend.checkResolution(transaction);
        }
        catch(CardReaderError e) {
            app.ui2.Logger2.error("Error comprobando la resolucion de la transaccion", e);
        }

        // Restore potential manual resolution that we could have replaced with RESOLUTION_UNKNOWN
        for(Transaction resultTrans : resultTransactions) {
            if (resultTrans.result == Transaction.Result.RESOLUTION_UNKNOWN) {
                if (resultTrans.manualResolutionBeforeRecheck != null) {
                    resultTrans.result = resultTrans.manualResolutionBeforeRecheck;
                    resultTrans.manualResolutionBeforeRecheck = null;
                }
            }
        }

        return resultTransactions;
    }

    /**
     * Opening again an account whose card charge ended with an unknown result: its first charge
     * still unknown is offered to be resolved (ResolveUnknownResultDialog: check again later on
     * the terminal that took it, or say by hand whether it was charged), and next runs once it is
     * resolved. False (next not run) when the account has none.
     */
    public static boolean resolveUnknownResults(Context context, int nParte, Runnable next) {
        Transaction unknown = null;
        // Only the lowest id with RESOLUTION_UNKNOWN for the account is read, and both parameters
        // are bound as strings. A database error is logged and counts as finding none, so next is
        // not run.
        try (java.sql.PreparedStatement st = Database.prepare("SELECT * FROM res_dataf WHERE N_PARTE = ? AND result = ? ORDER BY id")) {
            st.setString(1, String.valueOf(nParte));
            st.setString(2, Transaction.Result.RESOLUTION_UNKNOWN.name());
            ResultSet rs = st.executeQuery();
            if (rs.next()) unknown = Transaction.fromSqlDict(app.bd.ResultSetUtils.rowToMap(rs));
        } catch (SQLException e) {
            app.ui2.Logger2.error("Error leyendo los cobros de resultado desconocido de " + nParte, e);
        }
        if (unknown == null) return false;
        // Passes whether the terminal's backend reports the transaction as needing resolution,
        // plus the backend type, or "" when it is null. The dialog runs next once it is done.
        new app.dialogs2.ResolveUnknownResultDialog(context, 0, unknown, isTransactionCharged(context, unknown),
                false, false, false, StringUtils2.defaultIfNull(unknown.backendType, ""), next).show();
        return true;
    }

    /**
     * Stores the final result of a transaction whose outcome was unknown, on the caller's
     * connection. A null or RESOLUTION_UNKNOWN result is rejected. A transaction carrying
     * manualResolutionBeforeRecheck leaves the database untouched. If the connection was in
     * autocommit mode, the writes become one unit that is rolled back on an SQLException and then
     * restored. Otherwise, committing is left to the caller.
     */
    public static void recordResolution(Connection connection, Transaction transaction, Transaction.Result result) throws SQLException {
        if (result == null || result == Transaction.Result.RESOLUTION_UNKNOWN)
            throw new IllegalArgumentException();

        if (transaction.manualResolutionBeforeRecheck != null) {
            // Si ya se ha resuelto mediante manualResolutionBeforeRecheck, no tocamos nada en res_dataf

            return;
        }

        boolean autoCommit = connection.getAutoCommit();
        try {
            if (autoCommit) connection.setAutoCommit(false);

            // Only SUCCESS and RESOLVED_MANUALLY_SUCCESS count as money actually taken.
            boolean shouldCobro = (result == Transaction.Result.SUCCESS) || (result == Transaction.Result.RESOLVED_MANUALLY_SUCCESS);

            // Payment rows and the account total are touched only for transactions linked to an
            // account (nParte != 0).
            if (transaction.nParte != 0) {
                // The payment row is added only when none exists yet for this account and
                // res_dataf id, so repeated resolutions do not count the money twice.
                if (shouldCobro && !connection.createStatement().executeQuery("SELECT 1 FROM cobros_p1 WHERE n_parte = " + transaction.nParte + " AND id_dataf = " + transaction.id).first()) {
                    Transaction.Type realType = transaction.type;
                    // Refunds are stored with a negative sign. For example, a refund with amount
                    // 5000 and gratuity 500 gives importe -45.0, entrega -50.0 and cambio -5.0.
                    int signo = 1;

                    if (realType == Transaction.Type.REFUND || realType == Transaction.Type.REFUND_PREVIOUS_TRANSACTION) {
                        signo = -1;
                    }

                    // For refunds, id_orig becomes 6 when the account's enlazado column in
                    // p1011997 is 'S', and 2 otherwise.
                    String extra = "";
                    if (realType == Transaction.Type.REFUND_PREVIOUS_TRANSACTION)
                        extra = ",id_orig = IF((SELECT enlazado FROM p1011997 WHERE n_parte = " + transaction.nParte + ") = 'S', 6, 2)";

                    Statement st = connection.createStatement();
                    st.executeUpdate(
                            "INSERT INTO cobros_p1 SET n_parte = " + transaction.nParte +
                                    ",puntoventa = " + pendientes.terminalSession.config.pointOfSale +
                                    ",id_puesto = " + pendientes.terminalSession.config.deskId +
                                    ",id_dataf = " + transaction.id +
                                    ",fecha = " + SqlUtil.toDateTimeLiteral(transaction.date) +
                                    ",idcobro = " + SqlUtil.quoteString(transaction.codigoFormaCobro) +
                                    ",importe = " + (double)((transaction.amount - transaction.amountGratuity) * signo) / 100d +
                                    ",entrega = " + (double)(transaction.amount * signo) / 100d +
                                    ",cambio = " + (double)(signo * transaction.amountGratuity) / 100d +
                                    extra
                    );

                    // Finds the original by n_operacion, matched against
                    // refundBackendTransactionId. Its payment row gets id_orig = 1 and its
                    // res_dataf row is flagged as refunded. Nothing happens when no original is
                    // found.
                    if (transaction.type == Transaction.Type.REFUND_PREVIOUS_TRANSACTION) {
                        ResultSet rs1 = connection.createStatement().executeQuery("SELECT id FROM res_dataf WHERE n_operacion = " + SqlUtil.quoteString(transaction.refundBackendTransactionId));
                        if (rs1.first()) {
                            connection.createStatement().executeUpdate(
                                    "UPDATE cobros_p1 SET id_orig = 1 " +
                                            "WHERE n_parte = " + transaction.nParte + " " +
                                            "AND id_dataf = " + rs1.getInt("id")
                            );
                            connection.createStatement().executeUpdate(
                                    "UPDATE res_dataf SET refunded = 1 " +
                                            "WHERE n_parte = " + transaction.nParte + " " +
                                            "AND id = " + rs1.getInt("id")
                            );
                        }
                    }
                }

                // A result that is not a success removes any payment row this transaction had
                // added to the account.
                if (!shouldCobro) {
                    connection.createStatement().executeUpdate(
                            "DELETE FROM cobros_p1 WHERE n_parte = " + transaction.nParte + " AND id_dataf = " + transaction.id
                    );
                }

                // Recomputes importecobrado as the sum of importe over all of the account's
                // payment rows. With no rows, SQL's SUM yields NULL.
                connection.createStatement().executeUpdate("UPDATE p1011997 SET importecobrado = (SELECT SUM(importe) FROM cobros_p1 WHERE n_parte = " + transaction.nParte +") WHERE n_parte = " + transaction.nParte);
            }

            // The in-memory result is always updated. The res_dataf row is written only for a
            // stored transaction (id != 0).
            transaction.result = result;
            if (transaction.id != 0)
                connection.createStatement().executeUpdate("UPDATE res_dataf SET result = " + SqlUtil.quoteString(result.name()) + " WHERE id = " + transaction.id);

            // Every result other than the three named ones is logged as resolved but not accepted.
            String extraText;
            if (result == Transaction.Result.SUCCESS) {
                extraText = "TRANSACCION CON RESULTADO DESCONOCIDO ACEPTADA";
            } else if (result == Transaction.Result.RESOLVED_MANUALLY_SUCCESS) {
                extraText = "TRANSACCION CON RESULTADO DESCONOCIDO RESUELTA MANUALMENTE COMO SI REALIZADA";
            } else if (result == Transaction.Result.RESOLVED_MANUALLY_FAILED) {
                extraText = "TRANSACCION CON RESULTADO DESCONOCIDO RESUELTA MANUALMENTE COMO NO REALIZADA";
            } else {
                extraText = "TRANSACCION CON RESULTADO DESCONOCIDO RESUELTA NO ACEPTADA";
            }

            // For nParte 57 the reference is "ID:57", with no space.
            String reference = "ID:" + transaction.nParte;

            // Logged on the same connection so the event is part of the same unit of work, with
            // the amount divided by 100.
            AppUtils.logEvent(
                    connection,
                    "DORREVEX",
                    extraText,
                    reference,
                    "",
                    AppUtils.toInt("" + transaction.nParte),
                    transaction.amount / 100d,
                    0,
                    false,
                    ""
            );
        }
        catch (SQLException e) {
            // Si falla, deshacemos los cambios
            if (autoCommit)
                SqlUtil.rollback(connection);
            // Rethrown after the rollback so the caller learns that nothing was stored.
            throw e;
        }
        finally {
            // Autocommit is restored only when this method turned it off.
            if (autoCommit)
                SqlUtil.restoreAutoCommit(connection);
        }
    }

    /**
     * Warns only when the pinpad parameter is enabled and no recent license exists. A single
     * warning covers any configured terminals whose backend type needs a license.
     */
    public static void checkDorrevexLicenses() {
        if (!AppParamDefinitions.cardReaderPinpad.isEnabled())
            return;

        if (DorrevexTransactions.hasRecentLicense())
            return;

        boolean hasBackendWithoutLicense = false;
        List<Dorrevex> db_datafonos = pendientes.terminalSession.terminals;
        for(int index = 0; index < db_datafonos.size(); index++) {
            BackendType backendType = BackendType.parseOrNull(db_datafonos.get(index).backendType);
            // A type that cannot be parsed is treated like one that needs a license.
            if (backendType == null || backendType.getNeedsLicense())
                hasBackendWithoutLicense = true;
        }

        if (!hasBackendWithoutLicense)
            return;

        Dialogs.showWarning("Uno de los datafonos configurados no tiene licencia, por lo que no se pueden realizar cobros por ese datáfono.\nSi desea realizar cobros por ese datáfono, debe activar la licencia correspondiente.");
    }

    /**
     * Continues from selectDorrevex. With no backend, a true canCollect ends the request quietly
     * and a false one shows the "no terminal" message first. Otherwise it builds the transaction
     * and starts performTransaction through backend.runInBackground. A COLLECT needs a
     * paymentMethod. A refund takes its amounts, payment code and backend identifiers from the
     * original.
     */
    private static void createAndPerformTransaction(ProgressDialog progressDialog, TransactionsCallback callback, int nParte, Transaction.Type type, Context context, PaymentMethod paymentMethod, long amountCollected, long amountChange, Transaction refundTransaction, Connection[] connectionRef, boolean[] autoCommitRef, String referenceString, boolean appShouldPrintReceipt, Dorrevex dorrevex, CardReaderBackend backend, boolean canCollect) {
        if (backend == null) {
            if (canCollect) {
                ProgressDialogs.dismissDialog(progressDialog);
                if (callback != null)
                    callback.onComplete(null, null, new ArrayList<>(), 0, 0);
            }
            else {
                Dialogs.showMessage("No hay dorrevex configurado que pueda realizar la operación", () -> notifyNoDorrevex(progressDialog, callback));
            }
            return;
        }
        // Starts with the single transaction built here. performTransaction may replace it with
        // what the backend returns.
        List<Transaction> transactions = new ArrayList<>();

        Transaction transaction = new Transaction();
        transactions.add(transaction);

        transaction.date = new Date();
        transaction.nParte = nParte;
        transaction.dorrevexId = dorrevex.id;
        transaction.puntoventaId = ParameterStore.getPuntoVentaId();
        transaction.clavePaso = Tpvand2Application.getMachineId();
        transaction.type = type;

        // The reference is built from the account number by LocalCardReader around the chosen
        // backend.
        transaction.reference = new LocalCardReader(backend, context).buildReference(nParte, null);

        if (type == Transaction.Type.COLLECT) {
            transaction.codigoFormaCobro = paymentMethod.getCode();
            transaction.amount = amountCollected;
            transaction.amountGratuity = amountChange;
        } else if (type == Transaction.Type.REFUND_PREVIOUS_TRANSACTION) {
            transaction.codigoFormaCobro = refundTransaction.codigoFormaCobro;
            transaction.amount = refundTransaction.amount;
            transaction.amountGratuity = refundTransaction.amountGratuity;
            transaction.refundBackendDate = refundTransaction.backendDate;
            transaction.refundBackendTransactionId = refundTransaction.backendTransactionId;
            transaction.refundBackendTransactionRrn = refundTransaction.backendTransactionRrn;
            transaction.refundAuthorizationCode = refundTransaction.authorizationCode;
        }
        // Starts as unknown, so the row inserted before the terminal is charged reads as
        // unresolved until the outcome is saved.
        transaction.result = Transaction.Result.RESOLUTION_UNKNOWN;
        transaction.backendType = backend.getType().name();
        transaction.backendTypeLabel = backend.getType().getLabel();

        backend.runInBackground(() -> performTransaction(
                context,
                backend,
                transaction,
                connectionRef,
                autoCommitRef,
                progressDialog,
                callback,
                dorrevex,
                transactions,
                type,
                refundTransaction,
                referenceString,
                nParte,
                appShouldPrintReceipt
        ));
    }
}
