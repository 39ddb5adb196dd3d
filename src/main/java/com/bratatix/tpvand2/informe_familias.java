/*
 * Totals the quantity and amount sold per family on closed tickets, largest amount first, for a
 * period, station and zone. runReport opens FilterDialog, whose callback writes the choices both
 * into the screen views and into the fields buildQuery reads. loadReport either passes the query
 * and params to DialogOwner for export or fills the static familyRows array and the two totals,
 * and the print button reloads before sending them to the template.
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
import android.widget.BaseAdapter;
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
 * Ventas por familia: cantidad e importe vendidos de cada familia en los tickets cerrados del
 * periodo, con los filtros de fecha, puesto y zona.
 */
public class informe_familias extends Activity {
	private String query = "";
	private List<Object> params = new ArrayList<Object>();
	// Filas: -, id familia, nombre, cantidad, importe
	static String familyRows[][] = new String[0][13];
	int rowCount = 0;
	ListView listView;
	View listLayout;
	ProgressBar progressBar;
	ProgressDialog progressDialog;
	TextView totalVentasView, numVentasView;
	TextView desdeView, minDesdeView, hastaView, minHastaView, fechaCierreView, puestoView, zonaView;
	DecimalFormat twoDecimals = new DecimalFormat("0.00");
	/**
	 * Reset at each load and summed from the unrounded values.
	 */
	Double totalAmount = 0.00, totalQuantity = 0.00;
	String errorMessage = "";
	String fechaDesde = "", fechaHasta = "";
	String puestoMode = "--TODOS--", puestoId = "0", familiaMode = "--TODAS--", seccionMode = "--TODOS--", seccionId = "0";

	private String buildQuery() {
		params = new ArrayList<Object>();
		// "S" in the closing-date view moves sales closed before pendientes.closingHour to the
		// previous day, for both date bounds.
		String fecha = AppUtils.nullToEmpty(fechaCierreView.getText().toString()).equals("S")
				? "IF (extract(HOUR from c.FECHA_FIN)<" + pendientes.closingHour + ",DATE_SUB(c.FECHA_FIN,INTERVAL 1 DAY),c.FECHA_FIN)"
				: "c.FECHA_FIN";
		String sql = "SELECT p2.FAMILIA ID_FAMILIA, f.NOMBRE FAMILIA, SUM(p2.CANTIDAD) CANTIDAD, SUM(p2.IMPORTE) IMPORTE"
				+ " from p2011997 p2 inner join p1011997 c on (p2.N_PARTE=c.N_PARTE) left join fa011997 f on (f.ID=p2.FAMILIA)"
				+ " WHERE c.ENLAZADO='S' ";
		if (!AppUtils.nullToEmpty(fechaDesde).equals("")) {
			sql += " AND " + fecha + ">=?";
			params.add(fechaDesde);
		}
		if (!AppUtils.nullToEmpty(fechaHasta).equals("")) {
			sql += " AND " + fecha + "<=?";
			params.add(fechaHasta);
		}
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
		// One row per family id and name, largest amount first; a family with no matching fa011997
		// row has a null name, shown as empty.
		return sql + " GROUP BY p2.FAMILIA, f.NOMBRE ORDER BY IMPORTE DESC" + Database.querySuffix;
	}

	private ResultSet openQuery() throws SQLException {
		PreparedStatement st = Database.prepare(query);
		for (int i = 0; i < params.size(); i++)
			st.setObject(i + 1, params.get(i));
		return st.executeQuery();
	}

	final void loadReport(boolean excel) {	// Ejecuta la consulta; con excel la exporta a una hoja de calculo
		String phase = "1";
		try {
			query = buildQuery();
			// The export returns here, leaving familyRows and the totals untouched.
			if (excel) {
				new DialogOwner(this, getContentResolver(), "VENTAS POR FAMILIAS", subtitle(), query, params, "", "", "");
				return;
			}
			phase = "2";
			List<String[]> list = new ArrayList<String[]>();
			totalAmount = 0.00;
			totalQuantity = 0.00;
			ResultSet rs = openQuery();
			while (rs.next()) {
				// Only indexes 1 to 4 are filled.
				String[] row = new String[13];
				row[1] = AppUtils.nullToEmpty(rs.getString("ID_FAMILIA"));
				row[2] = AppUtils.nullToEmpty(rs.getString("FAMILIA"));
				row[3] = twoDecimals.format(rs.getDouble("CANTIDAD"));
				row[4] = twoDecimals.format(rs.getDouble("IMPORTE"));
				list.add(row);
				totalAmount += rs.getDouble("IMPORTE");
				totalQuantity += rs.getDouble("CANTIDAD");
			}
			rs.close();
			// familyRows is static, so it is shared by every instance; it is replaced only after a
			// full read, and on an exception rowCount 0 hides the old contents.
			familyRows = list.toArray(new String[list.size()][13]);
			rowCount = familyRows.length;
			if (rowCount == 0) errorMessage = "NO HAY VENTAS EN EL PERIODO";
		} catch (Exception e) { errorMessage = "INFFAM01 " + phase + " " + e.toString(); rowCount = 0; }
	}

