/*
 * Lists discounted sale lines from closed tickets, one per line or grouped by ticket, day or month
 * according to reportType, with gross, discount and charged amounts. buildQuery turns the filter
 * fields and the closing-date flag into SQL and an ordered params list; loadData either hands them
 * to DialogOwner for export or reads the result into the static rows array, shared by all
 * instances, while summing three totals. refreshList clears rows and starts DiscountsLoader, and
 * the print button reloads on the calling thread before printing. Filters arrive through
 * DescuentosCallback from FilterDialog, and setFiltered(false) clears them.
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
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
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
 * Descuentos: las lineas vendidas con descuento en los tickets cerrados, linea a linea (DETALLE),
 * por ticket (TICKET), por dia (DIA) o por mes (MES): importe sin descuento, descuento e importe
 * cobrado.
 */
public class informe_descuentos extends Activity {
	private String query = "";
	private List<Object> params = new ArrayList<Object>();
	// Filas: tipo, periodo, importe, sala, mesa, operario, cliente, numero, descripcion, cantidad,
	// puesto, -, precio, % descuento, -, importe del descuento
	static String rows[][] = new String[0][16];
	int rowCount = 0;
	/**
	 * One of DETALLE, TICKET, DIA or MES; it picks the grouping in buildQuery, is written into the
	 * SQL as the TIPO literal and fills row[0]; any other value groups line by line.
	 */
	String reportType = "DETALLE";
	ListView listView;
	View resultLayout;
	ProgressBar progressBar;
	ProgressDialog loadingDialog;
	RadioButton detailRadio, ticketRadio, dayRadio, monthRadio;
	CheckBox detailCheck, expandedCheck;
	TextView totalView, countView, averageView;
	TextView dateFromView, timeFromView, dateToView, timeToView, descriptionView, articleView, groupView;
	DecimalFormat decimalFormat = new DecimalFormat("0.00");
	/**
	 * Reset at the start of each load and accumulated from the unrounded column values.
	 */
	Double sumBase = 0.00, sumDiscount = 0.00, sumTotal = 0.00;
	String message = "";
	// Filtros elegidos en FilterDialog (DescuentosCallback): puesto (articleId, operatorId),
	// familia (userName), zona (articleName, groupName), cliente (userId, groupId) y el periodo
	String articleId = "0", operatorId = "--TODOS--", userName = "--TODAS--", articleName = "0", groupName = "--TODOS--", userId = "0", groupId = "--TODOS--";
	String fromDateTime = "", toDateTime = "";

