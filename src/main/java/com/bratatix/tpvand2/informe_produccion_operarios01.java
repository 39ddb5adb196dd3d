/*
 * Builds a production report per operator. buildQuery turns the filter fields into SQL with a
 * matching parameter list. loadData either runs that SQL to fill the shared rows array with unit
 * and amount totals, or hands it to a spreadsheet export. printReport groups those rows by
 * operator for the ticket printer. runQuery opens FilterDialog to set the filters, setFiltered
 * resets them, and runReport clears the rows and starts ProductionReportTask. buildQuery must run
 * before openQuery, because both use query and params, and the order of params must match the ?
 * placeholders.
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
 * Produccion por operario: unidades e importe de cada articulo vendido por cada operario en los
 * tickets cerrados del periodo, con los filtros de fecha, puesto, familia y zona.
 */
public class informe_produccion_operarios01 extends Activity {
	/**
	 * query and params are written together by buildQuery and read by openQuery; the n-th element
	 * of params binds the n-th ? in query.
	 */
	private String query = "";
	private List<Object> params = new ArrayList<Object>();
	// Filas: -, id articulo, articulo, cantidad, importe, operario, id operario, id familia, familia
	static String rows[][] = new String[0][13];
	int rowCount = 0;
	ListView listView;
	ProgressBar progressBar;
	ProgressDialog progressDialog;
	TextView unitsTotalView, amountTotalView;
	TextView fromTextView, typeTextView, toTextView, siteTextView, stockTextView, totalsTextView, totalAfterTextView;
	DecimalFormat decimalFormat = new DecimalFormat("0.00");
	DecimalFormat numberFormat = new DecimalFormat("0.00");
	/**
	 * Running sums from the last loadData, which printReport sends as the report totals.
	 */
	Double unitsTotal = 0.00, amountTotal = 0.00;
	/**
	 * Holds a code and phase after a failure, or a no-sales message after an empty result; nothing
	 * in this class resets it to empty.
	 */
	String errorMessage = "";
	// Filtros elegidos en FilterDialog: puesto (id, modo), familia (id, nombre), zona (id, modo) y el periodo
	String totalQty = "0", totalAmt = "--TODOS--", areaText = "0", artText = "--TODAS--", margin = "0", totalAfter = "--TODOS--";
	String periodStart = "", periodEnd = "";

	/**
	 * Starts a fresh params list on every call, so values from an earlier filter set can never
	 * shift the placeholder positions.
	 */
	private String buildQuery() {
		params = new ArrayList<Object>();
		// When the closing-date view holds S, tickets closed before pendientes.closingHour count
		// for the previous day; with closingHour 6, a ticket ended at 02:15 is compared as the day
		// before.
		String fecha = AppUtils.nullToEmpty(stockTextView.getText().toString()).equals("S")
				? "IF (extract(HOUR from c.FECHA_FIN)<" + pendientes.closingHour + ",DATE_SUB(c.FECHA_FIN,INTERVAL 1 DAY),c.FECHA_FIN)"
				: "c.FECHA_FIN";
		String sql = "SELECT p2.OPERARIO ID_OPERARIO, op.NOMBRE OPERARIO, p2.CODART ID_ARTICULO, p2.DESCRIP ARTICULO,"
				+ " p2.FAMILIA ID_FAMILIA, f.NOMBRE FAMILIA, SUM(p2.CANTIDAD) CANTIDAD, SUM(p2.IMPORTE) IMPORTE"
				+ " from p2011997 p2 inner join p1011997 c on (p2.N_PARTE=c.N_PARTE) left join cl011997 op on (op.ID=p2.OPERARIO)"
				+ " left join fa011997 f on (f.ID=p2.FAMILIA) WHERE c.ENLAZADO='S' ";
		// An empty period bound adds no condition, so with both empty every linked ticket is
		// included.
		if (!AppUtils.nullToEmpty(periodStart).equals("")) {
			sql += " AND " + fecha + ">=?";
			params.add(periodStart);
		}
		if (!AppUtils.nullToEmpty(periodEnd).equals("")) {
			sql += " AND " + fecha + "<=?";
			params.add(periodEnd);
		}
		if (totalAmt.equals("--EN CIERRE--")) {
			if (!AppUtils.nullToEmpty(pendientes.closingPuestoIds).equals(""))
				sql += " AND c.ID_PUESTO IN (" + pendientes.closingPuestoIds + ")";
		} else if (!totalAmt.equals("--TODOS--")) {
			sql += " AND c.ID_PUESTO=?";
			params.add(totalQty);
		}
		// The family and zone filters bind areaText and margin, and apply only when their display
		// names differ from the all-values sentinels.
		if (!artText.equals("--TODAS--")) {
			sql += " AND p2.FAMILIA=?";
			params.add(areaText);
		}
		if (!totalAfter.equals("--TODOS--")) {
			sql += " AND c.ID_SECCION=?";
			params.add(margin);
		}
		// Grouping by operator and article sums quantity and amount; ordering by operator name
		// keeps each operator's rows next to each other, which printReport's grouping depends on.
		return sql + " GROUP BY p2.OPERARIO, op.NOMBRE, p2.CODART, p2.DESCRIP, p2.FAMILIA, f.NOMBRE ORDER BY op.NOMBRE, IMPORTE DESC" + Database.querySuffix;
	}

