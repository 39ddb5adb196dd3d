/*
 * Builds a report of sales grouped by series, period and VAT rate from the ticket header and line
 * tables, shows it in a list, and can print it or pass its query to an export dialog. buildQuery
 * turns the filter fields and screen views into SQL plus a parameter list kept in params.
 * openQuery binds those parameters in order. loadReport(boolean) reads the result into the static
 * rows matrix, then writes each series-and-period group's totals into that group's first row.
 * printReport starts a new printed block at each row whose column 9 is set, so it must run after
 * loadReport has filled rows and rowCount.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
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
 * Ventas por periodo (dia o mes) desglosadas por serie y tipo de IVA: base, cuota y total de cada
 * tipo, los totales del periodo y el primer y ultimo numero de ticket de la serie.
 */
public class informe_vtasperiodoiva extends Activity {
	/**
	 * Replaced by the "periodo" extra when one is given; only "mes" switches the grouping to
	 * months, and any other value groups by day.
	 */
	private String periodo = "dia";
	private String query = "";
	/**
	 * Values for the ? placeholders of query, in the order buildQuery appends them; the list is
	 * rebuilt on each build.
	 */
	private List<Object> params = new ArrayList<Object>();
	// Filas: serie, periodo, base, tipo, cuota, total, codigo, num desde, num hasta, base, cuota y total del periodo
	static String rows[][] = new String[0][13];
	int rowCount = 0;
	ListView listView;
	View loadingView, contentView;
	ProgressBar progressBar;
	ProgressDialog progressDialog;
	TextView totalAmountView, totalQuantityView, salesCountView;
	TextView nombreText, horaInicioText, detalleText, horaFinText, detalle2Text, periodoText, importeText;
	DecimalFormat amountFormatter = new DecimalFormat("0.00");
	Double totalAmount = 0.00, totalQuantity = 0.00;
	Integer salesCount = 0;
	String errorMessage = "";
	// Filtros elegidos en FilterDialog: puesto (id, modo), familia, zona (id, modo) y el rango de fechas
	String periodoInicio = "0", periodoFin = "--TODOS--", campo11 = "--TODAS--", campo12 = "0", campo13 = "--TODOS--";
	String inicioPeriodo = "", finPeriodo = "";

	/** Expresion del periodo de cada ticket, segun fecha de cierre (la hora de cierre pasa al dia anterior). */
	private String periodExpression() {
		// With the closing-date flag set to "S", a ticket closed before pendientes.closingHour
		// counts for the previous day: with closingHour 6, a ticket closed at 03:00 falls in the
		// day before.
		String fecha = AppUtils.nullToEmpty(detalle2Text.getText().toString()).equals("S")
				? "IF (extract(HOUR from c.FECHA_FIN)<" + pendientes.closingHour + ",DATE_SUB(c.FECHA_FIN,INTERVAL 1 DAY),c.FECHA_FIN)"
				: "c.FECHA_FIN";
		// The format gives the period label, dd/mm/yyyy for days or mm/yyyy for months, and the
		// rows group on this text.
		return "DATE_FORMAT(" + fecha + ", '" + (periodo.equals("mes") ? "%m/%Y" : "%d/%m/%Y") + "')";
	}

	private String buildQuery() {
		params = new ArrayList<Object>();
		// The same shifted date as in periodExpression, but unformatted, so the date range is
		// compared against the shifted date itself.
		String fecha = AppUtils.nullToEmpty(detalle2Text.getText().toString()).equals("S")
				? "IF (extract(HOUR from c.FECHA_FIN)<" + pendientes.closingHour + ",DATE_SUB(c.FECHA_FIN,INTERVAL 1 DAY),c.FECHA_FIN)"
				: "c.FECHA_FIN";
		// The base is the line amount minus its VAT. NUM_DESDE and NUM_HASTA cast ticket numbers
		// to unsigned, so the range is found numerically rather than as text. Only headers with
		// ENLAZADO='S' are counted.
		String sql = "SELECT c.SERIE, " + periodExpression() + " as PERIODO, p2.IVA TIPO, p2.TIVA CODIGO,"
				+ " SUM(p2.IMPORTE-p2.IMPOIVA) BASE, SUM(p2.IMPOIVA) CUOTA, SUM(p2.IMPORTE) TOTAL, SUM(p2.CANTIDAD) CANTIDAD,"
				+ " MIN(CAST(c.NUMERO AS UNSIGNED)) NUM_DESDE, MAX(CAST(c.NUMERO AS UNSIGNED)) NUM_HASTA, COUNT(DISTINCT c.N_PARTE) VECES"
				+ " from p2011997 p2 inner join p1011997 c on (p2.N_PARTE=c.N_PARTE) WHERE c.ENLAZADO='S' ";
		// A blank bound adds no condition, so an empty start or end leaves that side of the range
		// open.
		if (!AppUtils.nullToEmpty(inicioPeriodo).trim().equals("")) {
			sql += " AND " + fecha + ">=?";
			params.add(inicioPeriodo);
		}
		if (!AppUtils.nullToEmpty(finPeriodo).trim().equals("")) {
			sql += " AND " + fecha + "<=?";
			params.add(finPeriodo);
		}
		if (periodoFin.equals("--EN CIERRE--")) {
			if (!AppUtils.nullToEmpty(pendientes.closingPuestoIds).equals(""))
				sql += " AND c.ID_PUESTO IN (" + pendientes.closingPuestoIds + ")";
		} else if (!periodoFin.equals("--TODOS--") && !AppUtils.nullToEmpty(periodoFin).equals("")) {
			sql += " AND c.ID_PUESTO=?";
			params.add(periodoInicio);
		}
		// The zone is tested by its mode in campo13 but bound by its id in campo12.
		if (!campo13.equals("--TODOS--") && !AppUtils.nullToEmpty(campo13).equals("")) {
			sql += " AND c.ID_SECCION=?";
			params.add(campo12);
		}
		// Ordering by series and then by earliest close keeps the VAT rows of one series and
		// period next to each other, which the group-total loop in loadReport depends on; ties are
		// ordered by rate.
		sql += " GROUP BY c.SERIE, PERIODO, p2.IVA, p2.TIVA ORDER BY c.SERIE, MIN(c.FECHA_FIN), p2.IVA";
		return sql + Database.querySuffix;
	}

