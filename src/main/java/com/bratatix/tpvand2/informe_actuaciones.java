/*
 * Lists entries of the logos operation log, filtered by period, operator and type, and can print
 * or export them. buildQuery turns the filter fields and the type spinner into SQL plus a params
 * list in placeholder order; openQuery binds them and loadData copies each result row into rows,
 * which the list adapter, openActuacion and printReport read up to rowCount. loadReport empties
 * rows and runs ReportLoadTask in the background, while the print button reloads on the calling
 * thread before printing. query and params are shared fields, so buildQuery must run before
 * openQuery or before the export dialog reads them.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Actuaciones: el registro de operaciones del TPV (tabla logos: borrados, anulaciones, aperturas de
 * cajon...), filtrado por periodo, tipo de operacion y operario.
 */
public class informe_actuaciones extends Activity {
	/**
	 * Rebuilt together by buildQuery: params.get(i) binds to placeholder i+1 of query, so both
	 * must come from the same call.
	 */
	private String query = "";
	private List<Object> params = new ArrayList<Object>();
	// Filas: id, tipo, nombre, importe, puesto, operario, detalle, informacion, fecha, documento, version
	String rows[][] = new String[0][13];
	/**
	 * Count of valid rows; readers loop up to it rather than rows.length, so setting it to 0 hides
	 * rows without replacing the array.
	 */
	int rowCount = 0;
	ListView listView;
	/**
	 * Both are aliases set in onCreate: progressView is the progress bar and resultList is the
	 * list itself.
	 */
	View progressView, resultList;
	ProgressBar progressBar;
	ProgressDialog progressDialog;
	Spinner tipoSpinner;
	TextView fechaDesdeView, horaDesdeView, fechaHastaView, horaHastaView, clienteView, operarioView;
	/**
	 * Rounds to two decimals with the default locale's separator, e.g. 3.456 becomes 3.46.
	 */
	DecimalFormat twoDecimals = new DecimalFormat("0.00");
	String errorMessage = "";
	String fechaHoraDesde = "", fechaHoraHasta = "";
	/**
	 * An operator id of "0" with a name starting "--" means no operator filter; buildQuery checks
	 * the name but binds the id.
	 */
	String idOperario = "0", nombreOperario = "--TODOS--", codigoCliente = "", nombreCliente = "", referenciaCliente = "";

	private String buildQuery() {
		params = new ArrayList<Object>();
		// WHERE 1=1 lets every filter below append its own AND without tracking whether it is the
		// first condition.
		String sql = "SELECT l.id, l.tipo, l.nombre, l.IMPORTE, l.puntoventa, l.OPERARIO, l.OBSERVACI2, l.observaci3,"
				+ " DATE_FORMAT(l.fecha, '%d/%m/%Y %H:%i:%s') FECHA, l.id_doc, l.cab from logos l WHERE 1=1 ";
		// An empty bound leaves that end of the period open; e.g. with only a start and a type
		// chosen the SQL gains "AND l.fecha>=? AND l.tipo=?" and params becomes [start, type], in
		// that order.
		if (!AppUtils.nullToEmpty(fechaHoraDesde).equals("")) {
			sql += " AND l.fecha>=?";
			params.add(fechaHoraDesde);
		}
		if (!AppUtils.nullToEmpty(fechaHoraHasta).equals("")) {
			sql += " AND l.fecha<=?";
			params.add(fechaHoraHasta);
		}
		if (!AppUtils.nullToEmpty(nombreOperario).equals("") && !nombreOperario.startsWith("--")) {
			sql += " AND l.OPERARIO=?";
			params.add(idOperario);
		}
		if (tipoSpinner != null && tipoSpinner.getSelectedItem() != null && !tipoSpinner.getSelectedItem().toString().startsWith("--")) {
			sql += " AND l.tipo=?";
			params.add(tipoSpinner.getSelectedItem().toString());
		}
		// Newest first; the id breaks ties between entries logged in the same second.
		return sql + " ORDER BY l.fecha DESC, l.id DESC" + Database.querySuffix;
	}

	private ResultSet openQuery() throws SQLException {
		PreparedStatement st = Database.prepare(query);
		// JDBC placeholders are 1-based, hence i + 1.
		for (int i = 0; i < params.size(); i++)
			st.setObject(i + 1, params.get(i));
		return st.executeQuery();
	}