	private String buildQuery() {
		params = new ArrayList<Object>();
		// With "S" in the closing-date view, a sale closed before pendientes.closingHour counts on
		// the previous day; e.g. if that hour were 6, a ticket closed at 03:00 falls on the day
		// before. The same expression drives the date bounds and the DIA and MES grouping.
		String fecha = AppUtils.nullToEmpty(descriptionView.getText().toString()).equals("S")
				? "IF (extract(HOUR from c.FECHA_FIN)<" + pendientes.closingHour + ",DATE_SUB(c.FECHA_FIN,INTERVAL 1 DAY),c.FECHA_FIN)"
				: "c.FECHA_FIN";
		// For DETALLE and TICKET the period is the closing time to the minute.
		String periodo = "DATE_FORMAT(c.FECHA_FIN, '%d/%m/%Y %H:%i')";
		String group = "";
		if (reportType.equals("TICKET")) group = " GROUP BY c.N_PARTE";
		// DIA groups by dd/mm/yyyy and MES by mm/yyyy of the adjusted date; ORDER BY FECHA then
		// sorts each group by its earliest ticket.
		if (reportType.equals("DIA")) { periodo = "DATE_FORMAT(" + fecha + ", '%d/%m/%Y')"; group = " GROUP BY PERIODO"; }
		if (reportType.equals("MES")) { periodo = "DATE_FORMAT(" + fecha + ", '%m/%Y')"; group = " GROUP BY PERIODO"; }
		// BRUTO is price times quantity and IMP_DCTO that minus the amount charged; e.g. 2 units
		// at 5.00 charged 9.00 give BRUTO 10.00 and IMP_DCTO 1.00. Only lines of closed tickets
		// (ENLAZADO='S') with either discount field non-zero are read.
		String sql = "SELECT '" + reportType + "' TIPO, " + periodo + " PERIODO, MIN(c.FECHA_FIN) FECHA, SUM(p2.IMPORTE) IMPORTE,"
				+ " MAX(zn.NOMBRE) SALA, MAX(ms.NUMERO) MESA, MAX(op.NOMBRE) OPERARIO, MAX(cli.NOMBRE) CLIENTE, MAX(c.NUMERO) NUMERO,"
				+ " MAX(p2.DESCRIP) DESCRIP, SUM(p2.CANTIDAD) CANTIDAD, MAX(c.ID_PUESTO) PUESTO, MAX(p2.PRE_VENT) PRECIO,"
				+ " MAX(p2.DESCUENTO) DCTO, SUM(p2.PRE_VENT*p2.CANTIDAD) BRUTO, SUM(p2.PRE_VENT*p2.CANTIDAD-p2.IMPORTE) IMP_DCTO"
				+ " from p2011997 p2 inner join p1011997 c on (p2.N_PARTE=c.N_PARTE) left join zonas zn on (zn.ID=c.ID_SECCION)"
				+ " left join mesas ms on (ms.ID=c.ID_SINTOMA) left join cl011997 op on (op.ID=c.ID_DEFECTO) left join cl011997 cli on (cli.ID=c.CODCLIENTE)"
				+ " WHERE c.ENLAZADO='S' AND (p2.DESCUENTO<>0 OR p2.DESCUENTO2<>0) ";
		if (!AppUtils.nullToEmpty(fromDateTime).equals("")) {
			// The bounds compare against the adjusted date, so they follow the closing-date mode
			// too.
			sql += " AND " + fecha + ">=?";
			params.add(fromDateTime);
		}
		if (!AppUtils.nullToEmpty(toDateTime).equals("")) {
			sql += " AND " + fecha + "<=?";
			params.add(toDateTime);
		}
		// "--EN CIERRE--" limits to the stations in pendientes.closingPuestoIds, placed into the
		// SQL as a list; if that list is empty no station filter applies.
		if (operatorId.equals("--EN CIERRE--")) {
			if (!AppUtils.nullToEmpty(pendientes.closingPuestoIds).equals(""))
				sql += " AND c.ID_PUESTO IN (" + pendientes.closingPuestoIds + ")";
		} else if (!operatorId.equals("--TODOS--")) {
			// A single station binds articleId, while operatorId holds the choice's name.
			sql += " AND c.ID_PUESTO=?";
			params.add(articleId);
		}
		if (!groupName.equals("--TODOS--")) {
			// A chosen zone binds articleName as the section id.
			sql += " AND c.ID_SECCION=?";
			params.add(articleName);
		}
		// A customer filter needs groupId not to be a "--" placeholder and userId to be neither
		// "0" nor empty.
		if (!groupId.startsWith("--") && !AppUtils.nullToEmpty(userId).equals("0") && !AppUtils.nullToEmpty(userId).equals("")) {
			sql += " AND c.CODCLIENTE=?";
			params.add(userId);
		}
		// With no grouping chosen (DETALLE or an unknown type) each sale line is its own row.
		if (group.equals("")) group = " GROUP BY p2.NUM";
		// E.g. DIA with only a start date and all stations gives params [fromDateTime] and SQL
		// ending "...>=? GROUP BY PERIODO ORDER BY FECHA".
		return sql + group + " ORDER BY FECHA" + Database.querySuffix;
	}

	private ResultSet openQuery() throws SQLException {
		PreparedStatement st = Database.prepare(query);
		for (int i = 0; i < params.size(); i++)
			st.setObject(i + 1, params.get(i));
		return st.executeQuery();
	}

