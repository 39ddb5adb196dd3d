/*
 * Records client-account charges and payments, optionally taking the money first through a cash
 * drawer or a card terminal. registerCharge picks the path from the payment method's type, whether
 * it uses a peripheral, and device availability: the cash drawer reports the amount handed in, and
 * the card terminal runs through DorrevexTransactions or through an IpcCardReader on a background
 * thread. Each collecting path calls recordCharge only when money was taken; other methods call it
 * directly. recordCharge writes a debit entry, prints, registers a cash movement and notifies the
 * PrintResultListener; registerPayment and recordPayment do the same with a credit entry. The
 * entry-dialog helpers open a PaymentFragment whose PrintSession listener handles the input.
 */
package app.backup;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.cardreader.CardReaderClient;
import app.cardreader.IpcCardReader;
import app.ui2.Logger2;
import app.migration.AccountingEntries;
import app.migration.CashDrawer;
import app.migration.ParameterStore;
import app.model.AccountEntry;
import app.model.Client;
import app.model.PaymentMethod;
import app.pago.Dorrevex;
import app.pago.PaymentType;
import ui.UiThread;
import app.trazas.ObjectUtil;

import com.bratatix.cajonaut.error.DrawerError;
import com.bratatix.sofydataf.domain.CardReaderErrorType;
import com.bratatix.sofydataf.domain.Transaction;
import com.bratatix.tpvand2.DorrevexTransactions;
import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.Tpvand2Application;
import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.pendientes;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import payment.PaymentFragment;
import payment.PaymentMode;

public class PaymentHelper {
    
    /**
     * Runs on an AsyncTask thread and blocks while the terminal collects; the database work is
     * then handed to the main thread.
     */
    private static void collectWithCardReader(final CardReaderClient cardReaderClient, final double importem, final PaymentMethod formaPago, final String concepto, Context context, final boolean abrirFichaDeudas, final int idCtaCl, final double entregado, final boolean imprimir, final PrintResultListener printResultListener) {
        
        // Converts the amount to cents by rounding, so 12.50 becomes 1250.
        final List<Transaction> transactions = cardReaderClient.collectWithoutGratuity( Math.round(importem*100), AppUtils.nullToEmpty(""));
        
        // Each transaction is stamped with part 0, the point-of-sale id, the machine id and the
        // payment method code before it is stored.
        for(Transaction transaction: transactions) {
            transaction.nParte = 0;
            transaction.puntoventaId = ParameterStore.getPuntoVentaId();
            transaction.clavePaso = Tpvand2Application.getMachineId();
            transaction.codigoFormaCobro = formaPago.getCode();
        }

        //Ejecutamos todo lo que lee o escribe en bbdd en el hilo ppal
        UiThread.runOnUiThread(() -> {
            handleTransactions(transactions, concepto, importem, context, abrirFichaDeudas, formaPago, idCtaCl, entregado, imprimir, printResultListener);
        });
    }
    
    /**
     * Handles each transaction in turn: it warns on connection failures, inserts a row into
     * res_dataf, prints when flagged, logs the outcome and calls recordCharge for each SUCCESS
     * with the full importem.
     */
    private static void handleTransactions(List<Transaction> transactions, final String concepto, final double importem, final Context context, final boolean abrirFichaDeudas, final PaymentMethod formaPago, final int idCtaCl, final double entregado, final boolean imprimir, final PrintResultListener printResultListener) {
        
        for(Transaction transaction: transactions) {
            // These warnings don't stop processing: the failed transaction is still stored and
            // logged below.
            if (transaction.result == Transaction.Result.FAILED && transaction.errorType == CardReaderErrorType.APK_NOT_INSTALLED) {
                AppUtils.showMessage("AVISO", "No se ha podido conectar con el modulo del dorrevex.\n\nCompruebe que el modulo del dorrevex esta instalado y actualizado.\n\nRecuerde que desde la version v4.16_27 se utiliza una version nueva del modulo del dorrevex.");
            } else if (transaction.result == Transaction.Result.FAILED && transaction.errorType == CardReaderErrorType.IPC_ERROR) {
                AppUtils.showMessage("AVISO", "No se ha podido conectar con el modulo del dorrevex.\n\nPor favor vuelva a intentar la operación.");
            }

            //Guardamos en bd
            try {
                // The generated key replaces transaction.id. On an SQL error the user is warned,
                // and printing and logging still go ahead.
                transaction.id = Database.insertAndGetKey("insert into res_dataf set "+transaction.toUpdateSql());
            } catch (SQLException e) {
                Logger2.error("Error escribiendo cobro dorrevex a res_dataf", e);
                AppUtils.showMessage("AVISO", "No se ha podido registrar el cobro realizado en la base de datos");
            }

            //Imprimimos si corresponde
            if (transaction.appShouldPrintReceipt) {
                AppUtils.printTransactionReceipts(Arrays.asList(transaction), null, null, true, false, null, null, null);
            }

            //Si ha ido bien anotamos el cobro
            if (transaction.result == Transaction.Result.SUCCESS) {
                AppUtils.logEvent("DORREVEX", "COBRO ACEPTADO", "ANOTAR COBRO: "+concepto, "", 0, importem, 0, false, "");

                recordCharge(context, abrirFichaDeudas, formaPago, idCtaCl, concepto, importem, entregado, imprimir, printResultListener);

            } else if (transaction.result == Transaction.Result.REJECTED) {
                AppUtils.logEvent("DORREVEX", "COBRO DENEGADO", "ANOTAR COBRO: "+concepto, "", 0, importem, 0, false, "");

            } else if (transaction.result == Transaction.Result.CANCELLED) {
                AppUtils.logEvent("DORREVEX", "COBRO CANCELADO", "ANOTAR COBRO: "+concepto, "", 0, importem, 0, false, "");

            } else if (transaction.result == Transaction.Result.RESOLUTION_UNKNOWN) {
                AppUtils.logEvent("DORREVEX", "RESULTADO DE COBRO DESCONOCIDO", "ANOTAR COBRO: " + concepto, "", 0, importem, 0, false, "");

            } else {
                AppUtils.logEvent("DORREVEX", "COBRO FALLIDO", "ANOTAR COBRO: "+concepto, "", 0, importem, 0, false, "");
            }
        }
    }
    