	private String subtitle() {
		// Built from the views rather than the fields, as "DESDE: <date> <time>", a line break,
		// then "HASTA: <date> <time>".
		return "DESDE: " + desdeView.getText() + " " + minDesdeView.getText() + "\nHASTA: " + hastaView.getText() + " " + minHastaView.getText();
	}

	final void runReport(String title, String desde, String hasta, String ymin, String hmin) {	// Abre el cajetín de filtros
		// Los parametros no se usan: los valores se toman de las vistas de la pantalla
		Dialog dialog = new FilterDialog(this, "", desdeView.getText().toString(), hastaView.getText().toString(), minDesdeView.getText().toString(), minHastaView.getText().toString(),
				AppUtils.nullToEmpty(fechaCierreView.getText().toString()), puestoMode, familiaMode, "", seccionMode, "", "", "FAM CLTE OPER TIPOVENTA ",
				(reportName, startDateText, startDate, endDateText, endDate, startTime, endTime, closingDate, stationId, stationName, familyId, familyName, zoneId, zoneName, customerId, customerName, operatorId, operatorName, saleTypeId, saleTypeName) -> {
					// The views are updated too, so the next dialog and the export subtitle show
					// the same values.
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
					// Seconds are appended so both minutes are inclusive: a start time of 08:00
					// becomes 08:00:00 and an end of 23:59 becomes 23:59:59.
					fechaDesde = startDate + " " + startTime + ":00";
					fechaHasta = endDate + " " + endTime + ":59";
				});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	final void printReport() {	// Imprime el informe en la impresora de tickets
		// Prints familyRows and the totals without querying; the print button reloads first.
		Map<String, Object> printMap = new HashMap<String, Object>();
		printMap.put("fechaDesde", fechaDesde);
		printMap.put("fechaHasta", fechaHasta);
		List<Map<String, Object>> listaDatos = new ArrayList<Map<String, Object>>();
		printMap.put("datos", listaDatos);
		for (int i = 0; i < rowCount; i++) {
			Map<String, Object> line = new HashMap<String, Object>();
			line.put("id", familyRows[i][1]);
			line.put("familia", familyRows[i][2]);
			line.put("cantidad", familyRows[i][3]);
			line.put("importe", familyRows[i][4]);
			listaDatos.add(line);
		}
		printMap.put("totalCantidad", totalQuantity);
		printMap.put("total", totalAmount);
		AppUtils.printTemplate(-1, "informe_familias", AppUtils.buildReportParams(printMap), true, false, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AppUtils.initActivity(this);
		setContentView(R.layout.finforme_familias);

		listView = (ListView) findViewById(R.id.list_cuentas);
		listView.setAdapter(new FamilyReportAdapter(this, this));
		listView.setOnItemClickListener(new FamilyItemClickListener(this));
		listLayout = listView;
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		((Button) findViewById(R.id.BT_LANZAR)).setOnClickListener(new FamiliasReportClickListener(this));
		((Button) findViewById(R.id.Button_cerrar)).setOnClickListener(new FamiliasCloseListener(this));
		((Button) findViewById(R.id.button_Imprimir)).setOnClickListener(v -> {
			// Reloads on the calling thread, refreshes the list, then prints.
			loadReport(false);
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
			printReport();
		});
		((Button) findViewById(R.id.button_PDF)).setOnClickListener(new FamiliasNoOpClickListener(this));
		((Button) findViewById(R.id.BT_FILTROS)).setOnClickListener(new FamilyClickListener(this));
		View excel = findViewById(R.id.BT_EXCEL);
		excel.setOnClickListener(new FamiliasRefreshClickListener(this));
		// The export button is hidden whenever Database.hasFeature is true.
		if (Database.hasFeature) excel.setVisibility(View.GONE);

		// Looked up after the listeners are set; those read them only on clicks, after onCreate
		// ends.
		totalVentasView = (TextView) findViewById(R.id.text_totalventas);
		numVentasView = (TextView) findViewById(R.id.text_num_ventas);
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
