/*
 * Lists closed tickets one per row. prepareReport turns the current filter fields into SQL with
 * matching parameters and can hand them to a spreadsheet export. loadData runs that query into the
 * column-major datos array with a running total and count. generateReport reloads and sends the
 * rows to the ticket printer. applyFilter opens FilterDialog, whose callback writes the choices
 * into the views and filter fields and rebuilds the query; query and params are shared by
 * prepareReport and openQuery, so the query has to be prepared before it is opened.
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
 * Listado de ventas: un ticket cerrado por fila (hora, numero, sala, mesa, concepto, importe,
 * cliente, operario, puesto y forma de cobro), con los filtros de fecha, puesto y zona.
 */
public class informe_ventas extends Activity {
	/**
	 * Set by prepareReport and read by openQuery; params binds the ? placeholders of query in
	 * order.
	 */
	private String query = "";
	private List<Object> params = new ArrayList<Object>();
	// Datos por columna: datos[columna][fila]
	String datos[][] = new String[17][0];
	int numFilas = 0;
	ListView lista;
	View loadingView, contentView;
	ProgressBar circularProgressBar;
	ProgressDialog progressDialog;
	TextView totalView, countView;
	TextView desdeView, minDesdeView, hastaView, minHastaView, fechaCierreView, puestoView, zonaView;
	DecimalFormat totalFormat = new DecimalFormat("0.00");
	DecimalFormat cantidadFormat = new DecimalFormat("0");
	Double total = 0.00;
	Integer count = 0;
	String errorMessage = "";
	String fechaDesde = "", fechaHasta = "";
	String puestoMode = "--TODOS--", puestoId = "0", familiaMode = "--TODAS--", seccionMode = "--TODOS--", seccionId = "0";

	final void prepareReport(boolean excel) {	// Prepara la consulta; con excel la exporta a una hoja de calculo
		params = new ArrayList<Object>();
		// With the closing-date flag S, a ticket closed before pendientes.closingHour counts for
		// the previous day.
		String fecha = AppUtils.nullToEmpty(fechaCierreView.getText().toString()).equals("S")
				? "IF (extract(HOUR from c.FECHA_FIN)<" + pendientes.closingHour + ",DATE_SUB(c.FECHA_FIN,INTERVAL 1 DAY),c.FECHA_FIN)"
				: "c.FECHA_FIN";
		String sql = "SELECT c.N_PARTE, DATE_FORMAT(c.FECHA_FIN, '%d/%m/%Y %H:%i') HORA, c.NUMERO, zn.NOMBRE SALA, ms.NUMERO MESA,"
				+ " c.OBSERVACI CONCEPTO, c.TOTAL IMPORTE, cli.NOMBRE CLIENTE, op.NOMBRE OPERARIO, c.ID_PUESTO PUESTO, c.FORMACOBRO COBRO"
				+ " from p1011997 c left join zonas zn on (zn.ID=c.ID_SECCION) left join mesas ms on (ms.ID=c.ID_SINTOMA)"
				+ " left join cl011997 op on (op.ID=c.ID_DEFECTO) left join cl011997 cli on (cli.ID=c.CODCLIENTE)"
				+ " WHERE c.ENLAZADO='S' ";
		if (!AppUtils.nullToEmpty(fechaDesde).equals("")) {
			sql += " AND " + fecha + ">=?";
			params.add(fechaDesde);
		}
		if (!AppUtils.nullToEmpty(fechaHasta).equals("")) {
			sql += " AND " + fecha + "<=?";
			params.add(fechaHasta);
		}
		// --EN CIERRE-- puts pendientes.closingPuestoIds into the SQL as a list rather than a
		// parameter, and adds nothing when that list is empty.
		if (puestoMode.equals("--EN CIERRE--")) {
			if (!AppUtils.nullToEmpty(pendientes.closingPuestoIds).equals(""))
				sql += " AND c.ID_PUESTO IN (" + pendientes.closingPuestoIds + ")";
		} else if (!puestoMode.equals("--TODOS--")) {
			sql += " AND c.ID_PUESTO=?";
			params.add(puestoId);
		}
		if (!seccionMode.equals("--TODOS--")) {
			sql += " AND c.ID_SECCION=?";
			params.add(seccionId);
		}
		// Ordered by closing time so the list and the printout run in time order.
		query = sql + " ORDER BY c.FECHA_FIN" + Database.querySuffix;
		// The export receives the same query and params the screen would use.
		if (excel)
			new DialogOwner(this, getContentResolver(), "LISTADO DE VENTAS", "DESDE: " + desdeView.getText() + " " + minDesdeView.getText() + "\nHASTA: " + hastaView.getText() + " " + minHastaView.getText(),
					query, params, "HORA,NUMERO,SALA,MESA,CONCEPTO,IMPORTE,CLIENTE,OPERARIO,PUESTO,COBRO", "", "");
	}

