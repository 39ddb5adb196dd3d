/*
 * loadCierre drives the screen. It resets the state, reads either the closing row or the next
 * number and the current change, then runs the four loaders, which fill cierreRows, cierreData and
 * its lines with the same filter from closingCondition and bindClosing. refreshView then shows the
 * totals and the difference between counted and expected cash. Closing goes through
 * onConfirmClose, procesarCierre and ejecutarCierre, which writes in one transaction on a worker
 * thread, and then finishCierre, on the UI thread, reloads the new closing and may print it. The
 * procesando and confirmado flags, the count maps and closingId are shared between these steps.
 */
package com.bratatix.tpvand2;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.model.AppParamDefinitions;
import app.model.PaymentMethod;
import app.pago.PaymentType;
import app.dialogs2.ObservationsDialog;
import app.pos.CierreCaja;
import app.ui2.Dialogs;
import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import payment.Dispatcher;
import resources.AppPaths;

/**
 * Cierre de caja (Z) of this desk. With no closing chosen (closingId 0) it shows the pre-closing:
 * the linked tickets and payments not yet in a closing (ID_CIERRE 0) of this point of sale and
 * desk, their totals by payment method, the sales by operator and the VAT breakdown, and the cash
 * noted in and out (ANOTAR COBRO/PAGO); the operator counts the cash and sets the change that stays
 * in the drawer, and the closing writes a cierres row and stamps its id on the tickets, payments,
 * change movements and noted entries. A previous closing
 * (cierresanteriores, code 10) is shown read-only (editMode 1).
 */
public class v5_cierrecaja extends FragmentActivity {

	/** Id of the closing shown; 0 while the pre-closing is shown (nothing closed yet). */
	int closingId;
	/** 0: the pre-closing, editable; 1: a closing already done, read-only. */
	int editMode;
	/**
	 * confirmado is set when the closing question is shown and cleared in finishCierre. procesando
	 * holds while the closing is being written, and procesarCierre returns at once while it is
	 * set, so a second press can't start another write.
	 */
	boolean confirmado;
	boolean procesando;
	/** The closing's observations: typed before the closing, shown read-only afterwards. */
	String observaciones = "";

	/** Coins and notes of the initial change, the count, and the change left for the next shift. */
	Map<Integer, Long> cashCount;
	/**
	 * denominaciones is only cleared in the code here. writeCierre passes cashCount with a
	 * modified initial change and nextChange with the change saved for the next shift, both
	 * through AppUtils.convertDenominations, and all three are reset to null on each load.
	 */
	Map<Integer, Long> denominaciones;
	Map<Integer, Long> nextChange;

	EditText desdeText;
	EditText initialChangeField;
	EditText importeContadoText;
	EditText nextChangeText;
	TextView numeroView;
	TextView totalView;
	TextView efectivoView;
	TextView tarjetaView;
	TextView otrosView;
	TextView descuadreView;
	ListView ticketsList;
	ListView cobrosList;
	ListView lineasList;
	ListView ivasList;

	/**
	 * Rows of the tickets list and of the payments list, filled by the loaders and by
	 * selectCierre, and shown through the list adapters that receive this activity.
	 */
	final List<CierreCajaData> cierreRows = new ArrayList<>();
	final List<Map<String, String>> cobrosRows = new ArrayList<>();
	/**
	 * Replaced by a new summary on each load, so totals never carry over from the closing shown
	 * before.
	 */
	CierreResumen cierreData = new CierreResumen();
	/**
	 * Payment methods, reloaded on each load; the loaders look payments up in it by code and by
	 * id.
	 */
	List<PaymentMethod> formasCobro = new ArrayList<>();

	/**
	 * importeFormat groups thousands for the amounts on screen. dateFormat, in the device locale,
	 * is the format of the day field and of parseFecha.
	 */
	final DecimalFormat importeFormat = new DecimalFormat("#,##0.00");
	final DecimalFormat numberFormat = new DecimalFormat("0.00");
	final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AppUtils.initActivity(this);
		setContentView(R.layout.fv5_cierrecaja);

		numeroView = (TextView) findViewById(R.id.TV_NUMERO);
		desdeText = (EditText) findViewById(R.id.ET_DESDE);
		desdeText.setOnTouchListener(new CierreCajaTouchListener(this));
		initialChangeField = (EditText) findViewById(R.id.ET_CAMBIO_INICIAL);
		importeContadoText = (EditText) findViewById(R.id.ET_CONTADO);
		nextChangeText = (EditText) findViewById(R.id.ET_CAMBIO_SIGUIENTE);
		totalView = (TextView) findViewById(R.id.TV_TOTAL);
		efectivoView = (TextView) findViewById(R.id.TV_EFECTIVO);
		tarjetaView = (TextView) findViewById(R.id.TV_TARJETA);
		otrosView = (TextView) findViewById(R.id.TV_OTROS);
		descuadreView = (TextView) findViewById(R.id.TV_DESCUADRE);