    private static void onDrawerResult(final Context context, final boolean abrirFichaDeudas, final PaymentMethod formaPago, final int idCtaCl, final String concepto, final double importem, final boolean imprimir, final PrintResultListener printResultListener, final boolean ok, final double importeEntregado, DrawerError error) {
        // Records the charge only when the drawer reports success and a non-zero amount handed in;
        // the handed-in amount becomes entregado, so the change is that amount minus importem.
        // Otherwise nothing happens and the listener isn't called.
        if (ok && importeEntregado != 0.0) {
            recordCharge(context, abrirFichaDeudas, formaPago, idCtaCl, concepto, importem, importeEntregado, imprimir, printResultListener);
        }
    }
    
    /**
     * Calls the listener only when one was given.
     */
    private static void notifyListener(PrintResultListener printResultListener, final AccountEntry cuentaRegistrada, final PaymentMethod formaPago, final int idCtaCl, final String concepto, final double importem, final double entregado) {
        if (printResultListener != null) {
            printResultListener.onResult(cuentaRegistrada, formaPago, idCtaCl, concepto, importem, entregado);
        }
    }
    
    private static void notifyAfterReceipt(final PrintResultListener printResultListener, final AccountEntry cuentaRegistrada, final PaymentMethod formaPago, final int idCtaCl, final String concepto, final double importem, final double entregado) {
        // The listener is notified only from the receipt printer's completion callback, after the
        // receipt is printed.
        DorrevexTransactions.printReceipt(() -> notifyListener(printResultListener, cuentaRegistrada, formaPago, idCtaCl, concepto, importem, entregado));
    }

    private static void onDorrevexResult(final Context context, final boolean abrirFichaDeudas, final PaymentMethod formaPago, final int idCtaCl, final String concepto, final boolean imprimir, final PrintResultListener printResultListener, Exception e, Dorrevex m, List<Transaction> transacciones, long importeCobrado, long importeCambio) {
        // Does nothing unless something was collected. Amounts come in cents: collected 2000 with
        // change 500 records importem 15.0 and entregado 20.0, giving 5.0 change. The caller's
        // listener is wrapped so it runs after the receipt prints.
        if (importeCobrado > 0) {
            //Importes en centimos: se anota lo cobrado menos el cambio
            recordCharge(context, abrirFichaDeudas, formaPago, idCtaCl, concepto, (importeCobrado-importeCambio)/100.0, importeCobrado/100.0, imprimir, (cuentaRegistrada, formaPago2, idCtaCl2, concepto2, importem2, entregado2) -> {
                notifyAfterReceipt(printResultListener, cuentaRegistrada, formaPago2, idCtaCl2, concepto2, importem2, entregado2);
            });
        }
    }