	final void loadData(Boolean excel) {	// Ejecuta la consulta; con excel la exporta a una hoja de calculo
		String phase = "1";
		try {
			query = buildQuery();
			// The export receives query and params and returns here, leaving rows and the totals
			// untouched.
			if (excel) {
				new DialogOwner(this, getContentResolver(), "DESCUENTOS", "DESDE: " + dateFromView.getText() + " " + timeFromView.getText() + "\nHASTA: " + dateToView.getText() + " " + timeToView.getText(),
						query, params, "PERIODO,NUMERO,SALA,MESA,OPERARIO,CLIENTE,DESCRIP,CANTIDAD,PRECIO,DCTO,BRUTO,IMP_DCTO,IMPORTE", "", "");
				return;
			}
			phase = "2";
			List<String[]> list = new ArrayList<String[]>();
			// Totals restart at zero so a reload does not add to the previous run.
			sumBase = sumDiscount = sumTotal = 0.00;
			ResultSet rs = openQuery();
			while (rs.next()) {
				String[] row = new String[16];
				// Index 11 is never filled and stays null.
				row[0] = reportType;
				row[1] = AppUtils.nullToEmpty(rs.getString("PERIODO"));
				row[2] = decimalFormat.format(rs.getDouble("IMPORTE"));
				row[3] = AppUtils.nullToEmpty(rs.getString("SALA"));
				row[4] = AppUtils.nullToEmpty(rs.getString("MESA"));
				row[5] = AppUtils.nullToEmpty(rs.getString("OPERARIO"));
				row[6] = AppUtils.nullToEmpty(rs.getString("CLIENTE"));
				row[7] = AppUtils.nullToEmpty(rs.getString("NUMERO"));
				row[8] = AppUtils.nullToEmpty(rs.getString("DESCRIP"));
				row[9] = decimalFormat.format(rs.getDouble("CANTIDAD"));
				row[10] = AppUtils.nullToEmpty(rs.getString("PUESTO"));
				row[12] = decimalFormat.format(rs.getDouble("PRECIO"));
				row[13] = decimalFormat.format(rs.getDouble("DCTO"));
				row[14] = decimalFormat.format(rs.getDouble("BRUTO"));
				row[15] = decimalFormat.format(rs.getDouble("IMP_DCTO"));
				list.add(row);
				// Totals use the raw doubles, so they can differ by a cent from the sum of the
				// rounded strings shown.
				sumBase += rs.getDouble("BRUTO");
				sumDiscount += rs.getDouble("IMP_DCTO");
				sumTotal += rs.getDouble("IMPORTE");
			}
			rs.close();
			// rows is replaced only after every row is read; on an exception rowCount 0 hides
			// whatever it held.
			rows = list.toArray(new String[list.size()][16]);
			rowCount = rows.length;
			if (rowCount == 0) message = "NO HAY DESCUENTOS EN EL PERIODO";
		} catch (Exception e) { message = "INFDCTO01 " + phase + " " + e.toString(); rowCount = 0; }
	}