	private ResultSet openQuery() throws SQLException {
		PreparedStatement st = Database.prepare(query);
		for (int i = 0; i < params.size(); i++)
			st.setObject(i + 1, params.get(i));
		return st.executeQuery();
	}

	final void loadData(boolean print) {	// Ejecuta la consulta y llena datos
		String phase = "1";
		try {
			// A query is built here only when none exists yet; after that the filters in effect
			// are those of the last prepareReport call, made by applyFilter's callback or the
			// export button.
			if (AppUtils.nullToEmpty(query).equals("")) prepareReport(false);
			List<String[]> rows = new ArrayList<String[]>();
			total = 0.00;
			count = 0;
			ResultSet rs = openQuery();
			// phase is 1 while preparing and executing the query and 2 while reading rows; it
			// appears in the error text after INFVTAS01.
			phase = "2";
			while (rs.next()) {
				String[] row = new String[17];
				row[0] = rs.getString("N_PARTE");
				row[4] = AppUtils.nullToEmpty(rs.getString("CONCEPTO"));
				row[6] = AppUtils.nullToEmpty(rs.getString("SALA"));
				row[7] = AppUtils.nullToEmpty(rs.getString("MESA"));
				// The amount is stored already formatted with two decimals in the default locale's
				// separator, while total sums the raw doubles.
				row[9] = totalFormat.format(rs.getDouble("IMPORTE"));
				row[11] = AppUtils.nullToEmpty(rs.getString("HORA"));
				row[12] = AppUtils.nullToEmpty(rs.getString("NUMERO"));
				row[13] = AppUtils.nullToEmpty(rs.getString("CLIENTE"));
				row[14] = AppUtils.nullToEmpty(rs.getString("OPERARIO"));
				row[15] = AppUtils.nullToEmpty(rs.getString("PUESTO"));
				row[16] = AppUtils.nullToEmpty(rs.getString("COBRO"));
				rows.add(row);
				total += rs.getDouble("IMPORTE");
				count++;
			}
			rs.close();
			// Rows are transposed into column-major order: with two tickets datos becomes 17 by 2,
			// and datos[9][1] is the second ticket's amount.
			String[][] columns = new String[17][rows.size()];
			for (int i = 0; i < rows.size(); i++)
				for (int j = 0; j < 17; j++)
					columns[j][i] = rows.get(i)[j];
			// datos and numFilas change only after every row was read; after an exception numFilas
			// drops to 0 while datos keeps the previous arrays.
			datos = columns;
			numFilas = rows.size();
			if (numFilas == 0) errorMessage = "NO HAY VENTAS EN EL PERIODO";
		} catch (Exception e) { errorMessage = "INFVTAS01 " + phase + " " + e.toString(); numFilas = 0; }
	}

	final void generateReport() {	// Imprime el listado en la impresora de tickets
		// Reloads on the calling thread before printing, so the printout matches the current
		// query.
		loadData(true);
		Map<String, Object> printMap = new HashMap<String, Object>();
		printMap.put("fechaDesde", fechaDesde);
		printMap.put("fechaHasta", fechaHasta);
		List<Map<String, Object>> listaDatos = new ArrayList<Map<String, Object>>();
		printMap.put("datos", listaDatos);
		for (int i = 0; i < numFilas; i++) {
			Map<String, Object> line = new HashMap<String, Object>();
			line.put("hora", datos[11][i]);
			line.put("numero", datos[12][i]);
			line.put("sala", datos[6][i]);
			line.put("mesa", datos[7][i]);
			// Each line's amount is the formatted string, while total is passed as a Double.
			line.put("importe", datos[9][i]);
			line.put("cobro", datos[16][i]);
			listaDatos.add(line);
		}
		printMap.put("total", total);
		printMap.put("numVentas", count);
		AppUtils.printTemplate(-1, "informe_ventas", AppUtils.buildReportParams(printMap), true, false, false);
	}