	final void loadData() {	// Ejecuta la consulta y llena rows
		// phase tells where a failure happened: "1" while building or running the query, "2" while
		// reading rows, e.g. "INFACT01 2 ..." for a bad row.
		String phase = "1";
		try {
			query = buildQuery();
			List<String[]> list = new ArrayList<String[]>();
			ResultSet rs = openQuery();
			phase = "2";
			while (rs.next()) {
				// Thirteen slots are allocated but only indexes 0 to 10 are filled; the rest stay
				// null.
				String[] row = new String[13];
				row[0] = rs.getString("id");
				row[1] = AppUtils.nullToEmpty(rs.getString("tipo"));
				row[2] = AppUtils.nullToEmpty(rs.getString("nombre"));
				// getDouble gives 0 for an SQL NULL, so a missing amount shows as 0.00.
				row[3] = twoDecimals.format(rs.getDouble("IMPORTE"));
				row[4] = AppUtils.nullToEmpty(rs.getString("puntoventa"));
				row[5] = AppUtils.nullToEmpty(rs.getString("OPERARIO"));
				row[6] = AppUtils.nullToEmpty(rs.getString("OBSERVACI2"));
				// This column is read as raw bytes and decoded as UTF-8; null becomes an empty
				// string, and a decoding failure falls to the catch below.
				byte[] info = rs.getBytes("observaci3");
				row[7] = info == null ? "" : new String(info, "UTF-8");
				row[8] = AppUtils.nullToEmpty(rs.getString("FECHA"));
				row[9] = AppUtils.nullToEmpty(rs.getString("id_doc"));
				row[10] = AppUtils.nullToEmpty(rs.getString("cab"));
				list.add(row);
			}
			rs.close();
			// rows is replaced only after the whole result has been read, so an exception midway
			// leaves the previous array in place, hidden by rowCount 0.
			rows = list.toArray(new String[list.size()][13]);
			rowCount = rows.length;
			if (rowCount == 0) errorMessage = "NO HAY ACTUACIONES EN EL PERIODO";
		} catch (Exception e) { errorMessage = "INFACT01 " + phase + " " + e.toString(); rowCount = 0; }
	}

	final void loadReport() {	// Lanza la consulta en segundo plano con los filtros elegidos
		// Rows are emptied and the list hidden before the task starts, so nothing stale is shown
		// while it loads.
		progressView.setVisibility(View.VISIBLE);
		rows = new String[0][13];
		rowCount = 0;
		resultList.setVisibility(View.GONE);
		new ReportLoadTask(this).execute("");
	}