    public static void registerCharge(final Context context, final boolean abrirFichaDeudas, final PaymentMethod formaPago, final int idCtaCl, final String concepto, final double importem, final double entregado, final boolean imprimir, final PrintResultListener printResultListener) {
        // Cash drawer path: the method must be of type CAJON_AUTOMATICO, use a peripheral and have
        // a drawer available; it calls openDrawer with importem.
        if (formaPago.getType() == PaymentType.CAJON_AUTOMATICO && formaPago.isUsesPeripheral() && CashDrawer.isCashDrawerAvailable()) {
            //Con cajon automatico pedimos que se abra el cajon y que nos diga cuanto ha entregado
            CashDrawer.openDrawer(context, importem, (ok, importeEntregado, error) -> {
                onDrawerResult(context, abrirFichaDeudas, formaPago, idCtaCl, concepto, importem, imprimir, printResultListener, ok, importeEntregado, error);
            });

        } else if (formaPago.getType() == PaymentType.DORREVEX && formaPago.isUsesPeripheral() && pendientes.dorrevexEnabled) {
            //Con dorrevex integrado pedimos que se realice el cobro en el dorrevex
            if (app.model.AppParamDefinitions.cardReaderPinpad.isEnabled()) {
                // Amounts go to the terminal in cents: entregado 20.00 and importem 15.00 send
                // 2000 and a change of 500.
                DorrevexTransactions.startTransaction(context, Transaction.Type.COLLECT, null, 0, "ANOTAR COBRO: " + concepto, formaPago, Math.round(entregado*100), Math.round((entregado - importem)*100), true,
                        (e, m, transacciones, importeCobrado, importeCambio) -> {
                            onDorrevexResult(context, abrirFichaDeudas, formaPago, idCtaCl, concepto, imprimir, printResultListener, e, m, transacciones, importeCobrado, importeCambio);
                        });

            } else {
                // The reader client is built on the calling thread; only the collection moves to
                // AsyncTask's executor.
                CardReaderClient cardReaderClient = new IpcCardReader(context, "YOUR_CARD_READER_KEY");
                AsyncTask.execute(() -> {
                    //El cobro en el dorrevex se hace en segundo plano
                    collectWithCardReader(cardReaderClient, importem, formaPago, concepto, context, abrirFichaDeudas, idCtaCl, entregado, imprimir, printResultListener);
                });
            }

        } else {
            // Any other method, or a device that doesn't qualify, records the charge right away
            // with the given amounts.
            recordCharge(context, abrirFichaDeudas, formaPago, idCtaCl, concepto, importem, entregado, imprimir, printResultListener);
        }
    }
    
    public static void registerPayment(final Context context, final boolean abrirFichaDeudas, final PaymentMethod formaPago, final int idCtaCl, final String concepto, final double importem, final double entregado, final boolean imprimir, final PrintResultListener printResultListener) {
        // With a qualifying cash drawer, the drawer pays out importem and DrawerPaymentCallback
        // handles the outcome; it isn't given entregado.
        if (formaPago.getType() == PaymentType.CAJON_AUTOMATICO && formaPago.isUsesPeripheral() && CashDrawer.isCashDrawerAvailable()) {
            //Con cajon automatico se entrega el importe desde el cajon
            CashDrawer.dispense(context, importem, new DrawerPaymentCallback(context, abrirFichaDeudas, formaPago, idCtaCl, concepto, importem, imprimir, printResultListener));
        } else {
            recordPayment(context, abrirFichaDeudas, formaPago, idCtaCl, concepto, importem, entregado, imprimir, printResultListener);
        }
    }

    public static void recordPayment(final Context context, final boolean abrirFichaDeudas, final PaymentMethod formaPago, final int idCtaCl, final String concepto, final double importem, final double entregado, final boolean imprimir, final PrintResultListener printResultListener) {
        // Change is what was handed over minus the amount: 50.00 for 42.30 gives 7.70, and it
        // turns negative when less was handed over.
        final double importeCambio = entregado - importem;

        try {
            AccountEntry cuentaRegistrada = AccountingEntries.createCreditEntry(idCtaCl, concepto, formaPago, entregado, importeCambio, abrirFichaDeudas);

            // A null current user counts as empty, so the default action runs only when the user
            // string contains "ABCJPAG".
            if (AppUtils.nullToEmpty(pendientes.currentUser).contains("ABCJPAG") ) {
                pendientes.runDefaultAction();
            }

            if (imprimir) {
                AppUtils.printPaymentReceipt(context, ""+idCtaCl, importem, concepto, formaPago.getCode());
            }

            // printResultListener must be non-null here, unlike in notifyListener.
            printResultListener.onResult(cuentaRegistrada, formaPago, idCtaCl, concepto, importem, entregado);

        } catch (Exception e) {
            // Any failure, from writing the entry to notifying the listener, is logged and shown
            // to the user; it isn't rethrown, so the caller and listener aren't told.
            String mens = e.getClass().getName() + ": " + e.getMessage();
            Log.e("fpa2357", mens);
            Log.e("fpa2357", Log.getStackTraceString(e));
            Logger2.error("[fpa2357] "+mens);
            AppUtils.showMessage("AVISO", "No se ha podido registrar el pago realizado.\n\n" + mens);
        }
    }

