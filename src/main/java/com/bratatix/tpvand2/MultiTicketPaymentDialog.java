/*
 * Runs the multi-method payment screen for one ticket: the customer can pay part of the account
 * with each method until nothing is left. onCreate binds the views, builds one button per usable
 * payment method and loads what has already been paid from the database. A method button leads
 * into processPaymentMethod, which checks the amounts and either records the payment through
 * pendientes.instance.closePayment or hands off to an external flow (card reader, SumUp URI, MONEI
 * polling, Selriren folio, tip app or automatic cash drawer). Those flows finish on other threads.
 * On success they set the static paymentCompletedExternally and click the static confirmButton, so
 * processPaymentMethod is entered again and, seeing the flag, records the result instead of
 * starting the flow again. The static flags and views are shared by every instance, so only one
 * dialog can take part in these flows at a time.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.CollectionType;
import app.model.PaymentMethod;
import app.model.PosPaymentMethod;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import app.ui2.DisplayUtils;
import app.ui2.Dialogs;
import app.ui2.ProgressDialogs;
import app.ui2.ResultReceivers;
import app.ui2.SqlUtils;
import app.ui2.Toasts;

import app.ui2.Logger2;
import com.bratatix.tpvand2.dialogs.MoneiDialog;
import app.trazas.Notifier;
import app.sync.service.LicenseService;
import app.db.MySqlUtil;
import app.pago.Dorrevex;
import app.pago.PaymentType;
import app.cardreader.CardReaderClient;
import app.cardreader.IpcCardReader;
import app.drawable.ButtonDrawables;
import app.dbsync.DatabaseUploader;
import app.migration.CashDrawer;
import app.migration.LoyaltyPoints;
import app.migration.MoneiPayments;
import app.migration.ParameterStore;
import app.migration.PaymentStatus;
import selriren.SelrirenClient;
import selriren.FolioListFragment;

import com.bratatix.sofydataf.domain.CardReaderErrorType;
import com.bratatix.sofydataf.domain.Transaction;
import com.bratatix.tpvand2.components.CalculadoraLoomis;
import com.bratatix.tpvand2.selriren.api.Folio;
import com.bratatix.winex_pda3.R;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.Request;

import util.IntParser;
import util.ThreadUtils;

import ui.UiThread;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.dbutils.DbUtils;
import org.json.JSONObject;

import fenmerex.android.views.CustomCheckBox;

public class MultiTicketPaymentDialog extends Dialog {

	/**
	 * Passed unchanged as the ticket argument to every closePayment call.
	 */
	private int ticketId;
	/**
	 * Forwarded to every closePayment call together with sendEmailFlag; neither is set anywhere in
	 * this class.
	 */
	String ticketReference;
	boolean sendEmailFlag;
	/**
	 * Bound in onCreate, where EmailCheckedChangeListener is attached; applyLoomisLayout and
	 * restricted mode change only its look and visibility.
	 */
	CustomCheckBox emailInvoiceCheck;

	/**
	 * Opens NameInputDialog prefilled with the current customer's email, so it can be edited;
	 * EmailUpdateCallback receives the client id and the email read here.
	 */
	final void editCustomerEmail() {
		// The id defaults to 1 when pendientes.clientId does not parse; the payment checks treat 1
		// as no client selected.
		final int clientId = IntParser.parseOrDefault(pendientes.clientId, 1);
		String customerEmail = "";
		// With client 1 there is no lookup, and the dialog opens with an empty text.
		if (clientId != 1) {
			try {
				final ResultSet cl = Database.query("SELECT email FROM cl011997 WHERE id = " + pendientes.clientId);
				// Only the first row is read; if there is no row, the email stays empty.
				if (cl.first()) {
					customerEmail = cl.getString("email");
				}
			} catch (Exception e) {
				// A read failure only shows a toast; the input dialog still opens with an empty
				// email.
				Toasts.showError("No se pudo leer el email del cliente", e);
			}
		}
		new NameInputDialog(getContext(), customerEmail, 13,
				new EmailUpdateCallback(this, clientId, customerEmail))
				.show();
	}

	/**
	 * Static, so it is shared by all dialogs. It is true while a card transaction runs, and
	 * processPaymentMethod returns at once while it is set, which ignores repeated taps on a
	 * method button.
	 */
	public static boolean paymentInProgress;
	/**
	 * Set when a card transaction ends with RESOLUTION_UNKNOWN. The second pass of
	 * processPaymentMethod copies it into unknownResult and then clears it.
	 */
	private static boolean dorrevexUnknownResult;
	/**
	 * Transactions from the last card-reader flow. processPaymentMethod rebuilds the recorded
	 * amounts from them and then sets it back to null; null means the amounts typed on screen are
	 * used.
	 */
	private static List<Transaction> dorrevexTransactions;
	/**
	 * Set true by each external flow just before it clicks confirmButton. processPaymentMethod
	 * then skips starting the flow again and resets the flag, and onCreate clears it for each new
	 * dialog.
	 */
	public static boolean paymentCompletedExternally;

	/**
	 * Default button colours. onCreate replaces both with the main colours when
	 * AppFlags.useMainColors is set, before buildPaymentButtons runs, so the method buttons get
	 * the final values.
	 */
	private int accentColor = AppParamDefinitions.secondaryColor.getInt();
	private int textColor = AppParamDefinitions.secondaryTextColor.getInt();
	Button cobrarEntregaButton;
	private Button saldoClienteButton;
	private CheckBox saldoClienteCheck;
	/**
	 * Height in px of the method buttons. onCreate recomputes it for non-large layouts before
	 * buildPaymentButtons and styleTicketButton read it.
	 */
	private int buttonHeight = 40;
	static String pendingText = "";
	/**
	 * Either "cobrar" or "entrega". formatAmounts uses it to decide which amount the calculator
	 * value sets, and highlightCobrar or highlightEntrega switch it.
	 */
	String focusMode = "";
	/**
	 * Set when validatePayment opens the inviter spinner because no inviter was chosen.
	 */
	boolean inviterSelected = false;
	/**
	 * Formats with the device locale's decimal separator. Every parse below first replaces ","
	 * with ".", so texts with either separator parse.
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * "N" when printReceiptCheck is checked and "S" otherwise; processPaymentMethod sets it just
	 * before closePayment.
	 */
	private String printFlag = "";
	/**
	 * "N" while the account still has money to collect and "S" once the dialog closes after full
	 * payment. The automatic cash drawer branch only runs while it is "N".
	 */
	private String pendingState = "N";
	String cuentaId;
	/**
	 * Static; syncTotals parses its text into cobradoTotal, and a parse failure gives 0.
	 */
	public static TextView totalView;
	private TextView cobradoView;
	TextView pendienteView;
	private TextView totalView2;
	TextView cobrarView;
	/**
	 * Static together with the other public views, so static callbacks and other classes can reach
	 * them. Each one holds the view of the dialog whose onCreate ran last.
	 */
	public static TextView entregaView;
	public static TextView cambioAmountView;
	private TextView saldoPosteriorView;
	private Button digit00Button;
	private Button digit0Button;
	private Button digit1Button;
	private Button digit2Button;
	private Button digit3Button;
	private Button digit4Button;
	private Button digit5Button;
	private Button digit6Button;
	private Button digit7Button;
	private Button digit8Button;
	private Button digit9Button;
	private Button commaButton;
	private LinearLayout principalLayout;
	private LinearLayout saldoClienteLayout;
	private LinearLayout pendienteLayout;
	private LinearLayout cobrarLayout;
	TextView saldoClienteView;
	private LinearLayout checksLayout;
	private LinearLayout normalLayout;
	private TextView cobrarLabelView;
	private TextView entregadoView;
	TextView calcDisplayView;
	public static TextView cambioLabelView;
	/**
	 * Hidden in onCreate, yet every external flow clicks it with performClick, which runs its
	 * listener whatever its visibility.
	 */
	public static Button confirmButton;
	public static Button exitButton;
	private Button viewPaymentsButton;
	private static Button calcSpecialButton;
	private CalculadoraLoomis calculadora;

	private BroadcastReceiver resultReceiver;
	private ArrayAdapter inviterAdapter;
	Spinner inviterSpinner;
	private TextView titleView;
	private CheckBox printReceiptCheck;
	/**
	 * Null until syncTotals runs. finishWithStatus sends totalAmount instead while it is null, for
	 * example when show() closes the dialog before onCreate.
	 */
	private Double cobradoTotal;

	private boolean inviterEnabled = true;
	/**
	 * Static. onCreate resets it to false; when it is true in cash drawer mode "100",
	 * processPaymentMethod does not launch the drawer again.
	 */
	public static boolean cajonAutomaticoDone;
	/**
	 * Filled by buildPaymentButtons. loadPayments and updateFidelizacionLabels look up the views
	 * to update in it, so it has to exist before refreshPaymentState runs.
	 */
	private Map<PaymentMethod, CobroViewHolder> paymentButtons;
	/**
	 * Records the method of the latest processPaymentMethod call, including calls that return
	 * early.
	 */
	PaymentMethod currentPaymentMethod;
	/**
	 * True only while syncTotals runs.
	 */
	boolean syncingTotals = false;

	private Activity activity;
	private Context context;
	/**
	 * Rounded to two decimals in the constructor; the negative sign marks accounts that pay money
	 * back.
	 */
	Double totalAmount;
	/**
	 * Starts with the caller's value and is replaced by the database total every time loadPayments
	 * runs.
	 */
	private double alreadyPaid;
	private boolean allowTip;

	/**
	 * Only stores the arguments. Views are bound in onCreate, and cuentaId is set by show() just
	 * before the first onCreate.
	 */
	public MultiTicketPaymentDialog(Context context, Activity activity, double total, double alreadyPaid, boolean allowTip,
			int ticketId) {
		super(context);
		this.totalAmount = AppUtils.round(total, 2);
		this.alreadyPaid = alreadyPaid;
		this.context = context;
		this.activity = activity;
		this.allowTip = allowTip;
		this.ticketId = ticketId;
	}

	/**
	 * Charges through the integrated pinpad. Euros become cents with Math.round, so 22.50 and a
	 * 2.50 tip become 2250 and 250. The amount already includes the tip, as applyTip and
	 * processPaymentMethod pass it. Integer.parseInt throws if cuentaId is not numeric. The result
	 * comes back in the static onIntegratedCardResult.
	 */
	private void startIntegratedCardPayment(
			final PaymentMethod paymentMethod,
			final Double cobrar,
			final Double propina) {

		paymentInProgress = true;
		long cobrarEnCentimos = Math.round(cobrar * 100);
		long propinaEnCentimos = Math.round(propina * 100);
		DorrevexTransactions.startTransaction(getContext(), Transaction.Type.COLLECT, null, Integer.parseInt(cuentaId), "ID: " + cuentaId, paymentMethod, cobrarEnCentimos,
				propinaEnCentimos, true, MultiTicketPaymentDialog::onIntegratedCardResult);
	}


	/**
	 * Called with the pinpad transactions. It clears paymentInProgress before clicking
	 * confirmButton; otherwise processPaymentMethod would return at once on the guard. The list is
	 * kept in dorrevexTransactions for the amount rebuild on the confirm pass.
	 */
	private static void onIntegratedCardResult(
			final Exception excepcion,
			final Dorrevex dorrevex,
			final List<Transaction> transacciones,
			final long milisInicio,
			final long milisFin) {

		Logger2.info("cobrar_con_dorrevex_integrado: vuelve de CardReaderIntegration.performTransaction");
		paymentInProgress = false;
		dorrevexTransactions = transacciones;
		dorrevexUnknownResult = false;
		boolean success = false;
		boolean unknownResult = false;

		for (Transaction transaccion : transacciones) {
			if (transaccion.result == Transaction.Result.SUCCESS) {
				success = true;
			} else if (transaccion.result == Transaction.Result.RESOLUTION_UNKNOWN) {
				unknownResult = true;
			}
		}

		// RESOLUTION_UNKNOWN on any transaction wins over a success in the same list. When all
		// transactions failed, were rejected or were cancelled, nothing is clicked and the dialog
		// stays open for another attempt.
		if (unknownResult) {
			paymentCompletedExternally = true;
			dorrevexUnknownResult = true;
			confirmButton.performClick();
		} else if (success) {
			paymentCompletedExternally = true;
			confirmButton.performClick();
		}
	}

	/**
	 * Picks one of three card routes. A cardTerminalIp value of "SUMUP" opens the external app
	 * with the amount only, without the separate tip. An enabled pinpad uses the tip app or the
	 * integrated reader. Anything else uses the IPC card reader.
	 */
	private void routeCardPayment(
			final PaymentMethod paymentMethod,
			final Double cobrar,
			final Double propina) {

		if (AppParamDefinitions.cardTerminalIp.getValue().equals("SUMUP")){
			startSumUpPayment(cobrar);
		} else if (AppParamDefinitions.cardReaderPinpad.isEnabled()) {
			if (pendientes.tipAppEnabled) {
				startTipAppFlow(paymentMethod, cobrar, propina);
			} else {
				startIntegratedCardPayment(paymentMethod, cobrar, propina);
			}
		} else {
			startDorrevexPayment(paymentMethod, cobrar, propina);
		}
	}

	/**
	 * Shows a progress dialog and builds the IPC reader client on the calling thread. If the
	 * constructor throws, the flag and the dialog are undone before the exception goes back to
	 * processPaymentMethod, which turns it into a toast. The blocking collect call then runs on
	 * the AsyncTask executor.
	 */
	private void startDorrevexPayment(
			final PaymentMethod paymentMethod,
			final Double cobrar,
			final Double propina) {

		final ProgressDialog tmpProgressDialog = ProgressDialogs.showIndeterminate(getContext(),
				"Iniciando cobro por " + "dorrevex" + "...");

		paymentInProgress = true;

		final CardReaderClient cardReaderClient;
		try {
			cardReaderClient = new IpcCardReader(context, "YOUR_CARD_READER_API_KEY");
		} catch (final RuntimeException e) {
			paymentInProgress = false;
			ProgressDialogs.dismissDialog(tmpProgressDialog);
			throw e;
		}

		AsyncTask.execute(() ->
				runDorrevexTransactions(cardReaderClient, cobrar, propina, paymentMethod, tmpProgressDialog));
	}

	private void startSumUpPayment(double cobrar){
		AppUtils.prepareExternalPayment();
		String sumupAffiliateKey = "YOUR_SUMUP_AFFILIATE_KEY";
		String sumupAppId = "com.bratatix.tpvand2";
		String sumupPackage = "sumupmerchant";
		String sumupTotalDef = "&total=" + AppUtils.round(cobrar, 2);
		String sumupUriDef = "sofymansumupresult";
		String sumupHost = "result";
		String transactionID = UUID.randomUUID().toString();
		Intent sumupIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
				sumupPackage + "://pay/1.0?affiliate-key=" + sumupAffiliateKey
						+ "&app-id=" + sumupAppId
						+ sumupTotalDef
						+ "&currency=EUR"
						+ "&title=" + app.core.AppInfo.appName
						+ "&foreign-tx-id=" + transactionID
						+ "&skip-screen-success=true"
						+ "&callback=" + sumupUriDef + "://" + sumupHost
		));

		//Ejecutamos el intent de sumup
		activity.startActivity(sumupIntent);
		SumupResultActivity.resultListener = (Uri uri) -> onSumUpResult(cobrar, uri);
	}

	/**
	 * Runs on a background thread. collect blocks until the reader answers. Each transaction is
	 * then stamped with the account number, point of sale id, machine id and method code, so the
	 * row that handleCardTransactions inserts carries them. A RuntimeException undoes the flag and
	 * the dialog and is rethrown on the worker thread, so the UI callback never runs.
	 */
	private void runDorrevexTransactions(
			final CardReaderClient cardReaderClient,
			final Double cobrar,
			final Double propina,
			final PaymentMethod paymentMethod,
			final ProgressDialog tmpProgressDialog) {

		final List<Transaction> transacciones;
		try {
			final long cobrarEnCentimos = Math.round(cobrar * 100);
			final long propinaEnCentimos = Math.round(propina * 100);
			final String ref = AppUtils.nullToEmpty("");
			transacciones = cardReaderClient.collect(cobrarEnCentimos, propinaEnCentimos, ref);

			for (final Transaction t : transacciones) {
				t.nParte = IntParser.parse(cuentaId);
				t.puntoventaId = ParameterStore.getPuntoVentaId();
				t.clavePaso = Tpvand2Application.getMachineId();
				t.codigoFormaCobro = paymentMethod.getCode();
			}
		} catch (final RuntimeException e) {
			paymentInProgress = false;
			ProgressDialogs.dismissDialog(tmpProgressDialog);
			throw e;
		}

		UiThread.runOnUiThread(() ->
				handleCardTransactions(transacciones, cobrar, tmpProgressDialog));
	}

	/**
	 * Runs on the UI thread with the reader's transactions. It stores every transaction in
	 * res_dataf, prints the receipts, logs one event per result, and clicks confirmButton on
	 * success or unknown result. The list is rebuilt here, so a transaction whose insert failed is
	 * still kept and counted later.
	 */
	private void handleCardTransactions(final List<Transaction> transacciones, final Double cobrar,
			final ProgressDialog tmpProgressDialog) {

		dorrevexTransactions = new ArrayList<>();

		try {
			boolean unknownResult = false;
			boolean success = false;
			// One flag shared by all three error types, so at most one error dialog appears per
			// call, however many transactions failed.
			boolean mostradoAppNoInstalada = false;
			for (final Transaction transaccion : transacciones) {

				if (transaccion.result == Transaction.Result.FAILED) {
					if (transaccion.errorType == CardReaderErrorType.APK_NOT_INSTALLED) {
						if (!mostradoAppNoInstalada) {
							AppUtils.showMessage("AVISO",
									"No se ha podido encontrar el modulo del TPV para conexión con el datáfono.\n\n" +
											"Compruebe que el modulo del dorrevex esta instalado y actualizado.\n\n" +
											"Recuerde que desde la version v4.16_27 se utiliza una version nueva del modulo del dorrevex."
							);
							mostradoAppNoInstalada = true;
						}
					} else if (transaccion.errorType == CardReaderErrorType.IPC_ERROR) {
						transaccion.resultText = "Error IPC";
						if (transaccion.errorType == CardReaderErrorType.IPC_ERROR && !mostradoAppNoInstalada) {
							Dialogs.showError("Ha habido un error de conexión con el modulo del TPV para conexión con el datáfono");
							mostradoAppNoInstalada = true;
						}
					} else if (transaccion.errorType == CardReaderErrorType.CONNECTION_FAILED) {
						transaccion.resultText = "Error de conexión con datáfono";
						if (transaccion.errorType == CardReaderErrorType.CONNECTION_FAILED && !mostradoAppNoInstalada) {
							Dialogs.showError("Ha habido un error de conexión con el datáfono");
							mostradoAppNoInstalada = true;
						}
					}
				}

				// Every transaction is inserted, failed ones included, and its generated key is
				// stored in id. An insert failure only logs and warns.
				try {
					final String sql = "insert into res_dataf set " + transaccion.toUpdateSql();
					transaccion.id = Database.insertAndGetKey(sql);
				} catch (final SQLException ex) {
					Logger2.error("Error escribiendo cobro dorrevex a res_dataf", ex);
					AppUtils.showMessage("AVISO", "No se ha podido registrar el cobro realizado en la base de datos");
				}

				dorrevexTransactions.add(transaccion);
			}

			// The first transaction alone decides whether all of them are printed; an empty list
			// prints nothing.
			if ( transacciones.size() > 0 && transacciones.get(0).appShouldPrintReceipt){
				AppUtils.printTransactionReceipts(transacciones, null, null, true, false, null, null, null);
			}

			for (final Transaction transaccion : transacciones) {
				final Transaction.Result res = transaccion.result;
				if (res == Transaction.Result.SUCCESS) {
					// Each event records the requested amount cobrar, not the transaction's own
					// amount.
					AppUtils.logEvent("DORREVEX", "COBRO ACEPTADO", "ID:" + cuentaId, "", AppUtils.toInt(cuentaId), cobrar, 0, false, "");
					success = true;
				} else if (res == Transaction.Result.RESOLUTION_UNKNOWN) {
					AppUtils.logEvent("DORREVEX", "RESULTADO DEL COBRO DESCONOCIDO", "ID:" + cuentaId, "", AppUtils.toInt(cuentaId), cobrar, 0, false, "");
					unknownResult = true;
				} else if (res == Transaction.Result.REJECTED) {
					AppUtils.logEvent("DORREVEX", "COBRO DENEGADO", "ID:" + cuentaId, "", AppUtils.toInt(cuentaId), cobrar, 0, false, "");
				} else if (res == Transaction.Result.CANCELLED) {
					AppUtils.logEvent("DORREVEX", "COBRO CANCELADO", "ID:" + cuentaId, "", AppUtils.toInt(cuentaId), cobrar, 0, false, "");
				} else {
					AppUtils.logEvent("DORREVEX", "COBRO FALLIDO", "ID:" + cuentaId, "", AppUtils.toInt(cuentaId), cobrar, 0, false, "");
				}

			}

			// The flag is cleared before performClick, because the click would otherwise hit the
			// paymentInProgress guard in processPaymentMethod. Unknown wins over success, as in
			// onIntegratedCardResult.
			if (unknownResult) {
				paymentInProgress = false;
				paymentCompletedExternally = true;
				dorrevexUnknownResult = true;
				confirmButton.performClick();
			} else if (success) {
				paymentInProgress = false;
				paymentCompletedExternally = true;
				confirmButton.performClick();
			}
		} finally {
			paymentInProgress = false;
			ProgressDialogs.dismissDialog(tmpProgressDialog);
		}
	}

	/**
	 * Shows a progress dialog, initialises the MONEI client on the calling thread, then creates
	 * and polls the payment on the AsyncTask executor.
	 */
	private void startMoneiPayment(final String clavePaso, final double importeACobrar) {
		final ProgressDialog tmpProgressDialog =
				ProgressDialogs.showIndeterminate(getContext(), "Iniciando cobro por MONEI...");
		MoneiPayments.initClient(); // with this point of sale's API key

		AsyncTask.execute(() ->
				runMoneiPayment(clavePaso, importeACobrar, tmpProgressDialog));
	}

	private void runMoneiPayment(
			final String clavePaso,
			final double importeACobrar,
			final ProgressDialog tmpProgressDialog) {

		// A one-element array, so the lambdas and the polling loop see the MoneiDialog that the UI
		// thread creates later; it stays null until showMoneiDialog runs.
		final MoneiDialog[] launchers = new MoneiDialog[]{null};

		final String pagoId;
		Connection conn = null;
		try {
			final int cuenta = IntParser.parse(clavePaso);
			conn = Database.createConnection();
			// The amount is rounded to cents and written back in euros, so 12.50 goes into the
			// query as 12.5, matching how the payment row was stored.
			final long entrega = (int) Math.round(importeACobrar * 100);
			// Reuses a pending payment (estado 0) for the same account, machine and amount, so a
			// retry does not create a second MONEI payment.
			final String checkExistPaymentSql = "SELECT monei_id FROM monei_payments "
					+ "WHERE cuenta_id = " + cuenta
					+ " AND clave_paso = " + SqlUtils.quoteString(Tpvand2Application.getMachineId())
					+ " AND estado = 0"
					+ " AND entrega = " + entrega / 100.0;
			final ResultSet res = conn.createStatement().executeQuery(checkExistPaymentSql);
			if (res.first()) {
				pagoId = res.getString("monei_id");
			} else {
				pagoId = MoneiPayments.createPayment(conn, cuenta, importeACobrar);
			}
			// Only the statement and result set are closed; the connection stays open for the
			// polling loop below.
			DbUtils.closeQuietly(null, res.getStatement(), res);
			UiThread.post(() -> showMoneiDialog(launchers, pagoId));
		} catch (final Exception ex) {
			DbUtils.closeQuietly(conn);
			ProgressDialogs.dismissDialog(tmpProgressDialog);
			Dialogs.showError("No se pudo cobrar con MONEI", ex);
			return;
		}

		ProgressDialogs.dismissDialog(tmpProgressDialog);

		// Wait for payment result
		try {
		// Polls once per second until the operator cancels or the payment ends. PENDING and any
		// other unlisted status keep the loop going.
		while (true) {
			try {
				// Reconnects when the connection is missing or closed. A connection error in the
				// catch below sets it to null so this loop opens a new one.
				while (conn == null || conn.isClosed()) {
					conn = Database.createConnection();
				}
				if (launchers[0] != null && launchers[0].cancelled) { // null until the dialog is shown on the UI thread
					UiThread.post(() -> onMoneiCancelled(launchers, clavePaso, importeACobrar));
					return;
				}
				// Each pass asks MONEI for the payment's status and stores it through this
				// connection before it is compared.
				final PaymentStatus status = MoneiPayments.syncPaymentStatus(conn, pagoId);
				if (status == PaymentStatus.PENDING) {
					// Nothing to do
				} else if (status == PaymentStatus.SUCCESS) {
					UiThread.post(() -> onMoneiSuccess(launchers, clavePaso, importeACobrar));
					return;
				} else if (status == PaymentStatus.FAILURE) {
					UiThread.post(() -> showMoneiFailure(launchers));
					return;
				}
			} catch (final Exception ex) {
				// Connection errors drop the connection, and socket errors are ignored, so both
				// retry on the next second. Any other error ends polling with a RuntimeException,
				// and finally closes the connection.
				if (MySqlUtil.isConnectionError(ex)) {
					DbUtils.closeQuietly(conn);
					conn = null;
				} else if (ex instanceof SocketException || ex instanceof SocketTimeoutException) {
					// Nothing to do
				} else {
					throw new RuntimeException(ex);
				}
			}
			ThreadUtils.sleep(1000L);
		}
		} finally {
			DbUtils.closeQuietly(conn);
		}
	}

	/**
	 * Runs on the UI thread. It publishes the dialog in launchers[0], where the polling loop
	 * checks its cancelled flag.
	 */
	private void showMoneiDialog(final MoneiDialog[] launchers, final String pagoId) {
		launchers[0] = new MoneiDialog(
				getContext(), pagoId
		);
		launchers[0].show();
	}

	/**
	 * The operator cancelled: the dialog closes and an event is logged, and nothing is recorded on
	 * the account.
	 */
	private static void onMoneiCancelled(final MoneiDialog[] launchers, final String clavePaso,
			final double importeACobrar) {
		launchers[0].dismiss();
		AppUtils.logEvent("MONEI", "MONEI COBRO CANCELADO POR OPERARIO", "ID:" + clavePaso, "", AppUtils.toInt(clavePaso), importeACobrar, 0, false, "");
	}

	/**
	 * performClick runs the confirm listener synchronously, so the payment is recorded before the
	 * event is logged.
	 */
	private static void onMoneiSuccess(final MoneiDialog[] launchers, final String clavePaso,
			final double importeACobrar) {
		launchers[0].dismiss();
		paymentCompletedExternally = true;
		confirmButton.performClick();
		AppUtils.logEvent("MONEI", "MONEI AÑADIENDO COBRO A CUENTA", "ID:" + clavePaso, "", AppUtils.toInt(clavePaso), importeACobrar, 0, false, "");
	}

	private static void showMoneiFailure(final MoneiDialog[] launchers) {
		launchers[0].dismiss();
		Dialogs.showWarning("El cobro con MONEI no ha tenido éxito.");
	}

	/**
	 * Callback of FolioListFragment. If the folio choice is not accepted, nothing happens.
	 */
	private void startSelrirenPayment(final String clavePaso, final double importeACobrar,
			final boolean accepted, final Folio folio) {
		if (accepted) {
			final ProgressDialog tmpProgressDialog =
					ProgressDialogs.showIndeterminate(getContext(), "Iniciando cobro por SELRIREN...");

			AsyncTask.execute(() ->
					runSelrirenPayment(clavePaso, importeACobrar, folio, tmpProgressDialog));
		}
	}

	/**
	 * Posts the ticket to Selriren on a background thread and reserves an invoice number for it.
	 * When there is a remote server and offline tickets are not allowed, the number is taken on
	 * the terminal session's connection; otherwise both steps share one connection.
	 * setAutoCommit(true) at the end commits the open transaction, as JDBC requires. On failure
	 * both connections are reset, and when they are the same connection it is reset twice.
	 */
	private static void runSelrirenPayment(
			final String clavePaso,
			final double importeACobrar,
			final Folio folio,
			final ProgressDialog tmpProgressDialog) {

		int serieNum = 0;
		final Connection conn;
		final Connection connBilling;
		try {
			conn = Database.getConnection();
			if (LicenseService.hasRemoteServer() &&
					!AppParamDefinitions.pdaOfflineTickets.isEditable()) {
				connBilling = pendientes.terminalSession.openConnection();
			} else {
				connBilling = conn;
			}
			try {
				conn.setAutoCommit(false);
				connBilling.setAutoCommit(false);
				// Date.getYear counts from 1900, so adding 1900 gives the calendar year used by
				// the numbering series.
				final int year = new Date().getYear() + 1900;
				final String serie = AppParamDefinitions.selrirenInvoiceSeries.getValue();
				serieNum = pendientes.nextDocumentNumber(connBilling, serie, year, ParameterStore.getPuntoVentaId());
				final int cuenta = IntParser.parse(clavePaso);
				new SelrirenClient().postTicket(conn, cuenta, serie, serieNum, false, importeACobrar, (int) pendientes.guestCount, pendientes.orderLines, folio);
				conn.setAutoCommit(true);
				connBilling.setAutoCommit(true);
			} catch (final Exception e) {
				MySqlUtil.resetAndClose(conn);
				MySqlUtil.resetAndClose(connBilling);
				throw e;
			}
			// A local copy for the lambda, which can only capture final variables.
			final int finaSerieNum = serieNum;
			UiThread.post(() -> onSelrirenSuccess(tmpProgressDialog, finaSerieNum));
		} catch (final Exception ex) {
			ProgressDialogs.dismissDialog(tmpProgressDialog);
			Dialogs.showMessage("Error cobrando por SELRIREN: " + ex.getMessage());
		}
	}

	/**
	 * Runs on the UI thread with the tip from the tip app. Base 20.00 and tip 2.50 give 22.50,
	 * which is shown as the delivered amount and charged with the tip stated as 2.50. This matches
	 * the later rebuild, where the charge is the amount minus the gratuity.
	 */
	private void applyTip(ProgressDialog progressDialog, Double importeBase, double tipAmount, PaymentMethod paymentMethod){
		ProgressDialogs.dismissDialog(progressDialog);
		Double importeTotal = importeBase + tipAmount;
		entregaView.setText(df.format(importeTotal));
		startIntegratedCardPayment(paymentMethod, importeTotal, tipAmount);
	}

	private static void onSelrirenSuccess(final ProgressDialog tmpProgressDialog,
			final int serieNum) {
		ProgressDialogs.dismissDialog(tmpProgressDialog);
		pendientes.selrirenSerieNum = serieNum;
		paymentCompletedExternally = true;
		confirmButton.performClick();
	}

	/**
	 * Shows a progress dialog and asks for the tip on a new thread, because the HTTP call blocks.
	 */
	private void requestTipFromCustomer(PaymentMethod paymentMethod, Double importeBase, Double importePropina) {
		final ProgressDialog tmpProgressDialog = ProgressDialogs.showIndeterminate(getContext(), "Solicitando propina al cliente...");


		new Thread(() -> requestTipFromApp(importeBase, tmpProgressDialog, paymentMethod)).start();
	}

	/**
	 * Posts the base amount, a millisecond-stamped reference and a description to the tip service
	 * on the local machine. A successful answer's tipAmount, or 0.0 when it is absent, goes to
	 * applyTip on the UI thread. An unsuccessful status or any exception cancels the charge with a
	 * warning.
	 */
	private void requestTipFromApp(Double importeBase, ProgressDialog progressDialog, PaymentMethod paymentMethod) {
		try {
			OkHttpClient client = new OkHttpClient();

			JSONObject requestJson = new JSONObject();
			requestJson.put("amount", importeBase);
			requestJson.put("reference", "TPV_PROPINA_" + System.currentTimeMillis());
			requestJson.put("description", "Solicitud de propina");

			RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
					requestJson.toString());

			Response response = client.newCall(
					new Request.Builder()
							.url("http://127.0.0.1:4868/payment")
							.post(body)
							.build()
			).execute();

			if (response.isSuccessful()) {
				String responseBody = response.body().string();
				JSONObject json = new JSONObject(responseBody);
				double propina = json.optDouble("tipAmount", 0.0);

				activity.runOnUiThread(() ->
						applyTip(progressDialog, importeBase, propina, paymentMethod)
				);
			} else {
				activity.runOnUiThread(() -> {
					ProgressDialogs.dismissDialog(progressDialog);
					Dialogs.showWarning("Error al solicitar propina. El cobro ha sido cancelado.");
				});
			}

		} catch (Exception e) {
			Logger2.error("Error solicitando propina", e);
			activity.runOnUiThread(() -> {
				ProgressDialogs.dismissDialog(progressDialog);
				Dialogs.showWarning("Error de conexión con el servicio de propinas. El cobro ha sido cancelado.");
			});
		}
	}

	/**
	 * Replaces the app start progress dialog with the tip request's own dialog.
	 */
	private void continueTipCharge(
			final ProgressDialog progressDialog,
			final PaymentMethod paymentMethod,
			final Double importeBase,
			final Double importePropina) {

		ProgressDialogs.dismissDialog(progressDialog);
		requestTipFromCustomer(paymentMethod, importeBase, importePropina);
	}

	private static void onTipAppError(final ProgressDialog progressDialog, final Exception e) {
		ProgressDialogs.dismissDialog(progressDialog);
		Dialogs.showWarning("No se pudo iniciar la aplicación de propinas. El cobro ha sido cancelado.\n\nError: " + e.getMessage());
	}

	/**
	 * Runs on a background thread, because launchTipApp sleeps; both outcomes go back to the UI
	 * thread.
	 */
	private void openTipAppAndContinue(
			final ProgressDialog progressDialog,
			final PaymentMethod paymentMethod,
			final Double importeBase,
			final Double importePropina) {

		try {
			launchTipApp();
			activity.runOnUiThread(() ->
					continueTipCharge(progressDialog, paymentMethod, importeBase, importePropina));
		} catch (final Exception e) {
			activity.runOnUiThread(() ->
					onTipAppError(progressDialog, e));
		}
	}

	/**
	 * Starts the tip app from its launcher intent. A null intent means the package is not
	 * installed. FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a context
	 * that is not an Activity.
	 */
	private void launchTipApp() {
		try {
			String packageName = "com.bratatix.propinas";
			android.content.pm.PackageManager pm = context.getPackageManager();
			Intent intent = pm.getLaunchIntentForPackage(packageName);
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				try {
					// Gives the app two seconds to start before the tip is requested; an interrupt
					// only restores the interrupt flag and continues.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			} else {
				throw new Exception("La aplicación de propinas no está instalada");
			}
		} catch (Exception e) {
			Logger2.error("Error abriendo aplicación de propinas", e);
			throw new RuntimeException("No se pudo abrir la aplicación de propinas: " + e.getMessage());
		}
	}

	/**
	 * When the tip app's process is already running, the launch and its two-second wait are
	 * skipped.
	 */
	private void startTipAppFlow(PaymentMethod paymentMethod, Double importeBase, Double importePropina) {
		if (isTipAppRunning()) {
			requestTipFromCustomer(paymentMethod, importeBase, importePropina);
		} else {
			final ProgressDialog progressDialog = ProgressDialogs.showIndeterminate(getContext(), "Iniciando aplicación de propinas...");

			new Thread(() ->
					openTipAppAndContinue(progressDialog, paymentMethod, importeBase, importePropina)
			).start();
		}
	}

	/**
	 * Compares each running process name with the tip app's package name exactly; a null list
	 * counts as not running.
	 */
	private boolean isTipAppRunning() {
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
				((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		if (runningAppProcesses != null) {
			for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
				if (info.processName.equals("com.bratatix.propinas")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Main handler for a payment method button, entered again after confirmations and external
	 * flows. forcePropina skips the tip confirmation, and forceDevolucion skips the refund
	 * confirmation. Every early return still passes through finally, which hides the wait message.
	 */
	final void processPaymentMethod(final PaymentMethod paymentMethod,
			final boolean forcePropina, final boolean forceDevolucion) {

		if (paymentInProgress) {
			return;
		}
		// Logged only for a fresh tap, not for the confirm pass that follows an external flow.
		if (!paymentCompletedExternally) {
			Logger2.log("dialog_ticket::onBotonFormaCobroClick: " + paymentMethod.getName());
		}

		try {
			Notifier.showWaitMessage();
			double propina = 0;
			currentPaymentMethod = paymentMethod;
			pendientes.registerUserAction();
			// For invitations, an INVIT_CTA setting of 0 refuses with an alert. A second lookup,
			// with the flag true, that returns 2 ends the call without a message.
			if ((paymentMethod.getType() == PaymentType.INVITACION)) {
				if (Database.getIntSetting(pendientes.instance, "INVIT_CTA", false) == 0) {
					showAlert("AVISO!!!", "No tiene perimos para usar Invitaciones");
					return;
				}
				if (Database.getIntSetting(pendientes.instance, "INVIT_CTA", true) == 2) {
					return;
				}
			}
			if (AppParamDefinitions.receivedAmountMandatory.isEditable() && paymentMethod.getType() == PaymentType.EFECTIVO_CON_CAMBIO
					&& Double.parseDouble(entregaView.getText().toString().replace(",", ".")) == 0) {
				showAlert("AVISO!!!", "Es obligatorio introducir la Entrega del Cliente");
				return;
			}

			// Both amounts are parsed from the views' text; text that does not parse throws
			// NumberFormatException out of the method.
			double importeACobrar = Double.parseDouble(cobrarView.getText().toString().replace(",", "."));
			double importeEntrega = Double.parseDouble(entregaView.getText().toString().replace(",", "."));

			// For example, delivered 20.00 and to charge 18.50 give 1.50; with nothing delivered
			// it is -18.50.
			double diferencia = (importeEntrega - importeACobrar);
			// Without a delivered amount the customer is taken to pay exactly the amount to charge
			double entregaCliente;
			// Nothing delivered means the customer pays the amount to charge exactly, so
			// propinaCalculada is 0; with 20.00 delivered on 18.50 it is 1.50.
			if (Math.abs(importeEntrega) < 0.01){
				entregaCliente = importeACobrar;
			} else {
				entregaCliente = importeEntrega;
			}
			double propinaCalculada = entregaCliente - importeACobrar;

			// Only DORREVEX-type methods ask about a tip, and any difference of a cent or more
			// counts, whichever its sign. When tips are not allowed the charge stops. Otherwise a
			// confirmation calls back with forcePropina true, and declining leaves nothing done.
			if (!forcePropina && (Math.abs(propinaCalculada) >= 0.01) && (paymentMethod.getType().equals(PaymentType.DORREVEX))) {
				if (!AppParamDefinitions.allowTip.isEditable()) {
					Dialogs.showWarning("Entrega cliente: " + String.format(Locale.US, "%.2f", entregaCliente) + ".\n\n"
							+ "A cobrar: " + String.format(Locale.US, "%.2f", importeACobrar) + ".\n\n"
							+ "Ha indicado cobrar una propina de " + String.format(Locale.US, "%.2f", propinaCalculada) + ", pero no se permite cobrar propina.\n\n");
					return;
				} else {
					String propinaUnificada = "Entrega cliente: " + String.format(Locale.US, "%.2f", entregaCliente) + ".\n\n"
							+ "A cobrar: " + String.format(Locale.US, "%.2f", importeACobrar) + ".\n\n"
							+ "La diferencia, que acepta como propina, es de " + String.format(Locale.US, "%.2f", propinaCalculada) + ".\n\n"
							+ "¿Es correcto?\n\n";
					Dialogs.confirm(propinaUnificada, () -> processConfirmedPayment(paymentMethod, forceDevolucion));
					return;
				}

			}

			// A negative entregaCliente, for example charge -5.00 with nothing delivered, asks to
			// confirm paying back 5.00. Confirming calls back with forceDevolucion true.
			if (forceDevolucion != true && entregaCliente < 0) {
				String devolucionTexto = "Se va a devolver el siguiente importe: " + String.format(Locale.US, "%.2f", -entregaCliente) + ".\n" +
						"\n" +
						"¿Continuar?\n";
				Dialogs.confirm(devolucionTexto, () -> processRefund(paymentMethod, forcePropina));
				return;
			}

			boolean continuar = validatePayment(paymentMethod, entregaCliente, importeACobrar);

			if (!continuar) {
				return;
			}

			// Delivering less than the charge by more than a cent is refused unless the method is
			// PENDIENTE_COBRO, for example 10.00 delivered on 18.50. An empty delivery is not
			// checked, because it means the exact amount.
			if (paymentMethod.getType() != PaymentType.PENDIENTE_COBRO && diferencia < -0.01 && Math.abs(importeEntrega) > 0.01) {
				showAlert("AVISO!!!", "El importe Entregado no puede ser menor al importe a Cobrar");
				return;
			}

			if (AppUtils.nullToEmpty(Database.cashDrawerMode).equals("100") && cajonAutomaticoDone) {
				onCajonDone();
			}

			// The stored status is read again, so a ticket already COBRADA or BORRADA closes with
			// that status instead of "1" and zeroed delivery fields.
			final String ticketStatus = pendientes.getTicketStatus(pendientes.currentTicket);

			if (ticketStatus.equals("COBRADA")) {
				pendientes.instance.closePayment(this, "COBRADA", totalAmount, importeACobrar, importeEntrega, "", "", "", saldoClienteCheck.isChecked(), allowTip, ticketId, sendEmailFlag, ticketReference, false, null);
				try {
					// Exceptions from unregistering are ignored, so the dialog still closes.
					if (this.resultReceiver != null) {
						activity.unregisterReceiver(this.resultReceiver);
					}
				} catch (Exception errordcplogs) {
				}
				dismiss();
				return;
			}
			if (ticketStatus.equals("BORRADA")) {
				pendientes.instance.closePayment(this, "BORRADA", totalAmount, importeACobrar, importeEntrega, "", "", "", false, allowTip, ticketId, sendEmailFlag, ticketReference, false, null);
				try {
					if (this.resultReceiver != null) {
						activity.unregisterReceiver(this.resultReceiver);
					}
				} catch (Exception errordcplogs) {
				}
				dismiss();
				return;
			}

			// The automatic cash drawer is only used while the account is open, the method is
			// CAJON_AUTOMATICO with a peripheral, and the drawer reports itself available.
			if (pendingState.equals("N")) {
				if (paymentMethod.getType() == PaymentType.CAJON_AUTOMATICO && paymentMethod.isUsesPeripheral()
						&& CashDrawer.isCashDrawerAvailable()) {
					if (Menu.initialFlag != true) {
						// The counter grows on every attempt before the comparison, so from 0 the
						// sixth attempt is refused.
						if (++pendientes.cashDrawerDemoCount > 5) {
							AppUtils.showMessage("AVISO", "MODULO CAJON AUTOMATICO EN DEMO\nSE HAN SOBREPASADO LOS COBROS DE PRUEBA");
							return;
						}
					}
					if (AppUtils.nullToEmpty(Database.cashDrawerMode).equals("100")) {
						if (importeACobrar < 0) {
							Dialogs.showMessage("No se puede cobrar un importe inferior a cero con cajón automático.");
							return;
						}
						// A zero amount skips the drawer and goes on to the normal recording
						// below.
						if (importeACobrar > 0) {
							if (!cajonAutomaticoDone) {
								prepareCajon();

								// For example, 7.25 becomes 725 cents for PAYAMOUNT.
								long cantidadEnCentimos = Math.round(importeACobrar * 100);

								Intent intent = new Intent();
								intent.setComponent(new ComponentName("com.bratatix.cajonaut", "com.bratatix.cajonaut.activities.CasioEftAdapterActivity"));

								intent.putExtra("EFTADDONVER", 1);
								intent.putExtra("FUNCTIONCODE", "noseusa");
								intent.putExtra("FUNCKEYCODE", "noseusa");
								intent.putExtra("PAYAMOUNT", cantidadEnCentimos);
								intent.putExtra("REGMODE", "noseusa");
								intent.putExtra("TRAININGMODE", "noseusa");
								intent.putExtra("FUNCSETEFTTYPE", "noseusa");
								intent.putExtra("CLKCODE", "noseusa");
								intent.putExtra("TERMINALNUMBER", "noseusa");
								intent.putExtra("CONSECNUMBER", "noseusa");
								intent.putExtra("CUSTCODE", "noseusa");

								// The highest configured level wins
								int nivel_cajon = 0;
								if (Database.getIntSetting(pendientes.instance, "CAJONAUT01", false) > 0) {
									nivel_cajon = 1;
								}
								if (Database.getIntSetting(pendientes.instance, "CAJONAUT02", false) > 0) {
									nivel_cajon = 2;
								}
								if (Database.getIntSetting(pendientes.instance, "CAJONAUT03", false) > 0) {
									nivel_cajon = 3;
								}
								if (Database.getIntSetting(pendientes.instance, "CAJONAUT04", false) > 0) {
									nivel_cajon = 4;
								}
								if (Database.getIntSetting(pendientes.instance, "CAJONAUT05", false) > 0) {
									nivel_cajon = 5;
								}
								if (Database.getIntSetting(pendientes.instance, "CAJONAUT06", false) > 0) {
									nivel_cajon = 6;
								}
								// A level setting of 2 stops without starting the drawer, after a
								// second lookup with the flag true.
								if (Database.getIntSetting(pendientes.instance, "CAJONAUT0" + nivel_cajon, false) == 2) {
									Database.getIntSetting(pendientes.instance, "CAJONAUT0" + nivel_cajon, true);
									return;
								}
								intent.putExtra("NIVEL_PERMISO", nivel_cajon);
								intent.putExtra("OPERARIO_ID_WINEX", IntParser.parseOrDefault(pendientes.currentUser, 0));
								intent.putExtra("apiKey", "YOUR_CASH_DRAWER_API_KEY");
								// The drawer's answer comes back through CajonResultReceiver,
								// which wraps this dialog; this call always returns and records
								// nothing itself.
								intent.putExtra("resultReceiver", ResultReceivers.wrap(new CajonResultReceiver(this)));
								try {
									pendientes.instance.startActivityForResult(intent, 1000);
								} catch (ActivityNotFoundException ex) {
									Toasts.show("Por favor instale el modulo de cajon automático (SOFYLINK).");
								}
								return;
							} else {
								onCajonDone();
							}
						}
					}
				}
			}
			// The stored flag is the opposite of the checkbox: checked gives "N" and unchecked
			// gives "S". It is also kept in Database.receiptFlag for the next dialog.
			if (printReceiptCheck.isChecked()) {
				printFlag = "N";
				Database.receiptFlag = "N";
			} else {
				printFlag = "S";
				Database.receiptFlag = "S";
			}

			boolean unknownResult = false;
			List<Transaction> transactions = null;
			if (paymentMethod.getType() == PaymentType.DORREVEX) {
				// Negative card amounts are refused only when the reader is used; zero skips both
				// branches and is recorded directly.
				if (importeACobrar < 0) {
					if (paymentMethod.isUsesPeripheral() && pendientes.cardReaderEnabled) {
						Dialogs.showMessage("No se puede cobrar un importe inferior a cero con datáfono.");
						return;
					}
				} else if (importeACobrar > 0) {
					// First pass: start MONEI with the delivered amount, or with the charge when
					// nothing was delivered, and return. The confirm pass after success clears the
					// flag and records the amounts still on screen.
					if (AppParamDefinitions.moneiActive.isEditable() && paymentMethod.getCode().equals(AppParamDefinitions.moneiPaymentMethod.getValue())) {
						if (!paymentCompletedExternally) {
							if (importeEntrega != 0) {
								startMoneiPayment(cuentaId, importeEntrega);
							} else {
								startMoneiPayment(cuentaId, importeACobrar);
							}
							return;
						}
						paymentCompletedExternally = false;
					} else if (paymentMethod.isUsesPeripheral() && pendientes.cardReaderEnabled) {
						// First pass: with a delivered amount the difference becomes the tip. For
						// example, 20.00 on 18.50 sends 20.00 with a 1.50 tip. Without one, the
						// charge itself is sent with no tip.
						if (!paymentCompletedExternally) {
							if (importeEntrega != 0) {
								propina = diferencia;
							} else {
								importeEntrega = importeACobrar;
							}
							try {
								routeCardPayment(paymentMethod, importeEntrega, propina);
							} catch (Exception e) {
								String mensajeError = e.toString();
								// The exception text is matched, so an ActivityNotFoundException,
								// even wrapped, shows the not-installed message.
								if (mensajeError.contains("android.content.ActivityNotFoundException")) {
									Toasts.show("Apliación/Enlace no instalado");
								} else {
									Toasts.show("Error: " + mensajeError);
								}
							}
							return;
						}
						paymentCompletedExternally = false;

						// The amounts are rebuilt from the card reader transactions
						// (the SumUp app answers without any: its amounts stay as entered)
						if (dorrevexTransactions != null) {
						unknownResult = dorrevexUnknownResult;
						transactions = dorrevexTransactions;
						importeACobrar = 0;
						importeEntrega = 0;
						diferencia = 0;
						for (final Transaction transaction : transactions) {
							if (transaction.successful() || transaction.result == Transaction.Result.RESOLUTION_UNKNOWN) {
								importeACobrar += (((double) transaction.amount) / 100) - (((double) transaction.amountGratuity) / 100);
								importeEntrega += ((double) transaction.amount) / 100;
								diferencia += ((double) transaction.amountGratuity) / 100;
							}
						}
						dorrevexUnknownResult = false;
						dorrevexTransactions = null;
						}
					}
				}
			}

			// First pass opens the folio picker and returns; the pass after onSelrirenSuccess
			// clears the flag and records the payment.
			if (paymentMethod.getType() == PaymentType.SELRIREN) {
				if (!paymentCompletedExternally) {
					showSelrirenAmountDialog(cuentaId, importeACobrar);
					return;
				}
				paymentCompletedExternally = false;
			}

			// An invitation with more delivered than the charge is recorded as the whole account
			// total, both charged and delivered.
			if (paymentMethod.getType() == PaymentType.INVITACION && diferencia > 0) {
				importeACobrar = totalAmount;
				importeEntrega = totalAmount;
			}
			final String inviter;
			// An inviter name is taken only when invitations are enabled outside cash register
			// mode and an item is selected; otherwise it is empty.
			if (AppParamDefinitions.invitationPaymentMethod.isEditable() && !AppParamDefinitions.cashRegisterMode.isEditable() &&
					(inviterSpinner.getSelectedItem() != null)) {
				inviter = inviterSpinner.getSelectedItem().toString();
			} else {
				inviter = "";
			}
			// With an unknown card result, closePayment is not called at all, because the || stops
			// at the first true operand. The code goes straight to the closing branch below, where
			// the account is reopened after printing.
			if (unknownResult || pendientes.instance.closePayment(this, "1", totalAmount,
					importeACobrar, importeEntrega, paymentMethod.getNumber() + "", printFlag,
					inviter, saldoClienteCheck.isChecked(), allowTip,
					ticketId, sendEmailFlag, ticketReference, unknownResult, transactions)) {
				// More remains when total minus the earlier payments minus this charge is at least
				// 0.0099, which absorbs floating error on the last cent. For example, total 50.00,
				// paid 0 and charge 20.00 leave 30.00, so the dialog stays open and its amounts
				// are reloaded.
				if (!unknownResult && Math.abs(totalAmount - alreadyPaid - importeACobrar) >= 0.0099) {
					calcDisplayView.setText("0,00");
					if (AppFlags.loomis) {
						calculadora.clear();
					}
					highlightCobrar();
					cobrarEntregaButton.setBackgroundResource(R.drawable.est_boton_circulo_verde);
					try {
						refreshPaymentState();
					} catch (SQLException e) {
						Dialogs.showError("Error de conexion con la base de datos", e);
						return;
					}
				} else {
					// Fully paid: mark the state, close the dialog, and commit the open database
					// transaction; SQL errors here are ignored.
					pendingState = "S";
					try {
						if (this.resultReceiver != null) {
							activity.unregisterReceiver(this.resultReceiver);
						}
					} catch (Exception errordcplogs) {
					}
					dismiss();
					pendientes.paymentDialogOpen = false;
					try {
						Database.executeUpdate("COMMIT");
						MySqlUtil.endTransaction(Database.getConnection());
					} catch (SQLException e) {
					}
					// An unknown card result prints a receipt and then, through
					// openPendingAccount, reopens the account so it can be settled.
					if (unknownResult) {
						DorrevexTransactions.printReceipt(this::openPendingAccount);
					}
				}
			} else {
				onCajonDone();
			}
		} finally {
			Notifier.hide();
		}
	}

	/**
	 * Closes the payment with a fixed status and zero delivery amounts, then closes the dialog.
	 * TOTAL_YA_COBRADO comes from show() without a user action, so only that status prints ("S")
	 * and skips registerUserAction.
	 */
	public void finishWithStatus(final String status) {
		final String printFlag;
		if (status.equals("TOTAL_YA_COBRADO")) {
			printFlag = "S";
		} else {
			printFlag = "";
		}
		if (!status.equals("TOTAL_YA_COBRADO")) {
			pendientes.registerUserAction();
		}
		// cobradoTotal is null when onCreate never ran, as on the show() path, so totalAmount is
		// sent instead.
		pendientes.instance.closePayment(this, status, cobradoTotal != null ? cobradoTotal : totalAmount, 0d, 0d, "", printFlag,
				"", false, allowTip, ticketId, sendEmailFlag, ticketReference, false, null);

		pendientes.paymentDialogOpen = false;
		if (pendientes.directMode) {
			pendientes.directModePending = false;
		}
		pendientes.paymentDialogOpen = false;
		try {
			if (this.resultReceiver != null) {
				activity.unregisterReceiver(this.resultReceiver);
			}
		} catch (Exception errordcplogs) {
		}
		dismiss();
	}

	/**
	 * Called after the tip is confirmed: the tip question is skipped, and the refund check still
	 * runs unless already forced.
	 */
	private void processConfirmedPayment(final PaymentMethod paymentMethod,
			final boolean forceDevolucion) {
		processPaymentMethod(paymentMethod, true, forceDevolucion);
	}

	/**
	 * Called after the refund is confirmed, keeping whatever tip flag the first call had.
	 */
	private void processRefund(final PaymentMethod paymentMethod,
			final boolean forcePropina) {
		processPaymentMethod(paymentMethod, forcePropina, true);
	}

	/**
	 * Applies the Loomis look and runs last in onCreate, so it overrides the earlier styling. It
	 * swaps the keypad rows for CalculadoraLoomis writing into calcDisplayView, moves the
	 * checkboxes under the method list, and resizes for compact and small screens.
	 */
	public void applyLoomisLayout(){
		ViewGroup container = findViewById(android.R.id.content);
		LinearLayout layoutTotal = findViewById(R.id.layout_total);
		LinearLayout layoutChecks = findViewById(R.id.LinearLayout_checks);
		ScrollView scrollChecks = findViewById(R.id.SV_checks_multi);
		TextView textViewCobrado = findViewById(R.id.textView373);
		TextView textViewPendiente = findViewById(R.id.textView375);
		TextView textViewSaldoAct = findViewById(R.id.TV_SALDO_CLIENTE_ACTUAL);
		TextView textViewSaldoPos = findViewById(R.id.TV_SALDO_CLIENTE_POSTERIOR);

		AppUtils.styleView(container);

		principalLayout.setBackgroundColor(AppUtils.getColor(R.color.color_btn_tarjeta_loomis));

		principalLayout.setPadding(
				DisplayUtils.dp(15d),
				DisplayUtils.dp(15d),
				DisplayUtils.dp(15d),
				DisplayUtils.dp(15d)
		);

		layoutTotal.setBackgroundColor(AppUtils.getColor(R.color.negro));

		textViewCobrado.setTextColor(AppUtils.getColor(R.color.negro));
		cobradoView.setTextColor(AppUtils.getColor(R.color.negro));

		textViewPendiente.setTextColor(AppUtils.getColor(R.color.negro));
		pendienteView.setTextColor(AppUtils.getColor(R.color.negro));

		cobrarLabelView.setTextColor(AppUtils.getColor(R.color.negro));
		cobrarLayout.setBackgroundColor(AppUtils.getColor(R.color.color_btn_tarjeta_loomis));

		entregadoView.setTextColor(AppUtils.getColor(R.color.negro));
		entregaView.setTextColor(AppUtils.getColor(R.color.negro));

		cambioLabelView.setTextColor(AppUtils.getColor(R.color.negro));
		cambioAmountView.setTextColor(AppUtils.getColor(R.color.negro));

		scrollChecks.setBackgroundColor(AppUtils.getColor(R.color.color_btn_tarjeta_loomis));

		checksLayout.setBackgroundColor(AppUtils.getColor(R.color.color_btn_tarjeta_loomis));

		if(DisplayUtils.isCompactScreen()) {
			// Three method rows plus their top and bottom margins plus 25dp of padding.
			scrollChecks.getLayoutParams().height = (int) (Math.round(ScreenMetrics.headerHeight * 3) + pendientes.buttonMargin * 2 * 3 + DisplayUtils.dp(25d));
		}else{
			scrollChecks.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		calcDisplayView.setBackgroundColor(AppUtils.getColor(R.color.gris_btn_menu_loomis));
		calcDisplayView.setTextColor(AppUtils.getColor(R.color.negro));

		AppUtils.setMargins(scrollChecks, 0, DisplayUtils.dp(5d), 0, 0);

		cobrarEntregaButton.setVisibility(View.GONE);

		ButtonDrawables.applyColor(
				AppUtils.getColor(R.color.azul_claro_loomis),
				this::styleCancelButton
		);
		exitButton.setBackgroundDrawable(ButtonDrawables.rounded(
				AppUtils.getColor(R.color.rojo_loomis),
				AppUtils.getColor(R.color.blanco),
				null,
				null
		));

		findViewById(R.id.ButtonsCalculadora1).setVisibility(View.GONE);
		findViewById(R.id.ButtonsCalculadora2).setVisibility(View.GONE);
		findViewById(R.id.ButtonsCalculadora3).setVisibility(View.GONE);
		findViewById(R.id.ButtonsCalculadora4).setVisibility(View.GONE);

		calculadora.applyLayout();
		calculadora.setDisplay(calcDisplayView);

		AppUtils.setMargins(calcDisplayView, DisplayUtils.dp(3d), DisplayUtils.dp(1d), DisplayUtils.dp(3d), DisplayUtils.dp(1d));

		LinearLayout.LayoutParams buttonParams = new LinearLayout
				.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp(40.0d),
				0.5f
		);

		viewPaymentsButton.setLayoutParams(buttonParams);
		exitButton.setLayoutParams(buttonParams);

		exitButton.setText(R.string.TIK_08);

		AppUtils.setMargins(viewPaymentsButton, DisplayUtils.dp(2d), DisplayUtils.dp(3d), DisplayUtils.dp(5d), DisplayUtils.dp(1d));
		AppUtils.setMargins(exitButton, DisplayUtils.dp(5d), DisplayUtils.dp(3d), DisplayUtils.dp(2d), DisplayUtils.dp(1d));

		if(AppFlags.loomis) {
			calculadora.setOnChangeListener(this::formatAmounts);
		}

		layoutChecks.setOrientation(LinearLayout.VERTICAL);
		// The index is taken after the removal, so the checkboxes land directly after the method
		// scroll view.
		normalLayout.removeView(layoutChecks);
		normalLayout.addView(layoutChecks, normalLayout.indexOfChild(scrollChecks) + 1);

		printReceiptCheck.setText(R.string.no_imprimir_recibo);
		printReceiptCheck.setTextColor(AppUtils.getColor(R.color.negro));
		emailInvoiceCheck.setTextColor(AppUtils.getColor(R.color.negro));
		printReceiptCheck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		emailInvoiceCheck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

		AppUtils.setMargins(layoutChecks, DisplayUtils.dp(10d), DisplayUtils.dp(10d), 0, 0);

		emailInvoiceCheck.setText(R.string.enviar_factura_por_e_mail);
		textViewCobrado.setText(R.string.cobrado);
		textViewPendiente.setText(R.string.pendiente);
		cobrarLabelView.setText(R.string.cobrar);
		entregadoView.setText(R.string.entregado);
		cambioLabelView.setText(R.string.cambio);
		saldoClienteView.setTextColor(AppUtils.getColor(R.color.negro));
		saldoPosteriorView.setTextColor(AppUtils.getColor(R.color.negro));

		saldoClienteCheck.setTextColor(AppUtils.getColor(R.color.negro));

		saldoClienteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		saldoPosteriorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

		if(DisplayUtils.isCompactScreen()) {
			textViewSaldoAct.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			textViewSaldoPos.setTextColor(AppUtils.getColor(R.color.negro));
			textViewSaldoAct.setTextColor(AppUtils.getColor(R.color.negro));
			textViewSaldoAct.setText(R.string.actual);
			textViewSaldoPos.setText(R.string.posterior);
			textViewSaldoPos.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		}

		saldoClienteButton.setBackgroundDrawable(ButtonDrawables.rounded(AppUtils.getColor(R.color.gris_btn_loomis), AppUtils.getColor(R.color.blanco), null, null));

		// With a non-zero client balance, the balance block gets margins and the main layout takes
		// 90% of the screen height.
		if (pendientes.clientBalance != 0.0) {
			AppUtils.setMargins(saldoClienteLayout, DisplayUtils.dp(10d), DisplayUtils.dp(5d), 0, 0);
			principalLayout.getLayoutParams().height = ScreenMetrics.scaledPixels(0.9d, Dimension.DIM_ALTO);
		}

		if(DisplayUtils.isSmallScreen()){
			calculadora.resizeKeys(59, 39, 15f);
			printReceiptCheck.setScaleX(0.7f);
			printReceiptCheck.setScaleY(0.7f);
			// The text is enlarged to make up for the 0.7 scale, because 11.428572 × 0.7 is about
			// 8sp on screen.
			printReceiptCheck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.428572f);
			emailInvoiceCheck.setScaleX(0.7f);
			emailInvoiceCheck.setScaleY(0.7f);
			emailInvoiceCheck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.428572f);
			AppUtils.setMargins(printReceiptCheck, DisplayUtils.dp(-40d), DisplayUtils.dp(-10d), 0, 0);
			AppUtils.setMargins(emailInvoiceCheck, DisplayUtils.dp(-40d), DisplayUtils.dp(-20d), 0, DisplayUtils.dp(-10d));
			AppUtils.setMargins(layoutChecks, DisplayUtils.dp(0d), DisplayUtils.dp(0d), DisplayUtils.dp(0.0d), DisplayUtils.dp(0.0d));
		}
	}

	private void styleCancelButton() {
		viewPaymentsButton.setBackgroundDrawable(ButtonDrawables.rounded(AppUtils.getColor(R.color.azul_loomis), AppUtils.getColor(R.color.blanco), null, null));
	}

	/**
	 * The order matters: loadPayments sets alreadyPaid and the amount labels before the balance
	 * and loyalty labels are redrawn.
	 */
	public void refreshPaymentState() throws SQLException {
		loadPayments();
		refreshSaldoCliente();
		updateFidelizacionLabels();
	}

	/**
	 * Runs on every calculator change. The calculator value becomes the delivered amount and then,
	 * depending on focusMode, the amount to charge or the change. Any exception is swallowed, so a
	 * parse failure leaves the views as far as they had been updated.
	 */
	private void formatAmounts() {
		try {
			if (calcDisplayView.getText().toString().isEmpty()) {
				calcDisplayView.setText("0,00");
				entregaView.setText("0,00");
			} else {
				DecimalFormat df = new DecimalFormat("0.00");
				String tmpImporteEntrega = df.format(Double.parseDouble(calcDisplayView.getText().toString().replace(",", ".")));
				entregaView.setText(tmpImporteEntrega);
			}
			calcDisplayView.setText(calcDisplayView.getText().toString().replace(",,", ","));

			double import_entrega = Double.parseDouble(calcDisplayView.getText().toString().replace(",", "."));
			double importe_entrega_calculadora = Double.parseDouble(entregaView.getText().toString().replace(",", "."));
			double importe_a_cobrar = Double.parseDouble(cobrarView.getText().toString().replace(",", "."));
			double importe_pendiente = Double.parseDouble(pendienteView.getText().toString().replace(",", "."));

			// Charge mode, positive total: with 30.00 pending and 40.00 typed, the delivery
			// becomes 40.00, the charge is capped at 30.00 and the change shows 10.00. A negative
			// total flips the sign and mirrors the comparisons.
			if (focusMode.equals("cobrar")) {
				if (totalAmount < 0) {
					import_entrega = import_entrega * -1;
				}
				cobrarView.setText(df.format(import_entrega));
				double cambio;
				if (totalAmount > 0.01) {
					if (importe_entrega_calculadora < import_entrega) {
						entregaView.setText(cobrarView.getText());
						importe_entrega_calculadora = import_entrega;
					}
					if (importe_entrega_calculadora > importe_pendiente) {
						//Poner el importe cobrable a lo que falta por cobrar
						cobrarView.setText(df.format(importe_pendiente));
						import_entrega = importe_pendiente;
					}
				} else {
					if (importe_entrega_calculadora > import_entrega) {
						entregaView.setText(cobrarView.getText());
						importe_entrega_calculadora = import_entrega;
					}
					if (importe_entrega_calculadora < importe_pendiente) {
						//Poner el importe cobrable a lo que falta por cobrar
						cobrarView.setText(df.format(importe_pendiente));
						import_entrega = importe_pendiente;
					}
				}
				cambio = importe_entrega_calculadora - import_entrega;
				cambioAmountView.setText(df.format(cambio));
			}
			// Delivery mode: the change is the delivered amount minus the charge, so 20.00 on
			// 18.50 gives 1.50, and it is never shown below 0.
			if (focusMode.equals("entrega")) {
				entregaView.setText(df.format(import_entrega));
				double cambio = 0;
				if (import_entrega > importe_a_cobrar) {
					cambio = import_entrega - importe_a_cobrar;
					cambioAmountView.setText(df.format(cambio));
				} else {
					cambioAmountView.setText(df.format(0));
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Called once from onCreate. It records the total in cobradoTotal, using the charge when the
	 * total text reads 0 or does not parse, and moves the focus to the delivery field when the
	 * total is smaller than the charge.
	 */
	final void syncTotals() {
		syncingTotals = true;

		try {
			cobradoTotal = Double.parseDouble(totalView.getText().toString().replace(",", "."));
		} catch (Exception e) {
			cobradoTotal = 0.0;
		}
		double importeCobro;
		try {
			importeCobro = Double.parseDouble(cobrarView.getText().toString().replace(",", "."));
		} catch (Exception e) {
			importeCobro = 0.0;
		}

		if (cobradoTotal == 0.0) {
			cobradoTotal = importeCobro;
		}

		if (cobradoTotal < importeCobro) {
			highlightEntrega();
		}

		syncingTotals = false;
	}

	/**
	 * Does nothing in Loomis mode, so focusMode is left unchanged there. The views' parents must
	 * stay LinearLayouts for these casts.
	 */
	final void highlightCobrar() {
		if (AppFlags.loomis) {
			return;
		}

		focusMode = "cobrar";

		cobrarLabelView.setTextColor(Color.BLACK);
		cobrarView.setTextColor(Color.BLACK);
		((LinearLayout) cobrarView.getParent()).setBackgroundColor(Color.GREEN);

		entregadoView.setTextColor(AppParamDefinitions.mainTextColor.getInt());
		entregaView.setTextColor(AppParamDefinitions.mainTextColor.getInt());
		((LinearLayout) entregaView.getParent()).setBackgroundColor(Color.TRANSPARENT);
	}

	final void highlightEntrega() {
		if (AppFlags.loomis) {
			return;
		}

		focusMode = "entrega";

		entregadoView.setTextColor(Color.BLACK);
		entregaView.setTextColor(Color.BLACK);
		((LinearLayout) entregaView.getParent()).setBackgroundColor(Color.GREEN);

		cobrarLabelView.setTextColor(AppParamDefinitions.mainTextColor.getInt());
		cobrarView.setTextColor(AppParamDefinitions.mainTextColor.getInt());
		((LinearLayout) cobrarView.getParent()).setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Sums the payments already stored for this account per method. The left join returns one row
	 * for every method, and getDouble reads a SQL NULL sum as 0. For example, total 50.00 with
	 * 20.00 and 10.00 paid gives 30.00 paid and 20.00 to charge and pending. Delivery and change
	 * reset to 0.
	 */
	private void loadPayments() {
		try {
			final String query =
					"SELECT cobros_p1.IMPORTE, fcobros.id ID "
							+ "from fcobros "
							+ "left join (select SUM(IMPORTE) IMPORTE, IDCOBRO, id from cobros_p1 cp1 where ("
							+ buildPendienteFilter()
							+ ") GROUP BY IDCOBRO) cobros_p1 on cobros_p1.IDCOBRO=fcobros.CODIGO";
			final ResultSet res = Database.query(query);
			pendientes.totalCobrado = 0;
			while (res.next()) {
				final PaymentMethod paymentMethod =
						PaymentMethod.findById(pendientes.paymentMethods, Integer.parseInt(res.getString("ID")));
				final double importe = res.getDouble("IMPORTE");
				pendientes.totalCobrado += importe;
				// Methods without a button, because they were filtered out or not found, are added
				// to the total but show nothing.
				final CobroViewHolder holder = paymentButtons.get(paymentMethod);
				if (holder != null) {
					holder.paidAmountView.setVisibility(importe != 0 ? View.VISIBLE : View.INVISIBLE);
					holder.paidAmountView.setText(String.format("%.2f", importe));
				}
			}
			double importeAnterior = pendientes.totalCobrado;
			alreadyPaid = importeAnterior;
			cobradoView.setText(df.format(importeAnterior));
			cobrarView.setText(df.format(totalAmount - alreadyPaid));
			pendienteView.setText(df.format(totalAmount - alreadyPaid));
			entregaView.setText("0,00");
			cambioAmountView.setText("0,00");
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Needs cuentaId, which show() sets before the first onCreate.
	 */
	private String buildPendienteFilter() {
		return "(cp1.n_parte = " + cuentaId + ")";
	}

	/**
	 * Adds the remaining loyalty points to each FIDELIZACION button. An unparsable client id
	 * counts as 0 and is still queried, and a read failure keeps the plain label.
	 */
	private void updateFidelizacionLabels() {
		for (Map.Entry<PaymentMethod, CobroViewHolder> buttonMap : paymentButtons.entrySet()) {
			final PaymentMethod pm = buttonMap.getKey();
			final CobroViewHolder holder = buttonMap.getValue();
			if (pm.getType() == PaymentType.FIDELIZACION) {
				int clienteId;
				clienteId = IntParser.parseOrDefault(pendientes.clientId, 0);
				if (clienteId != 1) {
					int puntosRestantes;
					try {
						puntosRestantes = LoyaltyPoints.getAvailablePoints(clienteId);
						holder.cobroButton.setText(pm.getName() + " (" + puntosRestantes + " puntos restantes)");
					} catch (SQLException e) {
						Logger2.error("Error cargando puntos de fidelizacion de cliente", e);
						Toasts.show("Error cargando puntos de fidelizacion de cliente: " + e.toString());
					}
				}
			}
		}
	}

	/**
	 * Reloads the client balance. The projected balance is the balance plus the total when the
	 * credit exceeds the total, for example -80.00 and 50.00 give -30.00, and 0 otherwise. A
	 * non-negative balance leaves the balance views as they were.
	 */
	private void refreshSaldoCliente() {
		pendientes.loadClientBalance(pendientes.clientId);
		saldoClienteView.setText(df.format(pendientes.clientBalance));

		if (pendientes.clientBalance * -1 > totalAmount) {
			saldoPosteriorView.setText(df.format(pendientes.clientBalance + totalAmount));
		} else {
			saldoPosteriorView.setText(df.format(0));
		}
		if (pendientes.clientBalance < 0) {
			saldoClienteCheck.setChecked(true);
			saldoClienteLayout.setVisibility(View.VISIBLE);
			saldoPosteriorView.setVisibility(View.VISIBLE);
		}
	}

	public void onCajonDone(){

	}

	final void prepareCajon() {
	}

	/**
	 * Returns as soon as the alert is shown, without waiting for OK, so callers end their step
	 * after calling it.
	 */
	static void showAlert(final String title, final String message) {
		if (!AppFlags.loomis) {
			AlertDialog alertDialog = new AlertDialog.Builder(pendientes.instance).create();
			alertDialog.setTitle(title);
			alertDialog.setMessage(message);
			alertDialog.setButton("OK", new EmptyDialogListener2());
			alertDialog.setIcon(R.drawable.icon);
			alertDialog.show();
			return;
		}
		Dialogs.showTitled(title, message);
	}

	/**
	 * Only the block for the method's type applies. importeEntrega here is entregaCliente, which
	 * equals the charge when nothing was delivered, so a partial charge of 30.00 on a 50.00
	 * invitation is refused as not inviting the whole account.
	 */
	private boolean validatePayment(final PaymentMethod paymentMethod, final double importeEntrega,
			final double importeACobrar) {

		boolean continuar = true;

		if (paymentMethod.getType() == PaymentType.PENDIENTE_COBRO && AppUtils.nullToEmpty(pendientes.clientId).equals("1")) {
			showAlert("AVISO!!!", "PARA USAR PENDIENTE DE COBRO DEBE SELECCIONAR UN CLIENTE");
			continuar = false;
		}

		if (paymentMethod.getType() == PaymentType.INVITACION) {
			if (alreadyPaid != 0d) {
				showAlert("AVISO!!!", "NO SE PUEDE USAR UNA FORMA DE COBRO TIPO INVITACIÓN EN UNA CUENTA QUE YA SE HA COMENZADO A COBRAR");
				continuar = false;
			} else if (importeEntrega != 0 && importeEntrega < totalAmount) {
				showAlert("AVISO!!!", "PARA USAR UNA FORMA DE COBRO TIPO INVITACION DEBE INVITAR A TODA LA CUENTA");
				continuar = false;
			} else {
				// With no inviter chosen, the spinner is opened for the operator and this attempt
				// is refused.
				if ((inviterSpinner.getSelectedItem() == null) || (inviterSpinner.getSelectedItem().toString().equals(""))) {
					inviterSpinner.performClick();
					inviterSelected = true;
					continuar = false;
				}
			}
		}

		if (paymentMethod.getType() == PaymentType.SELRIREN) {
			if (alreadyPaid != 0d) {
				showAlert("AVISO!!!",
						"NO SE PUEDE USAR UNA FORMA DE COBRO TIPO SELRIREN EN UNA CUENTA QUE YA SE HA COMENZADO A COBRAR");
				continuar = false;
			} else if (importeEntrega != 0 && importeEntrega < totalAmount) {
				showAlert("AVISO!!!", "PARA USAR UNA FORMA DE COBRO TIPO SELRIREN DEBE COBRAR TODA LA CUENTA");
				continuar = false;
			}
		}

		if (paymentMethod.getType() == PaymentType.FIDELIZACION) {

			int clienteId = IntParser.parseOrDefault(pendientes.clientId, 0);

			// Loyalty rules apply one after another while the payment is still allowed: a client
			// must be selected (id above 1), the amount cannot be negative, the delivery must
			// equal the charge exactly, and the points must cover it.
			if (continuar && clienteId <= 1) {
				showAlert("AVISO!!!", "NO SE PUEDE USAR UNA FORMA DE COBRO DE TIPO FIDELIZACION SI NO HAY UN CLIENTE SELECCIONADO");
				continuar = false;
			}

			if (continuar && importeEntrega < 0) {
				showAlert("AVISO!!!", "NO SE PUEDE REALIZAR UN COBRO NEGATIVO CON FORMA DE COBRO DE TIPO FIDELIZACION");
				continuar = false;
			}

			if (continuar && importeEntrega != importeACobrar) {
				showAlert("AVISO!!!", "EL IMPORTE A ENTREGAR DEBE SER IGUAL AL IMPORTE A COBRAR: NO SE PERMITEN PROPINAS CON FORMA DE COBRO DE TIPO FIDELIZACIÓN");
				continuar = false;
			}

			if (continuar) {
				int puntosDisponibles = 0;
				try {
					puntosDisponibles = LoyaltyPoints.getAvailablePoints(clienteId);
				} catch (Exception e) {
					Logger2.error("Error consultando puntos disponibles del cliente", e);
					Toasts.show("Error consultando puntos disponibles del cliente: " + e.toString());
				}
				int puntosNecesarios = LoyaltyPoints.pointsFor(importeEntrega);
				if (puntosNecesarios > puntosDisponibles) {
					showAlert("AVISO!!!", "EL CLIENTE NO TIENE PUNTOS SUFICIENTES:\n\nSE NECESITAN " + puntosNecesarios + " PUNTOS\nEL CLIENTE DISPONE DE " + puntosDisponibles + " PUNTOS");
					return false;
				}
			}

		}

		return continuar;
	}

	/**
	 * Lets the operator pick a Selriren folio for the amount; its answer goes to
	 * startSelrirenPayment.
	 */
	private void showSelrirenAmountDialog(final String clavePaso, final double importeACobrar) {
		new FolioListFragment(getContext(), importeACobrar,
				(final boolean accepted, final Folio folio) ->
						startSelrirenPayment(clavePaso, importeACobrar, accepted, folio))
				.show();
	}


	private static void openDirectoNoCobro() {
		pendientes.instance.iniciarCobro(CollectionType.NO_COBRO_DIRECTO, false, 0);
	}

	/**
	 * Reopens the account after a receipt for an unknown card result. An unparsable id becomes 0,
	 * and openDirectoNoCobro runs afterwards.
	 */
	private void openPendingAccount() {
		pendientes.openTicket(getContext(), IntParser.parseOrDefault(cuentaId, 0), false,
				MultiTicketPaymentDialog::openDirectoNoCobro);
	}

	/**
	 * Creates one button per usable method and deals them across the column layouts already in
	 * checksLayout. With 3 columns, five methods go to columns 0, 1, 2, 0, 1. The column count is
	 * read before any button is added, and checksLayout needs at least one column, or the modulo
	 * by zero throws.
	 */
	private void buildPaymentButtons() {
		boolean permitirInvitacion = this.inviterEnabled;

		final int childrenInicialCheck = checksLayout.getChildCount();
		paymentButtons = new HashMap<>();

		int cobrosPorColumna = 4;
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// In portrait, the rows per column are the screen height minus eight header heights,
			// divided by one header height, kept between 2 and 4. For example, 1280px and 80px
			// headers give 8, which is capped at 4.
			int altoDisponible = pendientes.screenHeight - (int) Math.round(ScreenMetrics.headerHeight) * 8;
			int maxCobros = altoDisponible / (int) Math.round(ScreenMetrics.headerHeight);
			cobrosPorColumna = Math.max(2, Math.min(4, maxCobros));
		}

		if (!AppFlags.loomis) {
			ScrollView scrollChecks = findViewById(R.id.SV_checks_multi);
			// For example, 40px buttons with 4px margins give 48px per row, so 4 rows make a 192px
			// scroll area.
			scrollChecks.setLayoutParams(
					new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							(buttonHeight + pendientes.buttonMargin * 2) * cobrosPorColumna,
							1f
					)
			);
		}

		int contadorCobros = 0;

		for (final PaymentMethod paymentMethod : pendientes.paymentMethods) {
			final PosPaymentMethod posPayMthd = pendientes.posPaymentMethods.get(paymentMethod);
			// The drawer argument is always true here, so CAJON_AUTOMATICO methods are never
			// hidden by that rule.
			if (!isPaymentMethodAvailable(true, permitirInvitacion, paymentMethod, posPayMthd)) {
				continue;
			}

			final LinearLayout checkLayout = (LinearLayout)checksLayout.getChildAt(contadorCobros++ % childrenInicialCheck);

			final LinearLayout viewButtons =
					(LinearLayout) getLayoutInflater().inflate(R.layout.layout_ticket_multi_boton_cobro,
							checkLayout, false);
			viewButtons.setPadding(5, 5, 5, 5);
			final CobroViewHolder holder = new CobroViewHolder(viewButtons, paymentMethod);
			paymentButtons.put(paymentMethod, holder);

			holder.paidAmountView.setTextColor(AppParamDefinitions.secondaryTextColor.getInt());
			styleTicketButton(paymentMethod, posPayMthd, holder.cobroButton);
			holder.cobroButton.setOnClickListener(new ConfirmActionListener2(this, paymentMethod));
			if (AppFlags.loomis) {
				final int negro = AppUtils.getColor(R.color.negro);
				holder.paidAmountView.setTextColor(negro);
				// In Loomis mode, codes C, D and A get a black background and the rest grey; D is
				// also relabelled with the card string.
				if (!paymentMethod.getCode().equals("C") && !paymentMethod.getCode().equals("D") && !paymentMethod.getCode().equals("A")) {
					holder.cobroButton.setBackgroundDrawable(ButtonDrawables.rounded(
							AppUtils.getColor(R.color.gris_btn_loomis),
							AppParamDefinitions.mainTextColor.getInt(),
							null,
							null
					));
				} else {
					holder.cobroButton.setBackgroundDrawable(ButtonDrawables.rounded(negro, AppParamDefinitions.mainTextColor.getInt(), null, null));

				}
				if(paymentMethod.getCode().equals("D")){
					holder.cobroButton.setText(R.string.tarjeta);
				}
			}

			checkLayout.addView(viewButtons);
		}
	}

	/**
	 * Decides whether a method gets a button. Invitations follow inviterEnabled. Loyalty needs a
	 * selected client and loyalty switched on both in the parameters and in pendientes. Selriren
	 * needs the client enabled. Both the method and its point-of-sale entry must be active, so
	 * every active method needs an entry in posPaymentMethods.
	 */
	private boolean isPaymentMethodAvailable(boolean cajonAutomaticoCorrecto, boolean permitirInvitacion, PaymentMethod paymentMethod, PosPaymentMethod posPayMthd) {
		boolean showCobrarCajonDinero =
				paymentMethod.getType() == PaymentType.CAJON_AUTOMATICO;

		boolean showCobrarInvitacion =
				paymentMethod.getType() == PaymentType.INVITACION;

		if (showCobrarCajonDinero && !cajonAutomaticoCorrecto) {
			return false;
		}
		if (showCobrarInvitacion && !permitirInvitacion) {
			return false;
		}
		if (paymentMethod.getType() == PaymentType.FIDELIZACION &&
				IntParser.parseOrDefault(pendientes.clientId, 1) == 1) {
			return false;
		}
		if (paymentMethod.getType() == PaymentType.FIDELIZACION &&
				(!AppParamDefinitions.loyaltyActive.isEditable() ||
						!pendientes.loyaltyActive)) {
			return false;
		}
		if (paymentMethod.getType() == PaymentType.SELRIREN && !SelrirenClient.isSelrirenEnabled()) {
			return false;
		}
		if (!paymentMethod.isActive()) {
			return false;
		}
		if (!posPayMthd.isActive()) {
			return false;
		}
		return true;
	}

	/**
	 * Together with setCancelable(false), the back key cannot close the dialog; only the exit and
	 * payment paths do.
	 */
	@Override
	public void onBackPressed() {
		// Do nothing
	}

	@Override
	protected void onStart() {
		// DatabaseUploader.enabled is true only while the dialog is visible.
		super.onStart();
		DatabaseUploader.enabled = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		DatabaseUploader.enabled = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_ticket_multi);
		setCancelable(false);

		saldoClienteButton = findViewById(R.id.BT_SALDO_CLIENTE);
		saldoClienteCheck = findViewById(R.id.CHK_SALDO_CLIENTE);
		digit00Button = findViewById(R.id.Button01);
		digit0Button = findViewById(R.id.Button02);
		digit1Button = findViewById(R.id.Button03);
		digit2Button = findViewById(R.id.Button04);
		digit3Button = findViewById(R.id.Button05);
		digit4Button = findViewById(R.id.Button06);
		digit5Button = findViewById(R.id.Button07);
		digit6Button = findViewById(R.id.Button08);
		digit7Button = findViewById(R.id.Button09);
		digit8Button = findViewById(R.id.Button00);
		digit9Button = findViewById(R.id.Buttoncoma);
		commaButton = findViewById(R.id.ButtonC);
		calcSpecialButton = findViewById(R.id.button7);
		printReceiptCheck = findViewById(R.id.CheckBox01);
		// The calculator is bound only in Loomis mode, and every other use of it in this class
		// checks AppFlags.loomis.
		if (AppFlags.loomis) {
			calculadora = findViewById(R.id.CalculadoraLoomis);
		}
		if (AppFlags.loomis) {
			calculadora.setActive(true);
		}
		printReceiptCheck.setOnCheckedChangeListener(new CheckedChangeListener3(this));
		emailInvoiceCheck = findViewById(R.id.enviarFacturaPorEmailCheck);
		emailInvoiceCheck.setOnCheckedChangeListener(new EmailCheckedChangeListener(this));
		confirmButton = findViewById(R.id.ButtonOK);
		exitButton = findViewById(R.id.ButtonSALIR);
		calcSpecialButton.setOnClickListener(new AlertClickListener(this));
		confirmButton.setOnClickListener(new ConfirmClickListener3(this));
		exitButton.setOnClickListener(new ExitClickListener(this));
		commaButton.setOnClickListener(new ResetClickListener(this));
		digit00Button.setOnClickListener(new DigitClickListener(this));
		digit0Button.setOnClickListener(new DigitClickListener(this));
		digit1Button.setOnClickListener(new DigitClickListener(this));
		digit2Button.setOnClickListener(new DigitClickListener(this));
		digit3Button.setOnClickListener(new DigitClickListener(this));
		digit4Button.setOnClickListener(new DigitClickListener(this));
		digit5Button.setOnClickListener(new DigitClickListener(this));
		digit6Button.setOnClickListener(new DigitClickListener(this));
		digit7Button.setOnClickListener(new DigitClickListener(this));
		digit8Button.setOnClickListener(new DigitClickListener(this));
		digit9Button.setOnClickListener(new DigitClickListener(this));
		titleView = findViewById(R.id.text001);
		inviterSpinner = findViewById(R.id.SP_INVITADOR);
		totalView2 = findViewById(R.id.text1);
		totalView2.setText(df.format(totalAmount));
		saldoClienteLayout = findViewById(R.id.LY_SALDO_CLIENTE);
		saldoClienteView = findViewById(R.id.TV_SALDO_CLIENTE);
		saldoPosteriorView = findViewById(R.id.TV_SALDO_CLIENTE_DESPUES);
		pendienteLayout = findViewById(R.id.LY_PTE_MULTI);
		entregaView = findViewById(R.id.TV_ENTREGA_MULTI);
		pendienteView = findViewById(R.id.TV_PTE_MULTI);
		calcDisplayView = findViewById(R.id.TV_IMP_CALC);
		cobradoView = findViewById(R.id.TV_COBRADO);
		cobrarView = findViewById(R.id.TV_COBRAR);
		cambioAmountView = findViewById(R.id.TV_CAMBIO_MULTI);
		entregadoView = findViewById(R.id.textView365);
		cobrarLabelView = findViewById(R.id.textView363);

		normalLayout = findViewById(R.id.LY_NORMAL);

		// Invitations are offered only with a non-zero INVIT_CTA setting, the invitation method
		// enabled, and cash register mode off.
		if ((Database.getIntSetting(pendientes.instance, "INVIT_CTA", false) != 0) && AppParamDefinitions.invitationPaymentMethod.isEditable() && !AppParamDefinitions.cashRegisterMode.isEditable()) {
			inviterEnabled = true;
		} else {
			inviterEnabled = false;
		}

		viewPaymentsButton = findViewById(R.id.BT_CANCELAR_MULTI);
		viewPaymentsButton.setOnClickListener(new CobrosClickListener(this));
		viewPaymentsButton.setText("VER COBROS");
		principalLayout = findViewById(R.id.LY_PRINCIPAL);
		checksLayout = findViewById(R.id.LY_checks_multi);
		cobrarLayout = findViewById(R.id.LY_COBRAR_MULTI);
		cambioLabelView = findViewById(R.id.textView374);
		cobrarEntregaButton = findViewById(R.id.BT_COBRAR_ENTREGA);
		cobrarEntregaButton.setVisibility(AppParamDefinitions.showDeliveryButtonPaymentScreen.isEditable() ? View.VISIBLE : View.INVISIBLE);

		// Negative totals never show the charge-delivery shortcut.
		if (totalAmount < 0) {
			cobrarEntregaButton.setVisibility(View.INVISIBLE);
		}

		// Static state from an earlier dialog must not mark this account's drawer step as done.
		cajonAutomaticoDone = false;
		TableRow.LayoutParams params = new TableRow.LayoutParams(
				(int) Math.round(ScreenMetrics.buttonWidth),
				(int) Math.round(ScreenMetrics.headerHeight)
		);
		int buttonWidth = Math.max(40, (int) Math.round(ScreenMetrics.headerHeight));
		int margins = pendientes.buttonMargin;

		if (!pendientes.largeLayout) {
			// Keypad row height is the smaller of six sevenths of a header and one sixteenth of
			// the screen height. For example, 70px headers and an 800px screen give min(60, 50) =
			// 50, while buttonHeight becomes 60.
			int rowHeight = Math.min(
					(int) Math.round(ScreenMetrics.headerHeight) - (int) Math.round(ScreenMetrics.headerHeight) / 7,
					(DisplayUtils.screenHeight() / 4) / 4
			);
			buttonHeight = (int) Math.round(ScreenMetrics.headerHeight) - (int) Math.round(ScreenMetrics.headerHeight) / 7;
			params = new TableRow.LayoutParams(
					buttonWidth,
					rowHeight
			);
			calcDisplayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+pendientes.baseTextSize);
		}
		params.setMargins(margins / 2, margins / 2, margins / 2, margins / 2);

		saldoClienteButton.setOnClickListener(new AmountCalcListener(this));
		digit8Button.setLayoutParams(params);
		digit8Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseFontSize*1.85714285714285714286));
		digit00Button.setLayoutParams(params);
		digit00Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseFontSize*1.85714285714285714286));
		digit0Button.setLayoutParams(params);
		digit0Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseFontSize*1.85714285714285714286));
		digit1Button.setLayoutParams(params);
		digit1Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseFontSize*1.85714285714285714286));
		digit2Button.setLayoutParams(params);
		digit2Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseFontSize*1.85714285714285714286));
		digit3Button.setLayoutParams(params);
		digit3Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+18);
		digit4Button.setLayoutParams(params);
		digit4Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+18);
		digit5Button.setLayoutParams(params);
		digit5Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+18);
		digit6Button.setLayoutParams(params);
		digit6Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+18);
		digit7Button.setLayoutParams(params);
		digit7Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+18);
		commaButton.setLayoutParams(params);
		commaButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+18);
		digit9Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+8);
		digit9Button.setLayoutParams(params);

		// buttonWidth / 1 doubles the width, and the height is three quarters of a header, so
		// 100px and 80px give 200 × 60.
		params = new TableRow.LayoutParams(
				(int) Math.round(ScreenMetrics.buttonWidth) + (int) Math.round(ScreenMetrics.buttonWidth) / 1,
				(int) Math.round(ScreenMetrics.headerHeight) - (int) Math.round(ScreenMetrics.headerHeight) / 4
		);
		params.setMargins(margins, margins, 0, 0);
		confirmButton.setLayoutParams(params);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+8);

		params = new TableRow.LayoutParams(
				(int) Math.round(ScreenMetrics.buttonWidth) + (int) Math.round(ScreenMetrics.buttonWidth) / 6,
				(int) Math.round(ScreenMetrics.headerHeight)
		);
		params.setMargins(DisplayUtils.dp(5d), DisplayUtils.dp(5d), margins, DisplayUtils.dp(5d));
		exitButton.setLayoutParams(params);
		exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+6);

		params = new TableRow.LayoutParams(
				(int) Math.round(ScreenMetrics.buttonWidth) + (int) Math.round(ScreenMetrics.buttonWidth) / 5,
				(int) Math.round(ScreenMetrics.headerHeight)
		);
		params.setMargins(DisplayUtils.dp(5d), DisplayUtils.dp(5d), margins, DisplayUtils.dp(5d));
		viewPaymentsButton.setLayoutParams(params);
		viewPaymentsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+4);
		saldoPosteriorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+9);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+12);
		saldoClienteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+12);
		saldoClienteCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+9);
		if (pendientes.largeLayout) {
			totalView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+16);
			cobrarView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+6);
			// The main area is at most ten button widths or 60% of the screen width, and eight
			// headers tall.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					Math.min((int) Math.round(ScreenMetrics.buttonWidth) * 10, pendientes.screenWidth * 60 / 100),
					(int) Math.round(ScreenMetrics.headerHeight) * 8
			);
			layoutParams.setMargins(10, 0, 10, 0);
			normalLayout.setLayoutParams(layoutParams);
		} else {
			totalView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+20);
			cobrarView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+6);
		}
		printReceiptCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+4);
		emailInvoiceCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+4);

		if (AppParamDefinitions.invitationPaymentMethod.isEditable() && !AppParamDefinitions.cashRegisterMode.isEditable()) {
			// The inviter list is refreshed from the server copy and starts with an empty entry,
			// which validatePayment treats as no inviter chosen. Errors are swallowed, and the
			// spinner keeps whatever was added.
			inviterAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item);

			inviterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			inviterSpinner.setAdapter(inviterAdapter);

			//Poblar spinner con invitadores dados de alta
			try {
				// the inviters are kept on the server (invitadores): the local copy is taken again
				AppUtils.refreshTableSnapshot("invitables", "SELECT * FROM invitables", true, true);
				final Cursor tmpCursor = Database.rawQuery("SELECT * from invitables order by NOMBRE");
				inviterAdapter.add("");
				if (tmpCursor.moveToFirst()) {
					do {
						inviterAdapter.add(tmpCursor.getString(tmpCursor.getColumnIndex("NOMBRE")));

					} while (tmpCursor.moveToNext());
				}
				if (!tmpCursor.isClosed()) {
					tmpCursor.close();
				}
			} catch (Exception e) {
				e.toString();
			}

			inviterSpinner.setOnItemSelectedListener(new SpinnerSelectionListener2(this));

		}

		// Same projected balance rule as refreshSaldoCliente, applied before the database refresh;
		// for example, -80.00 on a 50.00 total shows -30.00.
		if (pendientes.clientBalance < 0) {
			saldoClienteCheck.setChecked(true);
			saldoClienteView.setText(df.format(pendientes.clientBalance));
			saldoClienteLayout.setVisibility(View.VISIBLE);
			if (pendientes.clientBalance * -1 > totalAmount) {
				saldoPosteriorView.setText(df.format(pendientes.clientBalance + totalAmount));
			} else {
				saldoPosteriorView.setText(df.format(0));
			}
			saldoPosteriorView.setVisibility(View.VISIBLE);

			if (pendientes.largeLayout) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						(int) Math.round(ScreenMetrics.buttonWidth) * 7,
						(int) Math.round(ScreenMetrics.headerHeight) * 9
				);
				layoutParams.setMargins(20, 0, 10, 0);
				normalLayout.setLayoutParams(layoutParams);
			}
		} else {
			if (pendientes.largeLayout) {
				saldoClienteLayout.setVisibility(View.INVISIBLE);
			} else {
				saldoClienteLayout.setVisibility(View.GONE);
			}
		}

		confirmButton.setVisibility(View.GONE);

		if (!pendientes.largeLayout) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT,
					0f
			);
			layoutParams.setMargins(0, 10, 0, 10);
			calcDisplayView.setLayoutParams(layoutParams);
			calcDisplayView.setPadding(50, 5, 50, 5);
		}

		calcDisplayView.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
		((LinearLayout) titleView.getParent()).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());

		params = new TableRow.LayoutParams(
				(int) Math.round(ScreenMetrics.headerHeight),
				(int) Math.round(ScreenMetrics.headerHeight)
		);
		params.setMargins(margins, margins, margins, margins);
		cobrarEntregaButton.setPadding(1, 2, 1, 2);
		cobrarEntregaButton.setLayoutParams(params);

		params = new TableRow.LayoutParams(
				(int) Math.round(ScreenMetrics.buttonWidth) * 2,
				(int) Math.round(ScreenMetrics.headerHeight),
				0f
		);
		params.setMargins(margins, margins, margins, margins);
		saldoClienteButton.setLayoutParams(params);
		saldoClienteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+8);

		cobrarEntregaButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize);

		titleView.setTextColor(AppParamDefinitions.mainTextColor.getInt());
		totalView2.setTextColor(AppParamDefinitions.mainTextColor.getInt());

		ViewGroup formasPago = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

		AppUtils.styleTree(formasPago, false);

		if (AppParamDefinitions.buttonType.getIntParsed() == 6) {
			principalLayout.setBackgroundColor(AppParamDefinitions.mainColor.getInt());
		}

		if (AppFlags.useMainColors) {
			accentColor = AppParamDefinitions.mainColor.getInt();
			textColor = AppParamDefinitions.mainTextColor.getInt();
		}

		if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
			principalLayout.setBackgroundColor(AppParamDefinitions.mainColor.getInt());
			saldoClienteButton.setBackgroundColor(accentColor);
			viewPaymentsButton.setBackgroundColor(accentColor);
			exitButton.setBackgroundColor(accentColor);
		}

		cobrarEntregaButton.setBackgroundResource(R.drawable.est_boton_circulo_verde);
		cobrarView.setTextColor(Color.BLACK);

		pendienteLayout.setVisibility(View.VISIBLE);
		cobrarLayout.setVisibility(View.VISIBLE);
		calcDisplayView.setVisibility(View.VISIBLE);

		cobrarLabelView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				1f
		));
		cobradoView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				0f
		));
		entregadoView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				1f
		));
		cobrarView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				0f
		));

		// Called again further down, after syncTotals may have moved the focus to the delivery
		// field.
		highlightCobrar();

		cobrarEntregaButton.setOnClickListener(new DeliveryClickListener(this));

		// Must run before refreshPaymentState, because loadPayments and updateFidelizacionLabels
		// read the paymentButtons map.
		buildPaymentButtons();

		try {
			refreshPaymentState();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}

		cobradoView.setText(df.format(alreadyPaid));

		String importeACobrarFormateado = df.format(totalAmount - alreadyPaid);
		cobrarView.setText(importeACobrarFormateado);

		pendienteView.setText(importeACobrarFormateado);

		// Restores the last receipt choice from Database.receiptFlag: "S" leaves the box
		// unchecked; zero-total accounts can be forced to checked.
		if (Database.receiptFlag.equals("S")) {
			printReceiptCheck.setChecked(false);
		} else {
			printReceiptCheck.setChecked(true);
		}

		if (AppParamDefinitions.noPrintZeroTotalAccounts.isEditable() && totalAmount.doubleValue() == 0.0d) {
			printReceiptCheck.setChecked(true);
		}

		syncTotals();

		focusMode = "cobrar";

		FrameLayout parent = (FrameLayout) ((LinearLayout) findViewById(R.id.LY_PRINCIPAL)).getParent();
		parent.setBackgroundColor(AppParamDefinitions.mainColor.getInt());
		checksLayout.setBackgroundColor(AppParamDefinitions.mainColor.getInt());

		highlightCobrar();

		if (AppParamDefinitions.buttonType.getIntParsed() == 5) {
			digit00Button.setBackgroundResource(R.drawable.btn_calculadora_redondo);
			digit0Button.setBackgroundResource(R.drawable.btn_calculadora_redondo);
			digit1Button.setBackgroundResource(R.drawable.btn_calculadora_redondo);
			digit2Button.setBackgroundResource(R.drawable.btn_calculadora_redondo);
			digit3Button.setBackgroundResource(R.drawable.btn_calculadora_redondo);
			digit4Button.setBackgroundResource(R.drawable.btn_calculadora_redondo);
			digit5Button.setBackgroundResource(R.drawable.btn_calculadora_redondo);
			digit6Button.setBackgroundResource(R.drawable.btn_calculadora_redondo);
			digit7Button.setBackgroundResource(R.drawable.btn_calculadora_redondo);
			digit8Button.setBackgroundResource(R.drawable.btn_calculadora_redondo);
			digit9Button.setBackgroundResource(R.drawable.btn_calculadora_redondo);
			commaButton.setBackgroundResource(R.drawable.btn_calculadora_redondo);
			confirmButton.setBackgroundResource(R.drawable.est_boton01);
			exitButton.setBackgroundResource(R.drawable.est_boton01);
			saldoClienteButton.setBackgroundResource(R.drawable.est_boton01);
			viewPaymentsButton.setBackgroundResource(R.drawable.est_boton01);
			checksLayout.setBackgroundColor(accentColor);
		}

		if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
			digit00Button.setBackgroundDrawable(ButtonDrawables.keypad(accentColor, -1, null, null));
			digit0Button.setBackgroundDrawable(ButtonDrawables.keypad(accentColor, -1, null, null));
			digit1Button.setBackgroundDrawable(ButtonDrawables.keypad(accentColor, -1, null, null));
			digit2Button.setBackgroundDrawable(ButtonDrawables.keypad(accentColor, -1, null, null));
			digit3Button.setBackgroundDrawable(ButtonDrawables.keypad(accentColor, -1, null, null));
			digit4Button.setBackgroundDrawable(ButtonDrawables.keypad(accentColor, -1, null, null));
			digit5Button.setBackgroundDrawable(ButtonDrawables.keypad(accentColor, -1, null, null));
			digit6Button.setBackgroundDrawable(ButtonDrawables.keypad(accentColor, -1, null, null));
			digit7Button.setBackgroundDrawable(ButtonDrawables.keypad(accentColor, -1, null, null));
			digit8Button.setBackgroundDrawable(ButtonDrawables.keypad(accentColor, -1, null, null));
			digit9Button.setBackgroundDrawable(ButtonDrawables.keypad(accentColor, -1, null, null));
			commaButton.setBackgroundDrawable(ButtonDrawables.keypad(accentColor, -1, null, null));
			confirmButton.setBackgroundDrawable(ButtonDrawables.rounded(accentColor, AppParamDefinitions.mainTextColor.getInt(), null, null));
			exitButton.setBackgroundDrawable(ButtonDrawables.rounded(accentColor, AppParamDefinitions.mainTextColor.getInt(), null, null));
			saldoClienteButton.setBackgroundDrawable(ButtonDrawables.rounded(accentColor, AppParamDefinitions.mainTextColor.getInt(), null, null));
			viewPaymentsButton.setBackgroundDrawable(ButtonDrawables.rounded(accentColor, AppParamDefinitions.mainTextColor.getInt(), null, null));
			digit00Button.setTextColor(textColor);
			digit0Button.setTextColor(textColor);
			digit1Button.setTextColor(textColor);
			digit2Button.setTextColor(textColor);
			digit3Button.setTextColor(textColor);
			digit4Button.setTextColor(textColor);
			digit5Button.setTextColor(textColor);
			digit6Button.setTextColor(textColor);
			digit7Button.setTextColor(textColor);
			digit8Button.setTextColor(textColor);
			digit9Button.setTextColor(textColor);
			commaButton.setTextColor(textColor);
			confirmButton.setTextColor(textColor);
			exitButton.setTextColor(textColor);
			saldoClienteButton.setTextColor(textColor);
			viewPaymentsButton.setTextColor(textColor);
		}

		// A flag left by an earlier dialog would otherwise make the first tap skip starting its
		// external flow.
		paymentCompletedExternally = false;

		if (!pendientes.largeLayout) {
			totalView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+12);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+12);
			cobradoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+6);
			((TextView) findViewById(R.id.textView373)).setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+6);
			((TextView) findViewById(R.id.textView375)).setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+6);
			pendienteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+6);
			cobrarLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+6);
			entregadoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+6);
			entregaView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+6);
			cambioLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+6);
			cambioAmountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize+6);

			if (!AppFlags.loomis) {
				((ScrollView) findViewById(R.id.SV_checks_multi)).getLayoutParams().height =
						Math.min(DisplayUtils.screenHeight() / 4, (buttonHeight + pendientes.buttonMargin * 2) * 4);
			}
		}

		cobrarEntregaButton.setTextColor(Color.WHITE);

		if (Database.restrictedMode) {
			cobrarEntregaButton.setVisibility(View.INVISIBLE);
			emailInvoiceCheck.setVisibility(View.INVISIBLE);
		}

		// Phones use the whole window instead of a floating dialog.
		if (DisplayUtils.isPhone()) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			this.getWindow().setAttributes(lp);
		}

		if (AppFlags.loomis) {
			applyLoomisLayout();
		}

	}

	/**
	 * Entry point for a direct card payment without choosing a method. It needs the views from
	 * onCreate, because processPaymentMethod reads the amounts from them. Without a DORREVEX
	 * method the dialog closes with a message.
	 */
	public void payWithDorrevex() {
		final PaymentMethod paymentMethod =
				PaymentMethod.findByType(pendientes.paymentMethods, PaymentType.DORREVEX);
		if (paymentMethod == null) {
			Dialogs.showMessage("No se puede realizar un cobro directo con datáfono, no hay forma de cobro configurada para ello");
			dismiss();
		} else {
			processPaymentMethod(paymentMethod, false, false);
		}
	}

	@Override
	public void show() {
		// The amounts are compared in whole cents, for example 25.00 and 25.00 give 2500 each.
		final boolean parcialmenteCobrada = totalAmount > 0 && Math.round(alreadyPaid * 100) < Math.round(totalAmount * 100);
		final boolean cobradoExceso = totalAmount < 0 && Math.round(alreadyPaid * 100) < Math.round(totalAmount * 100);
		final boolean aCobrar = Math.abs(totalAmount - alreadyPaid) < 0.01;
		// Set before super.show(), which runs onCreate the first time, so loadPayments already has
		// the account.
		cuentaId = pendientes.currentTicket;
		// A non-zero account already paid within a cent, for example 25.00 of 25.00, is closed as
		// TOTAL_YA_COBRADO without showing the dialog. A zero total always opens it.
		if (totalAmount != 0d && aCobrar) {
			finishWithStatus("TOTAL_YA_COBRADO");
			AppUtils.showMessage("Aviso", "Esta cuenta ya ha sido cobrada, emitiendo factura.");
		} else {
			super.show();
		}
	}

	/**
	 * Sizes a method button to one header height, or to buttonHeight for non-large layouts, plus
	 * the method's extra height. For example, 60 plus 10 gives 70px, with weight 1 and margins on
	 * all sides.
	 */
	private void styleTicketButton(final PaymentMethod type, final PosPaymentMethod method,
			final Button button) {
		final TableRow.LayoutParams buttonLayoutParams;
		if (pendientes.largeLayout) {
			buttonLayoutParams = new TableRow.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					(int)Math.round(ScreenMetrics.headerHeight) + method.getExtraHeight(),
					1f
			);
		} else {
			buttonLayoutParams = new TableRow.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					buttonHeight + method.getExtraHeight(),
					1f
			);
		}
		buttonLayoutParams.setMargins(pendientes.buttonMargin, pendientes.buttonMargin, pendientes.buttonMargin, pendientes.buttonMargin);
		button.setLayoutParams(buttonLayoutParams);
		if(!AppFlags.loomis) {
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize + 5);
		}else{
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (pendientes.baseTextSize));
		}

		if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
			button.setBackgroundDrawable(ButtonDrawables.rounded(
					accentColor,
					AppParamDefinitions.mainTextColor.getInt(),
					null,
					null
			));
		}
		button.setTextColor(textColor);
	}

	/**
	 * Reads the result from the callback URI's text: it needs both "success" and "successful" to
	 * accept, and both "failed" and "transaction-failed" to report failure. A URI equal to
	 * "DENEGADA" counts as rejected, and anything else counts as cancelled.
	 */
	private void onSumUpResult(double importe, Uri uri) {
		Log.d("RESULT", uri.toString());
		if(uri.toString().contains("success") && uri.toString().contains("successful")){
			paymentCompletedExternally = true;
			dorrevexTransactions = null; // none from the SumUp app: not an earlier terminal attempt's
			// The confirm path runs synchronously before the event is logged.
			confirmButton.performClick();
			AppUtils.logEvent("DORREVEX", "ACEPTADA", "ID:" + cuentaId, "", AppUtils.toInt(cuentaId), importe, 0, false, "");
		} else if(uri.toString().contains("failed") && uri.toString().contains("transaction-failed")){
			AppUtils.showMessage("AVISO", "LA OPERACION DE COBRO HA FALLADO");
			AppUtils.logEvent("DORREVEX", "FALLIDA", "ID:" + cuentaId, "", AppUtils.toInt(cuentaId), importe, 0, false, "");
		} else if(uri.toString().equals("DENEGADA")){
			AppUtils.showMessage("AVISO", "LA OPERACION DE COBRO POR DORREVEX HA SIDO RECHAZADA");
			AppUtils.logEvent("DORREVEX", "DENEGADA" ,"ID:" + cuentaId, "" , AppUtils.toInt(cuentaId), importe, 0, false, "");
		} else {
			AppUtils.showMessage("AVISO", "LA OPERACION DE COBRO SE HA CANCELADO");
			AppUtils.logEvent("DORREVEX", "CANCELADA", "ID:" + cuentaId, "", AppUtils.toInt(cuentaId), importe, 0, false, "");
		}
	}
}