	/**
	 * Binds params in list order with 1-based JDBC indices and executes, using whatever the last
	 * buildQuery left in query and params.
	 */
	private ResultSet openQuery() throws SQLException {
		PreparedStatement st = Database.prepare(query);
		for (int i = 0; i < params.size(); i++)
			st.setObject(i + 1, params.get(i));
		return st.executeQuery();
	}

	final void loadData(Boolean excel) {	// Ejecuta la consulta; con excel la exporta a una hoja de calculo
		// phase tags the error text: 1 while building or exporting the query, 2 while running and
		// reading it, giving for example INFPROD01 2 followed by the exception.
		String phase = "1";
		try {
			// Rebuilt on every load so the latest filter fields and the closing-date flag are
			// applied.
			query = buildQuery();
			if (excel) {
				// The export path passes the same query and params to DialogOwner and returns
				// without touching rows or the totals.
				new DialogOwner(this, getContentResolver(), "PRODUCCION POR OPERARIO", "DESDE: " + fromTextView.getText() + " " + typeTextView.getText() + "\nHASTA: " + toTextView.getText() + " " + siteTextView.getText(),
						query, params, "OPERARIO,ID_ARTICULO,ARTICULO,FAMILIA,CANTIDAD,IMPORTE", "", "");
				return;
			}
			phase = "2";
			List<String[]> list = new ArrayList<String[]>();
			// Totals restart at zero so repeated loads do not accumulate.
			unitsTotal = 0.00;
			amountTotal = 0.00;
			ResultSet rs = openQuery();
			while (rs.next()) {
				String[] row = new String[13];
				row[1] = AppUtils.nullToEmpty(rs.getString("ID_ARTICULO"));
				row[2] = AppUtils.nullToEmpty(rs.getString("ARTICULO"));
				// Quantity and amount stay as the driver's strings; printReport parses them back
				// with Double.parseDouble.
				row[3] = rs.getString("CANTIDAD");
				row[4] = rs.getString("IMPORTE");
				row[5] = AppUtils.nullToEmpty(rs.getString("OPERARIO"));
				row[6] = AppUtils.nullToEmpty(rs.getString("ID_OPERARIO"));
				row[7] = AppUtils.nullToEmpty(rs.getString("ID_FAMILIA"));
				row[8] = AppUtils.nullToEmpty(rs.getString("FAMILIA"));
				list.add(row);
				// getDouble gives 0 for SQL NULL, so a null sum adds nothing to the totals.
				unitsTotal += rs.getDouble("CANTIDAD");
				amountTotal += rs.getDouble("IMPORTE");
			}
			rs.close();
			// The shared array is replaced only after every row was read, so an exception while
			// reading leaves the previous rows in place while rowCount drops to 0.
			rows = list.toArray(new String[list.size()][13]);
			rowCount = rows.length;
			if (rowCount == 0) errorMessage = "NO HAY VENTAS EN EL PERIODO";
		} catch (Exception e) { errorMessage = "INFPROD01 " + phase + " " + e.toString(); rowCount = 0; }
	}

	final void runReport() {	// Lanza la consulta en segundo plano
		// Shows progress, empties rows and hides the list before starting ProductionReportTask, so
		// the old result is not visible while the new one loads.
		progressBar.setVisibility(View.VISIBLE);
		rows = new String[0][13];
		rowCount = 0;
		listView.setVisibility(View.GONE);
		new ProductionReportTask(this).execute("");
	}