	private ResultSet openQuery() throws SQLException {
		// Parameters are bound by 1-based position, in the order of params.
		PreparedStatement st = Database.prepare(query);
		for (int i = 0; i < params.size(); i++)
			st.setObject(i + 1, params.get(i));
		return st.executeQuery();
	}

	final void loadReport(boolean excel) {	// Ejecuta la consulta (o la exporta)
		String phase = "1";
		try {
			// Building the query also replaces params, so query and params always belong together.
			query = buildQuery();
			if (excel) {
				String subtitle = "DESDE: " + nombreText.getText() + " " + horaInicioText.getText() + "\nHASTA: " + detalleText.getText() + " " + horaFinText.getText();
				final String sql = query;
				final List<Object> values = params;
				// The export dialog receives the SQL and its parameters and is created on the UI
				// thread; rows are left as they were.
				runOnUiThread(() -> new DialogOwner(this, getContentResolver(), "VENTAS POR " + periodo.toUpperCase() + " E IVA", subtitle, sql, values, "", "", ""));
				return;
			}
			phase = "2";
			List<String[]> list = new ArrayList<String[]>();
			// Totals restart on each run, so repeated loads do not add up.
			totalAmount = 0.00;
			totalQuantity = 0.00;
			salesCount = 0;
			ResultSet rs = openQuery();
			while (rs.next()) {
				String[] row = new String[13];
				row[0] = AppUtils.nullToEmpty(rs.getString("SERIE"));
				row[1] = AppUtils.nullToEmpty(rs.getString("PERIODO"));
				row[2] = amountFormatter.format(rs.getDouble("BASE"));
				row[3] = amountFormatter.format(rs.getDouble("TIPO"));
				row[4] = amountFormatter.format(rs.getDouble("CUOTA"));
				row[5] = amountFormatter.format(rs.getDouble("TOTAL"));
				row[6] = AppUtils.nullToEmpty(rs.getString("CODIGO"));
				row[7] = AppUtils.nullToEmpty(rs.getString("NUM_DESDE"));
				row[8] = AppUtils.nullToEmpty(rs.getString("NUM_HASTA"));
				// Column 12 keeps the raw TOTAL text so that group sums use the unrounded value;
				// columns 9 to 11 stay null except on the first row of each group.
				row[12] = rs.getString("TOTAL");
				list.add(row);
				totalAmount += rs.getDouble("TOTAL");
				totalQuantity += rs.getDouble("CANTIDAD");
			}
			rs.close();
			phase = "3";
			// Totales por serie y periodo en la primera fila de cada grupo
			int first = 0;
			// Running on to i == size closes the last group. Trace with rows (A,01), (A,01),
			// (A,02): at i=2 the period changes, so rows 0 and 1 are summed into row 0 and first
			// becomes 2; at i=3 row 2 is summed into itself.
			for (int i = 0; i <= list.size(); i++) {
				if (i == list.size() || !list.get(i)[0].equals(list.get(first)[0]) || !list.get(i)[1].equals(list.get(first)[1])) {
					if (i > first) {
						double base = 0, cuota = 0, total = 0;
						for (int j = first; j < i; j++) {
							// A formatted amount may carry a decimal comma from the locale, so the
							// comma is turned into a point before parsing.
							base += Double.parseDouble(list.get(j)[2].replace(",", "."));
							cuota += Double.parseDouble(list.get(j)[4].replace(",", "."));
							total += Double.parseDouble(list.get(j)[12]);
						}
						list.get(first)[9] = amountFormatter.format(base);
						list.get(first)[10] = amountFormatter.format(cuota);
						list.get(first)[11] = amountFormatter.format(total);
						// salesCount counts series-and-period groups, not tickets.
						salesCount++;
					}
					first = i;
				}
			}
			rows = list.toArray(new String[list.size()][13]);
			rowCount = rows.length;
			// When an error is thrown, errorMessage carries the phase reached (1 build, 2 read, 3
			// totals) and rowCount drops to zero.
			if (rowCount == 0) errorMessage = "NO HAY VENTAS EN EL PERIODO";
		} catch (Exception e) { errorMessage = "INF0IVA01 " + phase + " " + e.toString(); rowCount = 0; }
	}