	final void applyFilter(String title, String desde, String hasta, String ymin, String hmin) {	// Abre el cajetín de filtros
		// Los parametros no se usan: los valores se toman de las vistas de la pantalla
		Dialog dialog = new FilterDialog(this, "", desdeView.getText().toString(), hastaView.getText().toString(), minDesdeView.getText().toString(), minHastaView.getText().toString(),
				AppUtils.nullToEmpty(fechaCierreView.getText().toString()), puestoMode, familiaMode, "", seccionMode, "", "", "FAM CLTE OPER TIPOVENTA ",
				(reportName, startDateText, startDate, endDateText, endDate, startTime, endTime, closingDate, stationId, stationName, familyId, familyName, zoneId, zoneName, customerId, customerName, operatorId, operatorName, saleTypeId, saleTypeName) -> {
					// The callback copies the choices into the views, then stores the ids and
					// modes that prepareReport uses.
					desdeView.setText(startDateText);
					minDesdeView.setText(startTime);
					hastaView.setText(endDateText);
					minHastaView.setText(endTime);
					fechaCierreView.setText(closingDate);
					puestoView.setText(stationId + " " + stationName);
					zonaView.setText(zoneName);
					puestoId = stationId;
					puestoMode = stationName;
					seccionId = zoneId;
					seccionMode = zoneName;
					// Seconds make both bounds inclusive: a start time of 08:00 gives 08:00:00 and
					// an end time of 23:30 gives 23:30:59.
					fechaDesde = startDate + " " + startTime + ":00";
					fechaHasta = endDate + " " + endTime + ":59";
					// Rebuilding the query here is what makes the next loadData use the new
					// filters.
					prepareReport(false);
				});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AppUtils.initActivity(this);
		setContentView(R.layout.finforme_ventas);

		lista = (ListView) findViewById(R.id.list_cuentas);
		lista.setAdapter(new InformeVentasRowAdapter(this, this));
		contentView = lista;
		loadingView = circularProgressBar = (ProgressBar) findViewById(R.id.progressBar1);

		((Button) findViewById(R.id.BT_LANZAR)).setOnClickListener(new VentasReportClickListener(this));
		((Button) findViewById(R.id.Button_cerrar)).setOnClickListener(new FinishClickListener4(this));
		((Button) findViewById(R.id.button_Imprimir)).setOnClickListener(new SalesReportClickListener(this));
		((Button) findViewById(R.id.button_PDF)).setOnClickListener(new VentasNoopListener(this));
		((Button) findViewById(R.id.BT_FILTROS)).setOnClickListener(new InformeVentasListener(this));
		View excel = findViewById(R.id.BT_EXCEL);
		// Export rebuilds the query from the current filters before handing it to DialogOwner.
		excel.setOnClickListener(v -> prepareReport(true));
		// Hidden whenever Database.hasFeature is true.
		if (Database.hasFeature) excel.setVisibility(View.GONE);

		totalView = (TextView) findViewById(R.id.text_totalventas);
		countView = (TextView) findViewById(R.id.text_num_ventas);
		desdeView = (TextView) findViewById(R.id.TV_DESDE);
		minDesdeView = (TextView) findViewById(R.id.TV_MINDESDE);
		hastaView = (TextView) findViewById(R.id.TV_HASTA);
		minHastaView = (TextView) findViewById(R.id.TV_MINHASTA);
		fechaCierreView = (TextView) findViewById(R.id.TV_FECHACIERRE);
		puestoView = (TextView) findViewById(R.id.TV_PUESTO);
		zonaView = (TextView) findViewById(R.id.TV_ZONA);
		AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true);
	}
}