	/**
	 * Preloads FilterDialog with the dates and times on screen, the closing-date flag and the
	 * current station, family and zone modes; ProduccionValuesBinder receives the choices.
	 */
	final void runQuery(String title, String desde, String hasta, String ymin, String hmin) {	// Abre el cajetín de filtros
		// Los parametros no se usan: los valores se toman de las vistas de la pantalla
		Dialog dialog = new FilterDialog(this, "", fromTextView.getText().toString(), toTextView.getText().toString(), typeTextView.getText().toString(), siteTextView.getText().toString(),
				AppUtils.nullToEmpty(stockTextView.getText().toString()), totalAmt, artText, "", totalAfter, "", "", "CLTE OPER TIPOVENTA ", new ProduccionValuesBinder(this));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	final void setFiltered(boolean filtered) {	// Sin filtro: todas las ventas, todos los puestos, familias y zonas
		// true leaves every filter as it is; false resets each mode to its all-values sentinel and
		// clears both period bounds, so buildQuery adds no filter beyond the linked-ticket
		// condition.
		if (filtered) return;
		totalQty = "0"; totalAmt = "--TODOS--"; areaText = "0"; artText = "--TODAS--"; margin = "0"; totalAfter = "--TODOS--";
		periodStart = periodEnd = "";
		// The closing-date view is not cleared, so the previous-day shift for early closings stays
		// in effect after a reset.
		fromTextView.setText(""); typeTextView.setText(""); toTextView.setText(""); siteTextView.setText("");
		totalsTextView.setText(""); totalAfterTextView.setText("");
	}

	final void printReport() {	// Imprime el informe en la impresora de tickets
		// Builds the data map for the informe_produccion_operarios01 print template from the rows
		// and totals of the last load, so loadData has to run first.
		Map<String, Object> printMap = new HashMap<String, Object>();
		printMap.put("fechaDesde", periodStart);
		printMap.put("fechaHasta", periodEnd);
		List<Map<String, Object>> listaDatos = new ArrayList<Map<String, Object>>();
		printMap.put("datos", listaDatos);
		Map<String, Object> block = null;
		List<Map<String, Object>> detalles = null;
		for (int i = 0; i < rowCount; i++) {
			// A new operator block opens whenever the operator id differs from the current
			// block's; rows with ids 3, 3, 5 give two blocks of two and one lines. The grouping
			// follows consecutive runs, so it depends on the query's ordering.
			if (block == null || !rows[i][6].equals(block.get("id"))) {
				block = new HashMap<String, Object>();
				detalles = new ArrayList<Map<String, Object>>();
				block.put("id", rows[i][6]);
				block.put("operario", rows[i][5]);
				block.put("detalles", detalles);
				listaDatos.add(block);
			}
			Map<String, Object> line = new HashMap<String, Object>();
			line.put("articulo", rows[i][2]);
			line.put("familia", rows[i][8]);
			line.put("cantidad", Double.parseDouble(rows[i][3]));
			line.put("importe", Double.parseDouble(rows[i][4]));
			detalles.add(line);
		}
		// Totals come from loadData rather than from summing the printed lines.
		printMap.put("totalUnidades", unitsTotal);
		printMap.put("total", amountTotal);
		AppUtils.printTemplate(-1, "informe_produccion_operarios01", AppUtils.buildReportParams(printMap), true, false, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AppUtils.initActivity(this);
		setContentView(R.layout.finforme_produccion_operarios01);

		listView = (ListView) findViewById(R.id.list_cuentas);
		listView.setAdapter(new OperariosRowAdapter2(this, this));
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		((Button) findViewById(R.id.BT_LANZAR)).setOnClickListener(new InformeProduccionClickListener(this));
		((Button) findViewById(R.id.Button_cerrar)).setOnClickListener(new InformeProduccionFinishListener(this));
		((Button) findViewById(R.id.button_Imprimir)).setOnClickListener(v -> {
			// The print button reloads on the UI thread before printing, so the printout reflects
			// the current filters even when the list was not refreshed.
			loadData(false);
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
			printReport();
		});
		((Button) findViewById(R.id.BT_FILTROS)).setOnClickListener(new ProductionReportRunListener(this));
		((Button) findViewById(R.id.BT_QUITAR_FILTROS)).setOnClickListener(new ProductionOperatorsClickListener(this));
		View excel = findViewById(R.id.BT_EXCEL);
		excel.setOnClickListener(new InformeProduccionClickListener2(this));
		// The spreadsheet export button is hidden whenever Database.hasFeature is true.
		if (Database.hasFeature) excel.setVisibility(View.GONE);

		unitsTotalView = (TextView) findViewById(R.id.text_num_ventas);
		amountTotalView = (TextView) findViewById(R.id.text_totalventas);
		fromTextView = (TextView) findViewById(R.id.TV_DESDE);
		typeTextView = (TextView) findViewById(R.id.TV_MINDESDE);
		toTextView = (TextView) findViewById(R.id.TV_HASTA);
		siteTextView = (TextView) findViewById(R.id.TV_MINHASTA);
		stockTextView = (TextView) findViewById(R.id.TV_FECHACIERRE);
		totalsTextView = (TextView) findViewById(R.id.TV_PUESTO);
		totalAfterTextView = (TextView) findViewById(R.id.TV_ZONA);
		AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true);
	}
}