	final void loadReport(String title, String desde, String hasta, String ymin, String hmin) {	// Abre el cajetín de filtros
		// Los parametros no se usan: los valores se toman de las vistas de la pantalla
		Dialog dialog = new FilterDialog(this, "", nombreText.getText().toString(), detalleText.getText().toString(), horaInicioText.getText().toString(), horaFinText.getText().toString(),
				AppUtils.nullToEmpty(detalle2Text.getText().toString()), periodoFin, campo11, "", campo13, "", "", "FAM CLTE OPER TIPOVENTA ", new InformeVtasPeriodoBinder(this));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	final void printReport() throws SQLException {	// Imprime el informe en la impresora de tickets
		Map<String, Object> printMap = new HashMap<String, Object>();
		printMap.put("fechaDesde", inicioPeriodo);
		printMap.put("fechaHasta", finPeriodo);
		printMap.put("nombrePeriodo", periodo.toUpperCase());
		List<Map<String, Object>> listaDatos = new ArrayList<Map<String, Object>>();
		printMap.put("datos", listaDatos);
		Map<String, Object> block = null;
		List<Map<String, Object>> detalles = null;
		for (int i = 0; i < rowCount; i++) {
			// A set column 9 marks the first row of a group, so a new block holding the group
			// totals and ticket range starts there. Every row, first or not, then adds one VAT
			// line to the current block.
			if (rows[i][9] != null) {
				block = new HashMap<String, Object>();
				detalles = new ArrayList<Map<String, Object>>();
				block.put("serie", rows[i][0]);
				block.put("periodo", rows[i][1]);
				block.put("numDesde", rows[i][7]);
				block.put("numHasta", rows[i][8]);
				block.put("base", rows[i][9]);
				block.put("cuota", rows[i][10]);
				block.put("total", rows[i][11]);
				block.put("detalles", detalles);
				listaDatos.add(block);
			}
			Map<String, Object> line = new HashMap<String, Object>();
			line.put("tipo", rows[i][3]);
			line.put("base", rows[i][2]);
			line.put("cuota", rows[i][4]);
			line.put("total", rows[i][5]);
			line.put("codigo", rows[i][6]);
			detalles.add(line);
		}
		// The nested map of blocks and detail lines is passed to the "informe_vtasperiodoiva"
		// template through buildReportParams.
		AppUtils.printTemplate(-1, "informe_vtasperiodoiva", AppUtils.buildReportParams(printMap), true, false, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AppUtils.initActivity(this);
		setContentView(R.layout.finforme_vtasperiodoiva);

		if (getIntent().getExtras() != null && getIntent().getExtras().getString("periodo") != null)
			periodo = getIntent().getExtras().getString("periodo");

		listView = (ListView) findViewById(R.id.list_cuentas);
		listView.setAdapter(new VatRowAdapter(this, this));
		listView.setOnItemClickListener(new InformeVtasPeriodoIvaItemClickListener(this));
		// loadingView and progressBar refer to the same view, and contentView is the list.
		loadingView = progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		contentView = listView;

		((Button) findViewById(R.id.BT_LANZAR)).setOnClickListener(new VatPeriodClickListener(this));
		((Button) findViewById(R.id.Button_cerrar)).setOnClickListener(new VtasPeriodoIvaCloseListener(this));
		((Button) findViewById(R.id.button_Imprimir)).setOnClickListener(new VatPeriodPrintClickListener(this));
		((Button) findViewById(R.id.button_PDF)).setOnClickListener(new VentasIvaClickListener(this));
		((Button) findViewById(R.id.BT_FILTROS)).setOnClickListener(new InformeVtasPeriodoIvaClickListener(this));
		View excel = findViewById(R.id.BT_EXCEL);
		excel.setOnClickListener(new ExcelExportListener(this));
		// The Excel button is hidden when Database.hasFeature is set.
		if (Database.hasFeature) excel.setVisibility(View.GONE);

		totalAmountView = (TextView) findViewById(R.id.text_totalventas);
		totalQuantityView = (TextView) findViewById(R.id.text_cantidad);
		salesCountView = (TextView) findViewById(R.id.text_num_ventas);
		nombreText = (TextView) findViewById(R.id.TV_DESDE);
		horaInicioText = (TextView) findViewById(R.id.TV_MINDESDE);
		detalleText = (TextView) findViewById(R.id.TV_HASTA);
		horaFinText = (TextView) findViewById(R.id.TV_MINHASTA);
		detalle2Text = (TextView) findViewById(R.id.TV_FECHACIERRE);
		periodoText = (TextView) findViewById(R.id.TV_PUESTO);
		importeText = (TextView) findViewById(R.id.TV_ZONA);

		TextView title = (TextView) findViewById(R.id.textTitulo);
		title.setText("VENTAS POR " + periodo.toUpperCase() + " E IVA");
		AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true);
	}
}