	final void loadReport(String title, String desde, String hasta, String ymin, String hmin) {	// Abre el cajetín de filtros
		// Los parametros no se usan: los valores se toman de las vistas de la pantalla
		Dialog dialog = new FilterDialog(this, "", dateFromView.getText().toString(), dateToView.getText().toString(), timeFromView.getText().toString(), timeToView.getText().toString(),
				AppUtils.nullToEmpty(descriptionView.getText().toString()), operatorId, userName, groupId, groupName, "", "", "FAM OPER TIPOVENTA ", new DescuentosCallback(this));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	final void setFiltered(Boolean filtered) {	// Sin filtro: todos los puestos, zonas y clientes, sin periodo
		// true leaves the filters as they are; false restores the values buildQuery treats as
		// unfiltered and blanks the views, without reloading.
		if (filtered) return;
		articleId = "0"; operatorId = "--TODOS--"; userName = "--TODAS--"; articleName = "0"; groupName = "--TODOS--"; userId = "0"; groupId = "--TODOS--";
		fromDateTime = toDateTime = "";
		dateFromView.setText(""); timeFromView.setText(""); dateToView.setText(""); timeToView.setText("");
		descriptionView.setText(""); articleView.setText(""); groupView.setText("");
	}

	final void refreshList() {	// Lanza la consulta en segundo plano
		// Rows are emptied and the list hidden before DiscountsLoader starts, so nothing stale
		// shows.
		rows = new String[0][16];
		rowCount = 0;
		resultLayout.setVisibility(View.GONE);
		new DiscountsLoader(this).execute("");
	}

	final void printReport() {	// Imprime el informe en la impresora de tickets
		// Prints rows and the totals as they stand, without querying; the print button reloads
		// first.
		Map<String, Object> printMap = new HashMap<String, Object>();
		printMap.put("fechaDesde", fromDateTime);
		printMap.put("fechaHasta", toDateTime);
		printMap.put("tipo", reportType);
		List<Map<String, Object>> listaDatos = new ArrayList<Map<String, Object>>();
		printMap.put("datos", listaDatos);
		for (int i = 0; i < rowCount; i++) {
			Map<String, Object> line = new HashMap<String, Object>();
			line.put("periodo", rows[i][1]);
			line.put("numero", rows[i][7]);
			line.put("descripcion", rows[i][8]);
			line.put("importe", rows[i][2]);
			line.put("descuento", rows[i][15]);
			listaDatos.add(line);
		}
		printMap.put("totalBruto", sumBase);
		printMap.put("totalDescuento", sumDiscount);
		printMap.put("total", sumTotal);
		AppUtils.printTemplate(-1, "informe_descuentos", AppUtils.buildReportParams(printMap), true, false, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AppUtils.initActivity(this);
		setContentView(R.layout.finforme_descuentos);

		listView = (ListView) findViewById(R.id.list_cuentas);
		listView.setAdapter(new InformeDescuentosAdapter(this, this));
		listView.setOnItemClickListener(new InformeDescuentosItemListener(this));
		resultLayout = listView;
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		detailRadio = (RadioButton) findViewById(R.id.RB_DETALLE);
		ticketRadio = (RadioButton) findViewById(R.id.RB_TICKET);
		dayRadio = (RadioButton) findViewById(R.id.RB_DIA);
		monthRadio = (RadioButton) findViewById(R.id.RB_MES);
		detailCheck = (CheckBox) findViewById(R.id.CB_DETALLE);
		expandedCheck = (CheckBox) findViewById(R.id.CB_EXPANDIDO);
		// A "periodo" extra of "dias" preselects the day option; anything else, including no
		// extra, preselects detail.
		if (AppUtils.nullToEmpty(getIntent().getStringExtra("periodo")).equals("dias"))
			dayRadio.setChecked(true);
		else
			detailRadio.setChecked(true);

		((Button) findViewById(R.id.BT_LANZAR)).setOnClickListener(new DescuentosLoadClickListener(this));
		((Button) findViewById(R.id.Button_cerrar)).setOnClickListener(new InformeDescuentosFinishListener(this));
		((Button) findViewById(R.id.button_Imprimir)).setOnClickListener(v -> {
			// Reloads on the calling thread, refreshes the list, then prints.
			loadData(false);
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
			printReport();
		});
		((Button) findViewById(R.id.BT_FILTROS)).setOnClickListener(new DescuentosReportClickListener(this));
		((Button) findViewById(R.id.BT_QUITAR_FILTROS)).setOnClickListener(new DescuentosResetListener(this));
		View excel = findViewById(R.id.BT_EXCEL);
		excel.setOnClickListener(new DescuentosClickListener(this));
		// The export button is hidden whenever Database.hasFeature is true.
		if (Database.hasFeature) excel.setVisibility(View.GONE);

		// Found after the listeners are set; they are read only on clicks, after onCreate ends.
		totalView = (TextView) findViewById(R.id.text_totalventas);
		countView = (TextView) findViewById(R.id.text_descuentos);
		averageView = (TextView) findViewById(R.id.text_num_ventas);
		dateFromView = (TextView) findViewById(R.id.TV_DESDE);
		timeFromView = (TextView) findViewById(R.id.TV_MINDESDE);
		dateToView = (TextView) findViewById(R.id.TV_HASTA);
		timeToView = (TextView) findViewById(R.id.TV_MINHASTA);
		descriptionView = (TextView) findViewById(R.id.TV_FECHACIERRE);
		articleView = (TextView) findViewById(R.id.TV_PUESTO);
		groupView = (TextView) findViewById(R.id.TV_ZONA);
		AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true);
	}
}