	final void openFilters() {	// Abre el cajetín de filtros
		// The dialog opens with the dates and times now on screen and the current operator name;
		// the choices come back through InformeActuacionesCallback.
		Dialog dialog = new FilterDialog(this, "", fechaDesdeView.getText().toString(), fechaHastaView.getText().toString(), horaDesdeView.getText().toString(), horaHastaView.getText().toString(),
				"", "--TODOS--", "--TODAS--", "", "--TODOS--", nombreOperario, "", "FN ZN FAM CLTE TIPOVENTA ", new InformeActuacionesCallback(this));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	final void resetFilters() {	// Sin filtros: todo el registro
		// Restores the values buildQuery treats as no filter and blanks the views; nothing is
		// reloaded until the report is launched again.
		fechaHoraDesde = fechaHoraHasta = "";
		idOperario = "0";
		nombreOperario = "--TODOS--";
		codigoCliente = nombreCliente = referenciaCliente = "";
		fechaDesdeView.setText("");
		horaDesdeView.setText("");
		fechaHastaView.setText("");
		horaHastaView.setText("");
		clienteView.setText("");
		operarioView.setText("");
		tipoSpinner.setSelection(0);
	}

	final void openActuacion(String id, String idDoc, String tipo) {	// Muestra la actuacion completa
		// Linear search among the loaded rows; an id not found shows nothing.
		for (int i = 0; i < rowCount; i++) {
			if (rows[i][0].equals(id)) {
				// Lines are date, name, detail and information, then a DOCUMENTO line only when
				// idDoc is neither empty nor "0", then amount, operator and station.
				String text = rows[i][8] + "\n" + rows[i][2] + "\n" + rows[i][6] + "\n" + rows[i][7]
						+ (AppUtils.nullToEmpty(idDoc).equals("") || idDoc.equals("0") ? "" : "\nDOCUMENTO: " + idDoc)
						+ "\nIMPORTE: " + rows[i][3] + "\nOPERARIO: " + rows[i][5] + "\nPUESTO: " + rows[i][4];
				new AlertDialog.Builder(this).setTitle(tipo).setMessage(text).setPositiveButton("OK", null).show();
				return;
			}
		}
	}

	final void printReport() {	// Imprime el registro en la impresora de tickets
		// Prints whatever rows holds now without querying, so callers reload first, as the print
		// button does.
		Map<String, Object> printMap = new HashMap<String, Object>();
		printMap.put("fechaDesde", fechaHoraDesde);
		printMap.put("fechaHasta", fechaHoraHasta);
		List<Map<String, Object>> listaDatos = new ArrayList<Map<String, Object>>();
		printMap.put("datos", listaDatos);
		for (int i = 0; i < rowCount; i++) {
			Map<String, Object> line = new HashMap<String, Object>();
			line.put("fecha", rows[i][8]);
			line.put("tipo", rows[i][1]);
			line.put("nombre", rows[i][2]);
			line.put("importe", rows[i][3]);
			line.put("operario", rows[i][5]);
			listaDatos.add(line);
		}
		AppUtils.printTemplate(-1, "informe_actuaciones", AppUtils.buildReportParams(printMap), true, false, false);
	}

	private void loadTypes() {	// Tipos de operacion registrados, para el filtro
		List<String> tipos = new ArrayList<String>();
		// Added first so spinner position 0 means all types even if the query below fails.
		tipos.add("--TODOS--");
		try {
			ResultSet rs = Database.executeQuery("SELECT DISTINCT tipo from logos ORDER BY tipo");
			// A null result set leaves only the placeholder; null or empty types are skipped.
			while (rs != null && rs.next())
				if (!AppUtils.nullToEmpty(rs.getString(1)).equals("")) tipos.add(rs.getString(1));
			if (rs != null) rs.close();
		} catch (Exception e) { errorMessage = "INFACT02 " + e.toString(); }
		tipoSpinner.setAdapter(new FontSizeArrayAdapter(this, this, android.R.layout.simple_spinner_item, tipos));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AppUtils.initActivity(this);
		setContentView(R.layout.finforme_actuaciones);

		listView = (ListView) findViewById(R.id.list_cuentas);
		listView.setAdapter(new ActuacionesAdapter(this, this));
		listView.setOnItemClickListener(new ActuacionesItemClickListener(this));
		resultList = listView;
		progressView = progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		tipoSpinner = (Spinner) findViewById(R.id.SP_TIPO);
		loadTypes();

		((Button) findViewById(R.id.BT_LANZAR)).setOnClickListener(new ActuacionesReportClickListener(this));
		((Button) findViewById(R.id.Button_cerrar)).setOnClickListener(new InformeCloseListener(this));
		((Button) findViewById(R.id.button_Imprimir)).setOnClickListener(v -> {
			// Reloads on the calling thread and refreshes the list before printing, so the
			// printout matches the current filters.
			loadData();
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
			printReport();
		});
		((Button) findViewById(R.id.button_PDF)).setOnClickListener(new NoOpClickListener3(this));
		((Button) findViewById(R.id.BT_FILTROS)).setOnClickListener(v -> openFilters());
		((Button) findViewById(R.id.BT_QUITAR_FILTROS)).setOnClickListener(new ReportRefreshListener(this));
		View excel = findViewById(R.id.BT_EXCEL);
		excel.setOnClickListener(v -> {
			// Rebuilding the query refreshes params, which DialogOwner receives with the column
			// names and, position by position, their headers, e.g. OBSERVACI2 under DETALLE.
			query = buildQuery();
			new DialogOwner(this, getContentResolver(), "ACTUACIONES", "DESDE: " + fechaDesdeView.getText() + " " + horaDesdeView.getText() + "\nHASTA: " + fechaHastaView.getText() + " " + horaHastaView.getText(),
					query, params, "FECHA,tipo,nombre,IMPORTE,puntoventa,OPERARIO,OBSERVACI2", "FECHA,TIPO,ACTUACION,IMPORTE,PUESTO,OPERARIO,DETALLE", "");
		});
		// The export button is hidden whenever Database.hasFeature is true.
		if (Database.hasFeature) excel.setVisibility(View.GONE);

		// These views are looked up after the listeners are attached; the listeners read them only
		// on a click, after onCreate has finished.
		fechaDesdeView = (TextView) findViewById(R.id.TV_DESDE);
		horaDesdeView = (TextView) findViewById(R.id.TV_MINDESDE);
		fechaHastaView = (TextView) findViewById(R.id.TV_HASTA);
		horaHastaView = (TextView) findViewById(R.id.TV_MINHASTA);
		clienteView = (TextView) findViewById(R.id.TV_CLIENTE);
		operarioView = (TextView) findViewById(R.id.TV_OPERARIO);
		AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true);
	}
}