		ticketsList = (ListView) findViewById(R.id.list_cuentas);
		ticketsList.setAdapter(new CierreCajaAdapter(this, this));
		ticketsList.setOnItemClickListener(new CierreItemClickListener(this));
		cobrosList = (ListView) findViewById(R.id.list_cobros);
		cobrosList.setAdapter(new CobrosListAdapter(this, this));
		lineasList = (ListView) findViewById(R.id.list_operarios);
		lineasList.setAdapter(new CierreLinesAdapter(this, this));
		ivasList = (ListView) findViewById(R.id.list_ivas);
		ivasList.setAdapter(new RowAdapter(this, this));

		((Button) findViewById(R.id.BT_CAMBIO_INICIAL)).setOnClickListener(new OpenCashCloseDialogListener(this));
		((Button) findViewById(R.id.BT_CONTAR)).setOnClickListener(new CierreCajaClickListener(this));
		((Button) findViewById(R.id.BT_CAMBIO_SIGUIENTE)).setOnClickListener(new CashCloseClickListener(this));
		((Button) findViewById(R.id.BT_CIERRE)).setOnClickListener(new CashCloseClickListener2(this));
		// Observations are editable only in the pre-closing, and only an OK answer replaces the
		// stored text.
		findViewById(R.id.BT_OBSERVACIONES).setOnClickListener(view -> new ObservationsDialog(this, editMode == 0, observaciones,
				(ok, texto) -> { if (ok) observaciones = texto; }).show());
		((Button) findViewById(R.id.BT_INFORMES)).setOnClickListener(new CierreCajaClickListener3(this));
		((Button) findViewById(R.id.BT_ANTERIORES)).setOnClickListener(new CierreCajaVerClickListener(this));
		((Button) findViewById(R.id.BT_DETALLE)).setOnClickListener(new CierreCajaToggleListener(this));
		((Button) findViewById(R.id.Button_cerrar)).setOnClickListener(new CashClosePressListener(this));