    public static void recordCharge(final Context context, final boolean abrirFichaDeudas, final PaymentMethod formaPago, final int idCtaCl, final String concepto, final double importem, final double entregado, final boolean imprimir, final PrintResultListener printResultListener) {
        final double importeCambio = entregado - importem;

        try {
            // The debit entry stores entregado and the change, not importem itself.
            AccountEntry cuentaRegistrada = AccountingEntries.createDebitEntry(idCtaCl, concepto, formaPago, entregado, importeCambio, abrirFichaDeudas);

            // The default action runs only for a user string containing "ABCJCOB"; a null user
            // counts as empty.
            if (AppUtils.nullToEmpty(pendientes.currentUser).contains("ABCJCOB") ) {
                pendientes.runDefaultAction();
            }

            if (imprimir) {
                AppUtils.printChargeReceipt(context, ""+idCtaCl, "", importem, concepto, formaPago.getCode(), true);
            }

            // The cash movement is for importem under the method's name, with the user name or ""
            // and the current time. Because it comes after printing, an exception while printing
            // skips both it and the listener.
            AppUtils.registerCashMovement(
                    cuentaRegistrada.getEntryId(),
                    formaPago.getName(),
                    importem,
                    ObjectUtil.firstNonNull(pendientes.getUserName(), ""),
                    pendientes.getUserCode(),
                    new Timestamp((new Date()).getTime())
            );

            printResultListener.onResult(cuentaRegistrada, formaPago, idCtaCl, concepto, importem, entregado);

        } catch (Exception e) {
            String mens = e.getClass().getName() + ": " + e.getMessage();
            Log.e("fca2357", mens);
            Log.e("fca2357", Log.getStackTraceString(e));
            Logger2.error("[fca2357] "+mens);
            AppUtils.showMessage("AVISO", "No se ha podido registrar el cobro realizado en la base de datos.\n\n" + mens);
        }
    }

    /**
     * clienteFijo locks the party and fills in the client's name; enteroFijo fixes the amount and
     * requires full payment. The fragment is added with its class name as tag.
     */
    private static void showEntryDialog(final FragmentActivity activity, PaymentMode mode, final boolean openCashDrawer, final boolean clienteFijo, final boolean enteroFijo, final String concepto, final int idCtaCl, final double importe, final PrintResultListener printResultListener) {
        try {
            PaymentFragment dialog;
            dialog = PaymentFragment.newInstance(mode);

            dialog.setPartyLocked(clienteFijo);
            dialog.setFullPaymentRequired(enteroFijo);
            dialog.setConcept(concepto);
            dialog.setCancelable(false);

            if (clienteFijo) {
                // An SQLException from this lookup is caught below, so only a log entry is written
                // and no dialog opens.
                dialog.setParty(idCtaCl, Client.getByIdOrFail(idCtaCl ).getName());
            }

            if (enteroFijo) {
                dialog.setAmount(importe);
            }

            // The header follows the mode: MODO_COBRO shows "ANOTAR COBRO" and every other mode
            // shows "ANOTAR PAGO".
            dialog.setHeader(mode == PaymentMode.MODO_COBRO ? "ANOTAR COBRO" : "ANOTAR PAGO");
            dialog.setListener(new PrintSession(mode, activity, openCashDrawer, dialog, printResultListener));
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(dialog, PaymentFragment.class.getName());
            transaction.commit();
        } catch (SQLException e) {
            String mens = e.getClass().getName() + ": " + e.getMessage();
            Log.e("lacpm345346", mens);
            Log.e("lacpm345346", Log.getStackTraceString(e));
            Logger2.error("[lacpm345346] "+mens);
        }
    }

    public static void showFreeEntryDialog(final FragmentActivity activity, PaymentMode mode, final boolean openCashDrawer, final PrintResultListener printResultListener) {
        // Neither party nor amount is fixed, so the id 0 and amount 0.0 passed here are never
        // applied.
        showEntryDialog(activity, mode, openCashDrawer, false, false, "", 0, 0.0, printResultListener);
    }

    public static void showFixedEntryDialog(final FragmentActivity activity, PaymentMode mode, final boolean openCashDrawer, final String concepto, final int idCtaCl, final double importe, final PrintResultListener printResultListener) {
        // Party and full amount are both fixed to the given values.
        showEntryDialog(activity, mode, openCashDrawer, true, true, concepto, idCtaCl, importe, printResultListener);
    }

    public static void showClientEntryDialog(final FragmentActivity activity, PaymentMode mode, final boolean openCashDrawer, final String concepto, final int idCtaCl, final PrintResultListener printResultListener) {
        // Only the party is fixed; the user enters the amount, and the 0.0 passed here is ignored.
        showEntryDialog(activity, mode, openCashDrawer, true, false, concepto, idCtaCl, 0.0, printResultListener);
    }
}
