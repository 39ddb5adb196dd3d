/*
 * A dialog that lists the payment rows of one sale and lets the operator refund them one at a
 * time. It opens either from a payment screen (parentScreen set) or before annulling a sale
 * (anulling set, with onDone run once no row with id_orig 0 remains). The rows live in one shared
 * ResultSet that backs the list and is also scrolled by selection, refund and close checks. A
 * refund copies the selected row into the refund* fields, runs refundCobro on a background thread
 * inside a manual transaction, then posts back to the UI thread to reload. If the DORREVEX or
 * cash-drawer step fails, askAlternativeMethod offers another payment method through showSelector
 * and refundRow.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.CollectionType;
import app.model.PaymentMethod;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.bd.ResultSetUtils;
import app.bd.SqlUtil;

import app.migration.CashDrawer;
import app.migration.ViewStyler;

import app.pago.Invoice;
import app.pago.PaymentType;

import app.pos.ReceiptLinesQuery;
import app.pos.TerminalSession;

import app.ui2.Dialogs;
import app.ui2.DisplayUtils;
import app.ui2.Logger2;
import app.ui2.ProgressDialogs;
import app.ui2.ViewUtils;

import app.invoice.Cashier;

import com.bratatix.sofydataf.domain.Transaction;
import com.bratatix.winex_pda3.R;

import list.BaseListAdapter;

import concurrent.BackgroundExecutor;
import concurrent.SemaphoreUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;

import ui.UiThread;

public class CobrosSelector extends Dialog {
	private ViewGroup header;
	/**
	 * loadCobros hands this list's adapter the same cobros ResultSet.
	 */
	ListView list;
	int saleId;
	/**
	 * Holds the id column of the highlighted row; 0 means nothing is selected. loadCobros resets
	 * it to 0 when that row no longer comes back.
	 */
	int selectedId;
	/**
	 * Set only by the second constructor. When true, onClose can keep the dialog open, and onDone
	 * runs after the last original row is refunded.
	 */
	boolean anulling;
    Runnable onDone;
    /**
     * Set only by the first constructor. When present, its payment state is refreshed after each
     * refund, and it is dismissed on an unresolved transaction.
     */
    MultiTicketPaymentDialog parentScreen;

    private TerminalSession session;
    private Cashier refundManager;
    /**
     * Shared cursor over the sale's payment rows. hasOriginalCharges, hasAnulledCharge,
     * onItemSelected and onRefundClick all move it, so the current row is wherever the last of
     * them left it.
     */
    private ResultSet cobros;
    /**
     * Reloaded on every loadCobros call; used for pending-charge refunds and for the customer
     * check in showSelector.
     */
    private Invoice chargeSummary;

    /**
     * A snapshot of the selected row taken on the UI thread in onRefundClick, so doRefund on the
     * background thread works from these fields instead of the cursor.
     */
    private int refundCobroId;
    private String refundCod;
    private int refundTipo;
    private int refundTransaccion;
    private double refundImporte;
    private double refundPropina;

	/**
	 * Payment-screen entry point: anulling stays false and onDone stays null, so a finished refund
	 * only refreshes parentScreen.
	 */
	public CobrosSelector(Context context,  MultiTicketPaymentDialog parentScreen, int saleId) {
		super(context);
        this.parentScreen = parentScreen;
		this.saleId = saleId;
	}

    /**
     * Second leg of the alternative flow. It refunds with the chosen method's code and type,
     * passes 0 as the transaction id so the DORREVEX branch is skipped, and passes
     * alternative=true for logging. A null method only runs onDone.
     */
    private void refundRow(PaymentMethod method, int id_pcobro, int id_pcobro_origin, int id_pdata_origin, double importe, double propina, String codFormaCobroDeshacer, Runnable onDone) {
        try {
            if (method != null) {
                refundCobro(id_pcobro, id_pcobro_origin, id_pdata_origin, method.getCode(), method.getType().code, 0, importe, propina, true, codFormaCobroDeshacer, onDone);
            } else {
                if (onDone != null) onDone.run();
            }
        } catch (SQLException e) {
            Dialogs.showError("Error conectando con la base de datos", e);
            if (onDone != null) onDone.run();
        }
    }

    private void onItemSelected(AdapterView<?> parent, View view, int itemIndex, long id) {
		try {
			// List positions are 0-based while ResultSet.absolute is 1-based, so item 0 maps to
			// row 1.
			if (cobros.absolute(itemIndex+1)) {
				this.selectedId = cobros.getInt("id");
				BaseAdapter adapter = (BaseAdapter) list.getAdapter();
				adapter.notifyDataSetChanged();
			}
		} catch (SQLException ex) {
		}
	}

    /**
     * Reached through finishRefund whenever refundCobro runs to its end. It clears the selection,
     * reloads the rows and, in annulment mode, closes the dialog and calls onDone once no row with
     * id_orig 0 is left.
     */
    private void onRefundFinished(ProgressDialog dialog) {
        ProgressDialogs.dismissDialog(dialog);

        this.selectedId = 0;

        // The reload must come before hasOriginalCharges, so the check scans the rows as they
        // stand after the refund.
        loadCobros();
        try {
            if (this.parentScreen != null)
                this.parentScreen.refreshPaymentState();
            if (this.anulling) {
                if (!hasOriginalCharges()) {
                    Logger2.info("Se han devuelto todos los cobros de la venta, procediendo con la anulaci\u00f3n.");
                    this.dismiss();
                    if (this.onDone != null) {
                        this.onDone.run();
                    }
                } // Else, we have other entries to refund in the list, keep this dialog opened
            }
        } catch (SQLException e) {
            Dialogs.showError("Error conectando con la base de datos",e);
        }
    }

    private void doRefund(ProgressDialog dialog) {
        try {
            // Uses the row values that onRefundClick copied from the shared cursor. This runs on
            // a background thread, so finishRefund posts the result back.
            refundCobro(this.saleId,
                    this.refundCobroId, this.saleId,
                    this.refundCod,
                    this.refundTipo,
                    this.refundTransaccion,
                    this.refundImporte,
                    this.refundPropina,
                    false,
                    null,
                    () -> finishRefund(dialog));

        } catch (SQLException e) {
            // finishRefund does not run on this path, so the progress dialog is dismissed here. A
            // lost connection gets a retry hint instead of the raw error.
            ProgressDialogs.dismissDialog(dialog);
            if (SqlUtil.isConnectionLost(e)) {
                Dialogs.showWarning("Ha habido un error de conexi\u00f3n con la base de datos durante la transacci\u00f3n," +
                        " por favor compruebe que tiene conexi\u00f3n y vuelva a intentarlo.");
            } else {
                Dialogs.showError("Error devolviendo cobro (2)", e);
            }
        }
    }

    private void startRefund() {
        // The progress dialog is created on the UI thread before the work is queued, and the same
        // instance travels through doRefund so it can be dismissed later.
        ProgressDialog dialog = ProgressDialogs.showIndeterminate(getContext(), "Devolviendo...");
        BackgroundExecutor.execute(() -> doRefund(dialog));
    }

    /**
     * Each call runs a fresh query and replaces cobros. The scan below leaves the cursor after the
     * last row, which is why later readers reposition with beforeFirst, absolute or moveToId.
     */
    private void loadCobros() {
        try {
            Connection conn = Database.getConnection();
            chargeSummary = Invoice.loadInvoice(conn, saleId);
            Statement stmt = conn.createStatement();
            String query = ReceiptLinesQuery.build(this.saleId);
            this.cobros = stmt.executeQuery(query);
            this.cobros.beforeFirst();

            // Example: if id 12 was selected and the reload no longer returns id 12, selectedId
            // becomes 0, and the next refund click asks for a selection.
            boolean selectedIdStillExists = false;
            while (this.cobros.next()) {
                if (this.cobros.getInt("id") == this.selectedId) {
                    selectedIdStillExists = true;
                }
            }
            if (!selectedIdStillExists) {
                this.selectedId = 0;
            }

            ((BaseListAdapter) list.getAdapter()).setResultSet(this.cobros);
            BaseAdapter adapter = (BaseAdapter) list.getAdapter();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Dialogs.showError("Error cargando datos", e);
            this.dismiss();
        }
    }

    /**
     * In annulment mode the dialog stays open only when an original row (id_orig 0) and a row with
     * id_orig 6 both exist. Otherwise it logs the event and closes without running onDone.
     */
    private void onClose() {
        if (this.anulling) {
            try {
                boolean containsOriginalCharges = hasOriginalCharges();
                // When there are no original rows, the && short-circuits, so hasAnulledCharge is
                // never called and the dialog closes.
                boolean containsAnnulledCharges = containsOriginalCharges && hasAnulledCharge();
                if (!containsOriginalCharges || !containsAnnulledCharges) {
                    ; // Close
                } else {
                    Logger2.info("Dado que has devuelto uno de los cobros, debes devolver todos los cobros"); // Keep open
                    return;
                }
            } catch (SQLException e) {
                // A database error here escapes the click handler as an unchecked exception.
                throw new RuntimeException(e);
            }
            AppUtils.logEvent("DEVOLUCION", "Se cierra pantalla de devolucion de cobros sin hacer anulacion", "", "", saleId, 0, 0, false, null);
        }
        this.dismiss();
    }

    private void onRefundClick() {
        int selectedId = this.selectedId;
        if (selectedId == 0) {
            Logger2.info("Selecciona un cobro antes de pulsar este bot\u00f3n.");
        } else {
            try {
                // Positions the shared cursor on the selected row; its columns are copied
                // below for doRefund.
                boolean moved = ResultSetUtils.moveToId(this.cobros, "id", selectedId);
                // loadCobros clears selectedId when its row disappears, so a miss here is treated
                // as an internal error.
                if (!moved) {
                    throw new IllegalStateException();
                }
                // Only rows with id_orig 0 can start a refund; any other value is reported as
                // already refunded.
                if (cobros.getInt("id_orig") != 0) {
                    Dialogs.showInfo("El cobro indicado ya ha sido devuelto.");
                } else {
                    this.refundCobroId = cobros.getInt("id");
                    this.refundCod = cobros.getString("codigo_forma_cobro");
                    this.refundTipo = cobros.getInt("tipo_forma_cobro");
                    this.refundTransaccion = cobros.getInt("id_transaccion_dorrevex");
                    this.refundImporte = cobros.getDouble("importe");
                    this.refundPropina = cobros.getDouble("propina");
                    // The refund starts only if the user confirms. Cancelling leaves the copied
                    // fields in place until the next click overwrites them.
                    Dialogs.confirm("\u00bfEst\u00e1s seguro que deseas devolver el cobro seleccionado?", () -> this.startRefund());
                }
            } catch (SQLException e) {
                Dialogs.showError("Error devolviendo cobro (1)", e);
            }

        }
    }

    /**
     * Must run off the UI thread because it blocks on the external refund and on the cash-drawer
     * semaphore. If the connection was in autocommit mode, it switches to manual commit, runs the
     * type-specific step, then records the refund through Cashier.refund. Errors roll back and
     * rethrow, and finally restores autocommit, which under JDBC commits pending work. onDone runs
     * only when the method reaches its end; the early returns hand onDone to askAlternativeMethod
     * instead.
     */
    private void refundCobro(int id_venta, int id_pcobro, int id_cobro_origin, String cod, int tipo, int id_transaccion, double importe, double propina, boolean alternative, String codFormaCobroDeshacer, Runnable onDone) throws SQLException {
        UiThread.checkNotUiThread();

        Connection conn = Database.getConnection();
        boolean autocommit = conn.getAutoCommit();
        try
        {
            if (autocommit) {
                conn.setAutoCommit(false);
            }
            // Example: importe 20.00 plus propina 1.50 gives importeTotal 21.50, the amount sent
            // to the cash drawer and to addPending.
            double importeTotal = importe + propina;
            // A one-element array, so the cash-drawer callback can write the outcome that this
            // thread reads after the semaphore wait.
            final boolean[] success = {true};

            if (tipo == PaymentType.DORREVEX.code && id_transaccion != 0) {

                String query = "SELECT * FROM res_dataf WHERE id = " + id_transaccion;
                Statement dataStmt = conn.createStatement();
                ResultSet dataRS = dataStmt.executeQuery(query);
                if (dataRS.first()) {
                    Transaction transaction = Transaction.fromSqlDict(ResultSetUtils.rowToMap(dataRS));

                    Transaction result = DorrevexTransactions.refundTransaction(getContext(), transaction, id_cobro_origin);
                    // The connection is fetched again after the external refund and put into
                    // manual commit, so the writes below use whatever connection Database returns
                    // now. The finally block still acts on the saved autocommit flag.
                    conn = Database.getConnection();
                    conn.setAutoCommit(false);
                    success[0] = result != null && result.successful();

                    // An unknown outcome closes this dialog and its parent and opens the
                    // pending-sales screen, whose callback continues through showIfNeeded.
                    // Execution then falls through with success false, so no refund is recorded,
                    // and onDone still runs at the end.
                    if (!success[0] && result != null && result.result == Transaction.Result.RESOLUTION_UNKNOWN) {
                        this.dismiss();
                        if (this.parentScreen != null)
                            this.parentScreen.dismiss();
                        pendientes.autoRefresh = false;
                        pendientes.showPending(getContext(), id_venta, false, () -> showIfNeeded(onDone));
                    } else {
                        // A definite failure offers another payment method and returns early; the
                        // finally block still restores autocommit.
                        if (!success[0]) {
                            AppUtils.logEvent("DEVOLUCION", "Se da a elegir otra forma de cobro por fallo al devolver en forma de cobro " + cod, "", "", saleId, importe, 0, false, null);
                            askAlternativeMethod(id_venta, id_pcobro, id_cobro_origin, cod, importe, propina, onDone);
                            return;
                        }
                    }
                } else {
                    // A missing transaction row only produces a warning. success stays true, so
                    // the refund is still recorded below.
                    Dialogs.showWarning("No se ha encontrado la transacci\u00f3n con id: " + id_transaccion);
                }
            }

            // The automatic drawer pays out only for a positive total, and only when both the app
            // parameter and the CAJONAUT03 setting (value 1) are on.
            if (tipo == PaymentType.CAJON_AUTOMATICO.code && AppParamDefinitions.refundAutoDrawerCancel.isEnabled() && importeTotal > 0 &&
                    Database.getIntSetting(this.getContext(), "CAJONAUT03", false) == 1) {
                // A zero-permit semaphore: this thread blocks until the semaphore handed to
                // OperationResultCallback is released.
                Semaphore semaphore = new Semaphore(0);

                UiThread.runInBackground(() ->
                        runCajonRefund(importeTotal, success, semaphore));

                SemaphoreUtils.await(semaphore);
                if (!success[0]) {
                    AppUtils.logEvent("DEVOLUCION", "Se da a elegir otra forma de cobro por fallo al devolver en forma de cobro " + cod, "", "", saleId, importe, 0, false, null);
                    askAlternativeMethod(id_venta, id_pcobro, id_cobro_origin, cod, importe, propina, onDone);
                    return;
                }
            }

            if (tipo == PaymentType.PENDIENTE_COBRO.code) {
                // For pending-charge payments, the amount is added as pending inside the same
                // transaction, before the refund row is written.
                this.refundManager.addPending(conn, this.chargeSummary, id_cobro_origin, importeTotal);
            }
            // This type and the next are unsupported. success becomes false, so nothing is
            // recorded, but onDone still runs.
            if (tipo == PaymentType.FIDELIZACION.code) {
                Dialogs.showInfo("No soportado aun para esta forma de cobro");
                success[0] = false;
            }
            if (tipo == PaymentType.SELRIREN.code) {
                Dialogs.showInfo("No soportado aun para esta forma de cobro");
                success[0] = false;
            }

            if (success[0]) {
                if (alternative) {
                    AppUtils.logEvent("DEVOLUCION", "Se devuelve cobro con forma cobro alternativa " + cod + ", original es " + codFormaCobroDeshacer, "", "", saleId, importe, 0, false, null);
                } else {
                    AppUtils.logEvent("DEVOLUCION", "Se devuelve cobro con forma cobro " + cod, "", "", saleId, importe, 0, false, null);
                }
                // Records the refund in the open transaction and passes the annulment flag
                // through.
                this.refundManager.refund(conn, id_venta, id_pcobro, id_cobro_origin, cod, importe, propina, 0, this.anulling);
            }

        } catch (SQLException | RuntimeException e)
        {
            // Rolls back only when this method turned autocommit off; a transaction opened by the
            // caller is left to the caller.
            if (autocommit) {
                SqlUtil.rollback(conn);
            }
            throw e;
        } finally
        {
            if (autocommit) {
                conn.setAutoCommit(true);
            }
        }

        if (onDone != null) {
            onDone.run();
        }
    }

    /**
     * Declining runs onDone so the caller's completion still happens. Accepting opens
     * showSelector, which passes onDone on to refundRow.
     */
    private void askAlternativeMethod(int id_venta, int id_pcobro, int id_cobro_origin, String cod, double importe, double propina, Runnable onDone) {
        UiThread.checkNotUiThread();
        Dialogs.confirm("No se ha podido realizar la devoluci\u00f3n. \u00bfDeseas elegir otra forma de cobro para la devoluci\u00f3n?",
                () -> showSelector(id_venta, id_pcobro, id_cobro_origin, importe, propina, cod, onDone),
                () -> runIfNotNull(onDone));
    }

	/**
	 * Scans the whole cursor from its start and reports whether any row has id_orig equal to 6.
	 * The cursor is left wherever the scan stopped.
	 */
	private boolean hasAnulledCharge() throws SQLException {
		this.cobros.beforeFirst();
		while (this.cobros.next()) {
			if (this.cobros.getInt("id_orig")==6) {
                return true;
            }
		}
        return false;
	}
    /**
     * True when at least one row still has id_orig 0, i.e. a row onRefundClick would accept for
     * refunding.
     */
    private boolean hasOriginalCharges() throws SQLException {
        this.cobros.beforeFirst();
        while (this.cobros.next()) {
            if (this.cobros.getInt("id_orig")==0) {
                return true;
            }
        }
        return false;
    }

    private void setupView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cobrosselector);
        // Non-cancelable, so the back key cannot skip the annulment checks in onClose.
        this.setCancelable(false);

        header = (ViewGroup) findViewById(R.id.headerLayout);
        ViewUtils.setupHeader(header);
        ViewStyler.styleDialog(this);

        ViewUtils.sizeDialog(this, DisplayUtils.screenWidth(), DisplayUtils.screenHeight(), 0.9);

        list = (ListView) findViewById(R.id.list);
        list.setAdapter(new BaseListAdapter(getContext(), R.layout.cobrosselector_list_line, new CobroRowHolder(this), this));
        list.setOnItemClickListener((parent, view, itemIndex, id) -> this.onItemSelected(parent, view, itemIndex, id));
        findViewById(R.id.refundButton).setOnClickListener(this::onRefundButton);
        findViewById(R.id.closeButton).setOnClickListener(this::onCloseButton);
    }

    /**
     * Continuation after the pending-sales screen. With a parent payment screen, it restarts
     * collection through pendientes.instance; in annulment mode, it reshows this dialog and runs
     * onDone; otherwise it does nothing.
     */
    private void showIfNeeded(Runnable onDone) {
        if (this.parentScreen != null) {
            pendientes.instance.iniciarCobro(CollectionType.NO_COBRO_DIRECTO, false, 0);
        } else if (this.anulling) {
            this.show();
            if (onDone != null) {
                onDone.run();
            }
        }
    }

    private void showSelector(int id_venta, int id_pcobro, int id_cobro_origin, double importe, double propina, String codFormaCobroDeshacer, Runnable onDone) {
        // Works on a copy, so the removals below leave pendientes.pendingPayments unchanged.
        List<PaymentMethod> listaCobros = new ArrayList<>(pendientes.pendingPayments);

        //Eliminar pagos con constraints incompatibles
        for (int i=0; i < listaCobros.size(); i++) {
            List<PaymentType> bannedPayments = Arrays.asList(PaymentType.INVITACION, PaymentType.DORREVEX, PaymentType.SELRIREN, PaymentType.FIDELIZACION);
            if (bannedPayments.contains(listaCobros.get(i).getType())) {
                listaCobros.remove(i);
                // Decrementing after remove re-checks the element that slid into this slot.
                // Example: for [DORREVEX, B], index 0 is removed, i becomes -1, and the loop then
                // checks B at index 0.
                i--;
                continue;
            }

            // Pendiente de cobro solo se ofrece si la venta tiene cliente
            if (!this.chargeSummary.hasCustomer() && listaCobros.get(i).getType() == PaymentType.PENDIENTE_COBRO) {
                listaCobros.remove(i);
                i--;
            }

        }

        // The chosen method goes to onChargeChosen, which moves refundRow onto a background thread
        // because refundCobro rejects the UI thread.
        new SelectionDialog(this.getContext(), listaCobros, paymentMethod -> onChargeChosen(id_venta, id_pcobro, id_cobro_origin,importe, propina, codFormaCobroDeshacer, onDone, paymentMethod)).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The session must be set before refundManager is built. setupView must run before
        // loadCobros, because loadCobros uses the list's adapter.
        this.session = pendientes.terminalSession;
        this.refundManager = new Cashier(this.session);

        setupView();
        loadCobros();

        if (this.anulling) {
            AppUtils.logEvent("DEVOLUCION", "Se abre pantalla de devolución de cobros antes de hacer anulación", "", "", saleId, 0, 0, false, null);
        } else {
            AppUtils.logEvent("DEVOLUCION", "Se abre pantalla de ver/devolver cobros", "", "", saleId, 0, 0, false, null);
        }
    }

    /**
     * Annulment entry point: there is no parentScreen, so showIfNeeded reshows this dialog
     * instead.
     */
    public CobrosSelector(Context context, int saleId, boolean anulling, Runnable onDone) {
		super(context);
        this.anulling = anulling;
        this.onDone = onDone;
		this.saleId = saleId;
	}

    private void onRefundButton(View view) {
        onRefundClick();
    }
    private void onCloseButton(View view) {
        onClose();
    }

    private void finishRefund(ProgressDialog dialog) {
        // Delegar callback para ejecutar en el main thread
        UiThread.runOnUiThread(() -> onRefundFinished(dialog));
    }

    /**
     * The callback receives the same success array and semaphore that refundCobro is waiting on.
     */
    private void runCajonRefund(double importeTotal, boolean[] success, Semaphore semaphore) {
        CashDrawer.dispense(getContext(), importeTotal, new OperationResultCallback(this, importeTotal,success, semaphore));
    }

    private void onChargeChosen(int id_venta, int id_pcobro, int id_cobro_origin, double importe, double propina, String codFormaCobroDeshacer, Runnable onDone, PaymentMethod paymentMethod) {
        BackgroundExecutor.execute(() -> refundRow(paymentMethod, id_venta, id_pcobro, id_cobro_origin,importe, propina, codFormaCobroDeshacer, onDone));
    }

    private static void runIfNotNull(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }
}