		// Styles the whole view tree under the content root.
		AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true);
		// The screen starts on the pre-closing of this desk.
		loadCierre(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10: a closing picked in cierresanteriores (its id as the "id_cierre" extra).
		if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
			// A missing extra becomes the text null, which fails to parse and is only logged, so
			// the closing shown stays as it was.
			Object id = data.getExtras() == null ? null : data.getExtras().get("id_cierre");
			try {
				loadCierre(Integer.parseInt(String.valueOf(id).trim()));
			} catch (NumberFormatException e) {
				Logger2.log("cierre elegido no valido: " + id);
			}
		}
	}

	/** Shows closing id (0: the pre-closing of this desk). */
	void loadCierre(int id) {
		closingId = id;
		editMode = id == 0 ? 0 : 1;
		cierreRows.clear();
		cobrosRows.clear();
		cierreData = new CierreResumen();
		// The longer timeout covers the loading queries; finally turns it back off even when one
		// of them fails.
		CierreCaja.extendedTimeout = true;
		try {
			Connection conn = Database.getConnection();
			formasCobro = PaymentMethod.loadAll();
			Date fecha = new Date();
			// A closing already done reads its own number, day, change, count and observations. If
			// no row has that id, the fields keep the defaults of the new summary and the day is
			// today.
			if (id != 0) {
				PreparedStatement st = conn.prepareStatement("SELECT NUMERO, FECHA, CAMBIO, CONTADO, OBSERVACIONES FROM cierres WHERE ID = ?");
				st.setInt(1, id);
				ResultSet rs = st.executeQuery();
				if (rs.next()) {
					cierreData.numero = rs.getString("NUMERO");
					if (rs.getTimestamp("FECHA") != null) fecha = rs.getTimestamp("FECHA");
					cierreData.cambioInicial = rs.getDouble("CAMBIO");
					cierreData.contado = rs.getDouble("CONTADO");
					observaciones = AppUtils.nullToEmpty(rs.getString("OBSERVACIONES"));
				}
				rs.close();
			} else {
				// The pre-closing has no row yet: its number is the next free one, and its initial
				// change is the change now recorded for the terminal.
				cierreData.numero = nextNumero(conn);
				cierreData.cambioInicial = pendientes.terminalSession.inventory.readCambio(conn);
			}
			// loadTickets must run before loadCobros, which matches each payment to a ticket
			// already in cierreRows.
			loadTickets(conn);
			loadCobros(conn);
			loadApuntes(conn);
			loadIvas(conn);
			desdeText.setText(dateFormat.format(fecha));
		} catch (SQLException e) {
			Logger2.error("Error cargando el cierre de caja", e);
			Dialogs.showError(this, "Error cargando el cierre de caja: " + e.getMessage());
		} finally {
			CierreCaja.extendedTimeout = false;
		}
		// Any count typed for the closing shown before is dropped.
		cashCount = null;
		denominaciones = null;
		nextChange = null;
		initialChangeField.setText(String.format(Locale.US, "%.2f", cierreData.cambioInicial));
		// The count is empty in the pre-closing, so procesarCierre asks for confirmation until one
		// is typed. The next change starts equal to the initial change.
		importeContadoText.setText(id == 0 ? "" : String.format(Locale.US, "%.2f", cierreData.contado));
		nextChangeText.setText(String.format(Locale.US, "%.2f", cierreData.cambioInicial));
		// The fields are locked for a closing already done.
		importeContadoText.setEnabled(editMode == 0);
		initialChangeField.setEnabled(editMode == 0);
		nextChangeText.setEnabled(editMode == 0);
		refreshView();
	}

	/** The condition on the rows (table alias) of the closing shown: its id, or not yet closed at these desks. */
	private String closingCondition(String alias, String puestoColumn) {
		// With a closing id, the rows are the ones stamped with it. With none, they are the
		// unclosed rows, a null ID_CIERRE counting as 0, of this point of sale whose desk is in
		// puestosEnCierre. That form has two placeholders; the closing form has one.
		if (closingId != 0) {
			return alias + ".ID_CIERRE = ?";
		}
		return "COALESCE(" + alias + ".ID_CIERRE, 0) = 0 AND " + alias + ".PUNTOVENTA = ? AND FIND_IN_SET(" + alias + "." + puestoColumn + ", ?) > 0";
	}

	/**
	 * Binds the values for closingCondition's placeholders in the same order, starting at index,
	 * and returns the next free index, so a caller can bind more values after them.
	 */
	private int bindClosing(PreparedStatement st, int index) throws SQLException {
		if (closingId != 0) {
			st.setInt(index++, closingId);
		} else {
			st.setInt(index++, pendientes.terminalSession.config.pointOfSale);
			st.setString(index++, puestosEnCierre());
		}
		return index;
	}

	/** The desks this desk closes: its own (the closing desk) and those of PUESTOSENCIERRE. */
	static String puestosEnCierre() {
		// Spaces are removed because FIND_IN_SET matches exact comma-separated items: posId 3 with
		// "4, 5" gives "3,4,5", and with none set the result is just "3".
		String otros = AppUtils.nullToEmpty(pendientes.terminalSession.closingPositions).replace(" ", "");
		return pendientes.terminalSession.posId + (otros.isEmpty() ? "" : "," + otros);
	}

	private String nextNumero(Connection conn) throws SQLException {
		// NUMERO is cast to unsigned so the numbers compare as numbers and 10 follows 9. With no
		// closings yet, COALESCE gives 0 + 1 = 1.
		PreparedStatement st = conn.prepareStatement("SELECT COALESCE(MAX(CAST(NUMERO AS UNSIGNED)), 0) + 1 FROM cierres WHERE puntoventa = ? AND PUESTO = ?");
		st.setString(1, "" + pendientes.terminalSession.config.pointOfSale);
		st.setInt(2, pendientes.terminalSession.posId);
		ResultSet rs = st.executeQuery();
		// The aggregate returns a row even when nothing matches; the fallback 1 only covers an
		// empty result.
		String numero = rs.next() ? rs.getString(1) : "1";
		rs.close();
		return numero;
	}

	private void loadTickets(Connection conn) throws SQLException {
		// Linked tickets only, in closing order. The client table is joined twice: by CODCLIENTE
		// for the client and by ID_DEFECTO for the operator.
		PreparedStatement st = conn.prepareStatement("SELECT p1.N_PARTE, p1.SERIE, p1.NUMERO, p1.FECHA_FIN, p1.TOTAL, p1.IDCOBRO, p1.ID_PUESTO, p1.OBSERVACI2, "
				+ "z.NOMBRE nombre_zona, ms.NOMBRE nombre_mesa, cl.NOMBRE nombre_cliente, op.NOMBRE nombre_operario "
				+ "FROM p1011997 p1 LEFT JOIN zonas z ON z.ID = p1.ID_SECCION LEFT JOIN mesas ms ON ms.ID = p1.ID_SINTOMA "
				+ "LEFT JOIN cl011997 cl ON cl.ID = p1.CODCLIENTE LEFT JOIN cl011997 op ON op.ID = p1.ID_DEFECTO "
				+ "WHERE p1.ENLAZADO = 'S' AND " + closingCondition("p1", "ID_PUESTO") + " ORDER BY p1.FECHA_FIN, p1.N_PARTE");
		bindClosing(st, 1);
		ResultSet rs = st.executeQuery();
		Map<String, Double> porOperario = new LinkedHashMap<>();
		while (rs.next()) {
			CierreCajaData row = new CierreCajaData(this);
			row.id = rs.getInt("N_PARTE");
			row.code = AppUtils.nullToEmpty(rs.getString("SERIE"));
			row.count = rs.getInt("NUMERO");
			Timestamp fin = rs.getTimestamp("FECHA_FIN");
			// A ticket with no end time gets the epoch date instead of null.
			row.date = fin == null ? new Date(0) : fin;
			row.amount = rs.getDouble("TOTAL");
			row.filter = AppUtils.nullToEmpty(rs.getString("IDCOBRO"));
			row.quantity = rs.getInt("ID_PUESTO");
			row.name = AppUtils.nullToEmpty(rs.getString("nombre_zona"));
			row.concept = AppUtils.nullToEmpty(rs.getString("nombre_mesa"));
			row.user = AppUtils.nullToEmpty(rs.getString("OBSERVACI2"));
			row.payment = AppUtils.nullToEmpty(rs.getString("nombre_cliente"));
			row.note = AppUtils.nullToEmpty(rs.getString("nombre_operario"));
			// Rows of a closing already done are marked closed, and sequence numbers the rows from
			// 1 in list order.
			row.closed = closingId != 0;
			row.sequence = cierreRows.size() + 1;
			row.totalsByPayment = new LinkedHashMap<>();
			cierreRows.add(row);
			cierreData.total += row.amount;
			// Adds each ticket to its operator by name. The LinkedHashMap keeps operators in the
			// order they first appear, which follows the ticket order, and all tickets with no
			// operator go under the empty name.
			Double sum = porOperario.get(row.note);
			porOperario.put(row.note, (sum == null ? 0 : sum) + row.amount);
		}
		rs.close();
		// Each operator becomes one line of the summary, in that order.
		for (Map.Entry<String, Double> e : porOperario.entrySet()) {
			cierreData.lines.add(new CierreResumen.Linea(e.getKey(), e.getValue()));
		}
	}

	/** The payments of the closing by ticket and method, and the totals by kind of method. */
	private void loadCobros(Connection conn) throws SQLException {
		// One result row per ticket and payment code, with the summed amount and the number of
		// payments n.
		PreparedStatement st = conn.prepareStatement("SELECT cp1.N_PARTE, cp1.IDCOBRO, SUM(cp1.IMPORTE) importe, COUNT(*) n FROM cobros_p1 cp1 WHERE "
				+ closingCondition("cp1", "id_puesto") + " GROUP BY cp1.N_PARTE, cp1.IDCOBRO");
		bindClosing(st, 1);
		ResultSet rs = st.executeQuery();
		Map<Integer, CierreCajaData> porParte = new HashMap<>();
		// Indexes the loaded tickets by N_PARTE so each payment can be added to its own ticket's
		// breakdown.
		for (CierreCajaData row : cierreRows) porParte.put(row.id, row);
		while (rs.next()) {
			PaymentMethod fc = PaymentMethod.findByCode(formasCobro, rs.getString("IDCOBRO"));
			double importe = rs.getDouble("importe");
			if (fc == null) {
				// A code no longer in fcobros counts as "other" only.
				cierreData.otros += importe;
				continue;
			}
			// The per-method totals are created on first use, one CierreCajaRow per method.
			CierreCajaRow total = cierreData.totalsByPayment.get(fc);
			if (total == null) {
				total = new CierreCajaRow(this);
				cierreData.totalsByPayment.put(fc, total);
			}
			addTo(total, fc, importe, rs.getInt("n"));
			CierreCajaData ticket = porParte.get(rs.getInt("N_PARTE"));
			// A payment whose ticket is not in the list still counts in the totals, but in no
			// ticket's breakdown.
			if (ticket != null) {
				CierreCajaRow linea = ticket.totalsByPayment.get(fc);
				if (linea == null) {
					linea = new CierreCajaRow(this);
					ticket.totalsByPayment.put(fc, linea);
				}
				addTo(linea, fc, importe, rs.getInt("n"));
			}
			// Both cash kinds add to efectivo, DORREVEX to tarjeta, PENDIENTE_COBRO to pendiente
			// and any other kind to otros; addTo, by contrast, counts pending payments under
			// other.
			if (fc.getType() == PaymentType.EFECTIVO_CON_CAMBIO || fc.getType() == PaymentType.CAJON_AUTOMATICO) {
				cierreData.efectivo += importe;
			} else if (fc.getType() == PaymentType.DORREVEX) {
				cierreData.tarjeta += importe;
			} else if (fc.getType() == PaymentType.PENDIENTE_COBRO) {
				cierreData.pendiente += importe;
			} else {
				cierreData.otros += importe;
			}
		}
		rs.close();
	}

	/** The cash noted in (clave TC, ANOTAR COBRO) and out (TP, ANOTAR PAGO) of the closing: b4011997 in a cash method. */
	private void loadApuntes(Connection conn) throws SQLException {
		// Grouped by method and key, so each method gives at most one sum per key.
		PreparedStatement st = conn.prepareStatement("SELECT b.id_fcobro, b.clave, SUM(b.importe) importe FROM b4011997 b WHERE "
				+ closingCondition("b", "id_puesto") + " GROUP BY b.id_fcobro, b.clave");
		bindClosing(st, 1);
		ResultSet rs = st.executeQuery();
		while (rs.next()) {
			PaymentMethod fc = PaymentMethod.findById(formasCobro, rs.getInt("id_fcobro"));
			// Entries in a method that is not cash, or whose id is no longer loaded, are skipped,
			// and keys other than TC and TP add nothing.
			if (fc == null || (fc.getType() != PaymentType.EFECTIVO_CON_CAMBIO && fc.getType() != PaymentType.CAJON_AUTOMATICO)) continue;
			if ("TC".equals(rs.getString("clave"))) cierreData.cobros += rs.getDouble("importe");
			if ("TP".equals(rs.getString("clave"))) cierreData.pagos += rs.getDouble("importe");
		}
		rs.close();
	}

	/** The cash the drawer should hold: the initial change, the cash sales and the cash noted in less the cash noted out. */
	double esperado() {
		// For example, 100 in cash sales, 20 noted in, 5 noted out and 50 of initial change give
		// 165. The initial change comes from its field, so editing it changes the expected cash at
		// once, and text that doesn't parse counts as 0.
		return cierreData.efectivo + cierreData.cobros - cierreData.pagos + parseImporte(initialChangeField);
	}

	/**
	 * Adds one grouped payment result to a row: the amount goes to sales and to the cash, card or
	 * other column, and the payment count goes to tickets.
	 */
	private static void addTo(CierreCajaRow row, PaymentMethod fc, double importe, int n) {
		row.sales += importe;
		row.tickets += n;
		if (fc.getType() == PaymentType.EFECTIVO_CON_CAMBIO || fc.getType() == PaymentType.CAJON_AUTOMATICO) {
			row.cash += importe;
		} else if (fc.getType() == PaymentType.DORREVEX) {
			row.card += importe;
		} else {
			row.other += importe;
		}
	}

	private void loadIvas(Connection conn) throws SQLException {
		// When IVAINC is not 0, the line amount already includes VAT; otherwise the VAT is added,
		// so total always includes VAT. An included line of 121 with 21 of VAT and an excluded
		// line of 100 with 21 both give a total of 121.
		PreparedStatement st = conn.prepareStatement("SELECT p2.IVA, SUM(IF(p2.IVAINC <> 0, p2.IMPORTE, p2.IMPORTE + p2.IMPOIVA)) total, SUM(p2.IMPOIVA) cuota "
				+ "FROM p2011997 p2 JOIN p1011997 p1 ON p1.N_PARTE = p2.N_PARTE WHERE p1.ENLAZADO = 'S' AND " + closingCondition("p1", "ID_PUESTO")
				+ " GROUP BY p2.IVA ORDER BY p2.IVA");
		bindClosing(st, 1);
		ResultSet rs = st.executeQuery();
		while (rs.next()) {
			CierreResumen.IvaLinea linea = new CierreResumen.IvaLinea();
			linea.rate = rs.getDouble("IVA");
			linea.quota = rs.getDouble("cuota");
			// The base is the VAT-included total less the VAT: 121 - 21 = 100.
			linea.base = rs.getDouble("total") - linea.quota;
			cierreData.ivaLines.add(linea);
		}
		rs.close();
	}

	/** Totals, expected cash and the difference with the count. */
	void refreshView() {
		// Shows PRECIERRE for the pre-closing and CIERRE for a closing done; a null number shows
		// as empty.
		numeroView.setText((closingId == 0 ? "PRECIERRE " : "CIERRE ") + AppUtils.nullToEmpty(cierreData.numero));
		totalView.setText(importeFormat.format(cierreData.total));
		efectivoView.setText(importeFormat.format(cierreData.efectivo));
		tarjetaView.setText(importeFormat.format(cierreData.tarjeta));
		// Pending payments are shown together with the other methods.
		otrosView.setText(importeFormat.format(cierreData.otros + cierreData.pendiente));
		double contado = parseImporte(importeContadoText);
		// A positive figure means more cash counted than expected. An empty count reads as 0, so
		// the whole expected amount then shows as negative.
		descuadreView.setText(importeFormat.format(contado - esperado()));
		((BaseAdapter) ticketsList.getAdapter()).notifyDataSetChanged();
		((BaseAdapter) cobrosList.getAdapter()).notifyDataSetChanged();
		((BaseAdapter) lineasList.getAdapter()).notifyDataSetChanged();
		((BaseAdapter) ivasList.getAdapter()).notifyDataSetChanged();
	}

	static double parseImporte(TextView view) {
		try {
			// A decimal comma is accepted, so 12,50 reads as 12.5; an empty field, or any text
			// that isn't a plain number, gives 0.
			return Double.parseDouble(view.getText().toString().trim().replace(",", "."));
		} catch (NumberFormatException e) {
			return 0d;
		}
	}

	/** The payments of ticket nParte, in the lower list. */
	void selectCierre(int nParte) {
		// The previous ticket's payments are cleared first. On a query error, the list keeps the
		// rows read so far and the error is only logged.
		cobrosRows.clear();
		try {
			// Reads every payment of the ticket, closed or not, in id order, with each column as
			// text.
			PreparedStatement st = Database.getConnection().prepareStatement("SELECT fecha, IDCOBRO, IMPORTE, entrega, cambio FROM cobros_p1 WHERE N_PARTE = ? ORDER BY id");
			st.setInt(1, nParte);
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				Map<String, String> row = new HashMap<>();
				row.put("fecha", rs.getString("fecha"));
				row.put("idcobro", rs.getString("IDCOBRO"));
				row.put("importe", rs.getString("IMPORTE"));
				row.put("entrega", rs.getString("entrega"));
				row.put("cambio", rs.getString("cambio"));
				cobrosRows.add(row);
			}
			rs.close();
		} catch (SQLException e) {
			Logger2.error("Error cargando los cobros de " + nParte, e);
		}
		((BaseAdapter) cobrosList.getAdapter()).notifyDataSetChanged();
	}

	/** One "NAME: amount" text per payment method of the ticket row. */
	void showFormasCobro(CierreCajaData row, LinearLayout holder) {
		// Clears the holder first, so showing the same holder again doesn't add the texts twice; a
		// row with no breakdown leaves it empty.
		holder.removeAllViews();
		if (row.totalsByPayment == null) return;
		for (Map.Entry<PaymentMethod, CierreCajaRow> e : row.totalsByPayment.entrySet()) {
			TextView text = new TextView(this);
			text.setText(AppUtils.nullToEmpty(e.getKey().getName()) + ": " + importeFormat.format(e.getValue().sales));
			holder.addView(text);
		}
	}

	void showDatePicker(String key) {
		// The picker starts at the day shown in the field and answers through
		// CierreCajaDateListener.
		new DatePickerDialog2(this, key, desdeText.getText().toString(), new CierreCajaDateListener(this)).show();
	}

	/** The Z button. */
	void onCloseCashClick() {
		onConfirmClose();
	}

	/** Asks whether to close the cash; yes goes on to procesarCierre. */
	void onConfirmClose() {
		// A closing already done can't be closed again, and the HACERZ permission is checked
		// before anything is asked.
		if (closingId != 0) {
			Dialogs.showMessage(this, "Este cierre ya est\u00e1 realizado.");
			return;
		}
		if (!Database.checkAccess(this, "HACERZ")) {
			return;
		}
		confirmado = true;
		new AlertDialog.Builder(this).setTitle("CIERRE DE CAJA")
				.setMessage("\u00bfRealizar el cierre de caja " + cierreData.numero + " por " + importeFormat.format(cierreData.total) + "?")
				.setPositiveButton("SI", (dialog, which) -> procesarCierre())
				.setNegativeButton("NO", new CierreCajaCancelListener(this)).show();
	}

	/**
	 * Checks the count: with no count, or one that does not match the expected cash, the operator
	 * confirms again (dialog_confirm, CierreCajaCallback); else the closing runs.
	 */
	void procesarCierre() {
		// Returns at once for a closing already done, or while a closing is being written, so a
		// second SI can't write twice.
		if (closingId != 0 || procesando) {
			return;
		}
		double contado = parseImporte(importeContadoText);
		double esperado = esperado();
		// An empty count always asks, and so does any difference of half a cent or more: counted
		// 164.99 against an expected 165.00 differs by 0.01 and asks, while a difference of 0.004
		// doesn't.
		if (importeContadoText.getText().toString().trim().isEmpty() || Math.abs(contado - esperado) >= 0.005) {
			Intent confirm = new Intent(this, dialog_confirm.class);
			confirm.putExtra("titulo", "DESCUADRE");
			confirm.putExtra("mensaje", "El importe contado (" + importeFormat.format(contado) + ") no coincide con el esperado ("
					+ importeFormat.format(esperado) + "). \u00bfRealizar el cierre igualmente?");
			confirm.putExtra("ok_btn", "SI");
			confirm.putExtra("cancel_btn", "NO");
			// The listener is set before the dialog starts, and the answer goes to
			// CierreCajaCallback.
			dialog_confirm.setListener(new CierreCajaCallback(this));
			startActivity(confirm);
			return;
		}
		ejecutarCierre();
	}

	/** Writes the closing in the background; finishCierre runs when it ends. */
	void ejecutarCierre() {
		// Set before the thread starts, so procesarCierre refuses a second run until finishCierre
		// clears the flag.
		procesando = true;
		// The fields and the day are read here, on the UI thread, and handed to the worker as
		// final values.
		final double cambioInicial = parseImporte(initialChangeField);
		final double contado = parseImporte(importeContadoText);
		final double cambioSiguiente = parseImporte(nextChangeText);
		final Date fecha = parseFecha();
		final CierreCajaCallback2 callback = new CierreCajaCallback2(this);
		new Thread(() -> {
			Exception error = null;
			CierreCaja.extendedTimeout = true;
			try {
				// closingId is set only when writeCierre returns; if it fails, closingId stays 0
				// and still refers to the pre-closing.
				closingId = writeCierre(cambioInicial, contado, cambioSiguiente, fecha);
				// Runs only after the commit. uploadSales catches its own errors, so a failed
				// upload never reaches the error path below.
				uploadSales(closingId);
				// CierreCajaRunnable runs directly on this worker thread, with a one-line summary
				// of the closing.
				new CierreCajaRunnable(this, "CIERRE DE CAJA " + cierreData.numero + " REALIZADO (id " + closingId + ") TOTAL " + cierreData.total + " CONTADO " + contado).run();
			} catch (Exception e) {
				error = e;
				Logger2.error("Error realizando el cierre de caja", e);
			} finally {
				CierreCaja.extendedTimeout = false;
			}
			final Exception result = error;
			// The outcome is handed back to the UI thread, where the error dialog and the callback
			// can touch the views.
			runOnUiThread(() -> {
				if (result == null) {
					callback.onSuccess();
				} else {
					Dialogs.showError(this, "Error realizando el cierre de caja: " + result.getMessage());
					callback.onError(result);
				}
			});
		}).start();
	}

	private Date parseFecha() {
		try {
			Date dia = dateFormat.parse(desdeText.getText().toString().trim());
			// The result is the chosen day at midnight plus the time elapsed since today's
			// midnight: with the clock at 14:30, the closing gets the chosen day at 14:30. A day
			// that can't be parsed gives the current moment.
			Date ahora = new Date();
			// The day chosen, at the time of closing.
			return new Date(dia.getTime() + (ahora.getTime() - dateFormat.parse(dateFormat.format(ahora)).getTime()));
		} catch (ParseException e) {
			return new Date();
		}
	}

	private int writeCierre(double cambioInicial, double contado, double cambioSiguiente, Date fecha) throws SQLException {
		Connection conn = Database.getConnection();
		// Runs as one transaction; finally puts the connection's autocommit back as it was,
		// whether the work commits or rolls back.
		boolean autoCommit = conn.getAutoCommit();
		conn.setAutoCommit(false);
		try {
			// The initial change is saved again, with its count, only when the field differs from
			// the loaded value by half a cent or more.
			if (Math.abs(cambioInicial - cierreData.cambioInicial) >= 0.005) {
				pendientes.cashControl.initialCash.save(conn, cambioInicial, AppUtils.convertDenominations(cashCount), "MODIFICADO CAMBIO INICIAL EN CIERRE", pendientes.currentUser, pendientes.defaultUserName, false);
			}
			PreparedStatement st = conn.prepareStatement("INSERT INTO cierres (NUMERO, FECHA, FECHA_INT, IMPORTE, CAJA, TARJETA, PTE, CAMBIO, CONTADO, PAGOS, COBROS, PUESTO, puntoventa) "
					+ "VALUES (?, ?, NOW(), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", PreparedStatement.RETURN_GENERATED_KEYS);
			st.setString(1, cierreData.numero);
			st.setTimestamp(2, new Timestamp(fecha.getTime()));
			st.setDouble(3, cierreData.total);
			st.setDouble(4, cierreData.efectivo);
			// TARJETA is bound as text with two decimals and a dot, so 12.5 is stored as 12.50.
			st.setString(5, String.format(Locale.US, "%.2f", cierreData.tarjeta));
			st.setDouble(6, cierreData.pendiente);
			st.setDouble(7, cambioInicial);
			st.setDouble(8, contado);
			st.setDouble(9, cierreData.pagos);
			st.setDouble(10, cierreData.cobros);
			st.setInt(11, pendientes.terminalSession.posId);
			st.setString(12, "" + pendientes.terminalSession.config.pointOfSale);
			st.executeUpdate();
			ResultSet keys = st.getGeneratedKeys();
			keys.next();
			// The key generated for the new cierres row is the closing id, which is stamped below
			// and returned.
			int id = keys.getInt(1);
			keys.close();
			// The observations are written by a separate update inside the same transaction.
			PreparedStatement obs = conn.prepareStatement("UPDATE cierres SET OBSERVACIONES = ? WHERE ID = ?");
			obs.setString(1, observaciones);
			obs.setInt(2, id);
			obs.executeUpdate();
			// Each entry holds a table, its desk column and an extra condition. Only linked
			// tickets are stamped, while payments, change movements and noted entries are stamped
			// whatever their state.
			String[][] tablas = {{"p1011997", "ID_PUESTO", "AND ENLAZADO = 'S'"}, {"cobros_p1", "id_puesto", ""}, {"movimientos_cambio", "id_puesto", ""}, {"b4011997", "id_puesto", ""}};
			for (String[] t : tablas) {
				// Stamps the rows with no closing yet at this point of sale and one of the desks
				// of puestosEnCierre, the same filter the pre-closing reads with.
				PreparedStatement up = conn.prepareStatement("UPDATE " + t[0] + " SET id_cierre = ? WHERE COALESCE(id_cierre, 0) = 0 AND puntoventa = ? AND FIND_IN_SET(" + t[1] + ", ?) > 0 " + t[2]);
				up.setInt(1, id);
				up.setInt(2, pendientes.terminalSession.config.pointOfSale);
				up.setString(3, puestosEnCierre());
				up.executeUpdate();
			}
			// What stays in the drawer opens the next shift.
			pendientes.cashControl.initialCash.save(conn, cambioSiguiente, AppUtils.convertDenominations(nextChange), "CAMBIO SIGUIENTE DEL CIERRE " + cierreData.numero, pendientes.currentUser, pendientes.defaultUserName, false);
			conn.commit();
			return id;
		} catch (SQLException e) {
			// Any SQL failure undoes the row, the stamps and the change records together, and is
			// rethrown to ejecutarCierre.
			conn.rollback();
			throw e;
		} finally {
			conn.setAutoCommit(autoCommit);
		}
	}

	/** The closing has ended (or failed): shows the closing as it now stands. */
	void finishCierre() {
		// Clears both flags before reloading. After a failure closingId is still 0, so the
		// pre-closing is loaded again.
		procesando = false;
		confirmado = false;
		loadCierre(closingId);
		if (closingId != 0) {
			// A closing that was written marks the cash as no longer open.
			pendientes.cashOpen = false;
			Dialogs.showMessage(this, "Cierre de caja " + cierreData.numero + " realizado.");
			// The Z prints its report by itself, with the parts its IC_* settings print in Z, unless NICC.
			if (!AppParamDefinitions.noPrintCloseout.isEnabled()) applyCloseReport(new Dispatcher().selectFromSettings(true));
		}
	}

	/**
	 * The reports button: the panel that chooses which closing reports to print, starting with those
	 * that the IC_* settings print in X (the pre-closing) or in Z (a closing done).
	 */
	void onCierreButtonClick() {
		// The panel's choice is passed to CierreCajaCallbackListener.
		Dispatcher panel = new Dispatcher().selectFromSettings(closingId != 0);
		panel.setListener(new CierreCajaCallbackListener(this));
		panel.show(getSupportFragmentManager(), "informes_cierre");
	}

	/** Prints the closing shown with the parts chosen in the report panel. */
	void applyCloseReport(Dispatcher panel) {
		// Starts from the common report parameters and adds the figures of the closing shown.
		// fecha is the chosen day at the current time, not the stored closing time.
		Map<String, Object> params = AppUtils.buildReportParams(AppPaths.get());
		params.put("numero", cierreData.numero);
		params.put("fecha", parseFecha());
		params.put("total", cierreData.total);
		params.put("efectivo", cierreData.efectivo);
		params.put("tarjeta", cierreData.tarjeta);
		params.put("pendiente", cierreData.pendiente);
		params.put("otros", cierreData.otros);
		params.put("cambioInicial", parseImporte(initialChangeField));
		params.put("contado", parseImporte(importeContadoText));
		// The difference is worked out again from the fields, as refreshView does.
		params.put("descuadre", parseImporte(importeContadoText) - esperado());
		params.put("cambioSiguiente", parseImporte(nextChangeText));
		List<Map<String, Object>> cobros = new ArrayList<>();
		// Every payment method goes into the report, whatever the panel chose.
		for (Map.Entry<PaymentMethod, CierreCajaRow> e : cierreData.totalsByPayment.entrySet()) {
			Map<String, Object> m = new HashMap<>();
			m.put("formaCobro", e.getKey().getName());
			m.put("importe", e.getValue().sales);
			m.put("cobros", e.getValue().tickets);
			cobros.add(m);
		}
		params.put("formasCobro", cobros);
		List<Map<String, Object>> operarios = new ArrayList<>();
		// Operator and VAT lines go in only when chosen; otherwise the report gets empty lists.
		if (panel.getOperatorSalesSelected()) {
			for (CierreResumen.Linea l : cierreData.lines) {
				Map<String, Object> m = new HashMap<>();
				m.put("operario", l.concepto);
				m.put("importe", l.importe);
				operarios.add(m);
			}
		}
		params.put("operarios", operarios);
		List<Map<String, Object>> ivas = new ArrayList<>();
		if (panel.getVatBreakdownSelected()) {
			for (CierreResumen.IvaLinea l : cierreData.ivaLines) {
				Map<String, Object> m = new HashMap<>();
				m.put("base", l.base);
				m.put("iva", l.rate);
				m.put("cuota", l.quota);
				ivas.add(m);
			}
		}
		params.put("ivas", ivas);
		// "Cobros pagos": the cash noted in (ANOTAR COBRO) and out (ANOTAR PAGO) of the closing.
		params.put("cobrosPagos", panel.getCollectionsPaymentsSelected());
		params.put("cobros", cierreData.cobros);
		params.put("pagos", cierreData.pagos);
		// Prints the template v5_cierre01_solotexto with these parameters.
		AppUtils.printTemplate(-1, "v5_cierre01_solotexto", params, true, false, false);
	}

	void onCloseButton() {
		finish();
	}

	/**
	 * The closing's sales go to Talvinix when the integration is set up (its token and add-on);
	 * a failed upload does not undo the closing and is only logged.
	 */
	void uploadSales(int closingId) {
		try {
			new app.talvinix.TalvinixSalesUploader().uploadSales(closingId);
		} catch (Exception e) {
			Logger2.error("Error enviando las ventas del cierre a Talvinix", e);
		}
	}
}
