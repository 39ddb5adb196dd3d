/*
 * Shows a sales report that groups linked sales by hour, weekday, day or month, optionally split
 * per employee, and lists the totals on screen or sends them to printing. runQuery builds one SQL
 * string from the screen state (period, date range, closing-day shift, post and section filters,
 * sort key) and stores it in query. With print false it runs that query to fill resultRows and the
 * totals for the list adapter; with print true it hands the query to a DialogOwner. printReport
 * runs the stored query again, so runQuery must have run first. onCreate wires the views to
 * listener classes that receive this activity.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class informe_vtasperiodo extends Activity {
	/**
	 * Rebuilt from empty on every runQuery, so date bounds never pile up across runs.
	 */
	private String filterClause = "";
	/**
	 * Chooses the PERIODO expression and ordering: "hora", "diasemana", "dia" or "mes"; replaced
	 * by the intent extra "periodo" when present.
	 */
	private String periodo = "hora";
	/**
	 * Static, so the last chosen sort ("PERIODO", "IMPORTE" or "CANTIDAD") is kept for the next
	 * instance of this screen.
	 */
	static String sortKey = "PERIODO";
	private static String lastError;
	/**
	 * Static copies of the date view texts, taken on each runQuery.
	 */
	private static String desdeText, hastaText;
	/**
	 * Last built SQL, reused by printReport.
	 */
	private String query;
	ListView listCuentas;
	Button lanzarButton;
	TextView totalVentasView,numVentasView;
	private TextView periodoView;
	TextView empleadoView;
	TextView desdeView,minDesdeView,hastaView,minHastaView,fechaCierreView,puestoView,zonaView;
	/**
	 * Replaced in each on-screen run by an array sized to the row count; columns 1 to 4 hold
	 * period label, formatted amount, sale count and employee name.
	 */
	static String resultRows[][]=new String[1000][13];
	int rowCount=0;
	ProgressDialog progressDialog;
	DecimalFormat twoDecimals = new DecimalFormat("0.00");
	private String idCierre = "0";
	/**
	 * Reset at the start of each runQuery and summed over the returned rows.
	 */
	Double totalAmount = 0.00;
	Integer totalCount = 0;
	ProgressBar progressBar;
	
	/**
	 * An empty or null date applies no bound; the text is placed inside a quoted SQL literal.
	 */
	String fechaDesde = "", fechaHasta = "", errorMessage = "";
	/**
	 * Set to "EMPLEADOS" when the intent extra "empleados" is "S"; this adds the employee column,
	 * join and grouping.
	 */
	String empleadosMode = "";
	
	String puestoMode = "--TODOS--", puestoId = "0", seccionMode = "--TODOS--", seccionId = "0";

	
	/**
	 * Exceptions are caught and stored in errorMessage and lastError with the phase marker reached
	 * ("1" to "10"), so callers must check errorMessage rather than expect a throw.
	 */
	final void runQuery( Boolean print ) {	// Ejecuta la consulta
		String phase = "";
		rowCount = 0;
		totalAmount = 0.00;
		totalCount=0;
		try
		{
			phase = "1";
			String periodSelect = "";
			// periodSelect -> select adicional por campos agrupados
			
			
			if (AppUtils.nullToEmpty(periodo).equals("")) periodSelect = "HOUR(c.FECHA_FIN) as PERIODO, ";
			if (AppUtils.nullToEmpty(periodo).equals("hora")) periodSelect = "HOUR(c.FECHA_FIN) as PERIODO, ";
			// With the closing-date flag "S", sales ending before pendientes.closingHour count for
			// the previous day: with closing hour 6, a sale at 02:30 on Tuesday groups as Monday.
			// WEEKDAY returns 0 for Monday to 6 for Sunday, which translatePeriod turns into
			// names.
			if (AppUtils.nullToEmpty(periodo).equals("diasemana")) periodSelect = (AppUtils.nullToEmpty(fechaCierreView.getText().toString()).equals("S")?"WEEKDAY(IF (extract(HOUR from c.FECHA_FIN)<"+pendientes.closingHour+",DATE_SUB(c.FECHA_FIN,INTERVAL 1 DAY),c.FECHA_FIN)) as PERIODO, ":"WEEKDAY(c.FECHA_FIN) as PERIODO, ");	
			if (AppUtils.nullToEmpty(periodo).equals("mes")) periodSelect = (AppUtils.nullToEmpty(fechaCierreView.getText().toString()).equals("S")?"DATE_FORMAT(IF (extract(HOUR from c.FECHA_FIN)<"+pendientes.closingHour+",DATE_SUB(c.FECHA_FIN,INTERVAL 1 DAY),c.FECHA_FIN), '%m/%Y') as PERIODO, ":"DATE_FORMAT(c.FECHA_FIN, '%m/%Y') as PERIODO, ");
			// Same shift as above, formatted as day/month/year so each business day forms one
			// group.
			if (AppUtils.nullToEmpty(periodo).equals("dia")) periodSelect = (AppUtils.nullToEmpty(fechaCierreView.getText().toString()).equals("S")?"DATE_FORMAT(IF (extract(HOUR from c.FECHA_FIN)<"+pendientes.closingHour+",DATE_SUB(c.FECHA_FIN,INTERVAL 1 DAY),c.FECHA_FIN), '%d/%m/%Y') as PERIODO, ":"DATE_FORMAT(c.FECHA_FIN, '%d/%m/%Y') as PERIODO, ");
			
			String employeeSelect = "", employeeJoin = "";
			// The left join keeps sales with no matching employee row; their EMPLEADO comes back
			// null.
			if (empleadosMode.equals("EMPLEADOS")) {
				employeeSelect = "cl.NOMBRE as EMPLEADO,";
				employeeJoin = "left join cl011997 cl on (c.ID_DEFECTO=cl.ID) ";
			}
				
			
			// Only rows with ENLAZADO='S' are counted; IMPORTE sums TOTAL and VECES counts N_PARTE
			// per group.
			query = "SELECT " + periodSelect + employeeSelect + " SUM(TOTAL) IMPORTE, COUNT(N_PARTE) VECES from p1011997 c " + employeeJoin + " WHERE c.ENLAZADO='S' ";
			
			phase = "2";
			
			filterClause = "";
			
			// The date bounds use the same shifted expression as the grouping, so a filtered day
			// matches the grouped day.
			if ( fechaDesde != null && !fechaDesde.equals("") ) {
				if (AppUtils.nullToEmpty(fechaCierreView.getText().toString()).equals("S")) 
					filterClause += " AND IF (extract(HOUR from c.FECHA_FIN)<"+pendientes.closingHour+",DATE_SUB(c.FECHA_FIN,INTERVAL 1 DAY),c.FECHA_FIN) >='" + fechaDesde + "'";
				else
					filterClause += " AND c.FECHA_FIN >='" + fechaDesde + "'";
			}
			if ( fechaHasta != null && !fechaHasta.equals("") ) {
				if (AppUtils.nullToEmpty(fechaCierreView.getText().toString()).equals("S")) 
					filterClause += " AND IF (extract(HOUR from c.FECHA_FIN)<"+pendientes.closingHour+",DATE_SUB(c.FECHA_FIN,INTERVAL 1 DAY),c.FECHA_FIN) <='" + fechaHasta + "'";
				else
					filterClause += " AND c.FECHA_FIN <='" + fechaHasta + "'";
			}
			
			phase = "3";
			
			// In "--EN CIERRE--" mode an empty closingPuestoIds list adds no post filter at all.
			String sPuesto = (puestoMode.equals("--TODOS--")? " " : (puestoMode.equals("--EN CIERRE--")? (AppUtils.nullToEmpty(pendientes.closingPuestoIds).equals("") ? "" : " AND c.ID_PUESTO IN (" +pendientes.closingPuestoIds+ ")") : " AND c.ID_PUESTO=" + puestoId + " "));	
			
			String sSeccion = (seccionMode.equals("--TODOS--")? " " : " AND c.ID_SECCION=" + seccionId + " ");
				

			desdeText = desdeView.getText().toString();
			hastaText = hastaView.getText().toString();
			
			query += " " + filterClause + " ";
			String employeeGroupBy = "";
			// Grouping also by ID_DEFECTO gives one row per employee and period, so one period can
			// occur in several rows.
			if (empleadosMode.equals("EMPLEADOS")) employeeGroupBy = "ID_DEFECTO,";

			query += sPuesto + sSeccion;
			
			
			// Ordering uses the raw FECHA_FIN, not the shifted expression, and a different form
			// per period type.
			if (sortKey.equals("PERIODO")) {					
				if (AppUtils.nullToEmpty(periodo).equals("hora"))
		    		query += " GROUP BY " + employeeGroupBy + "PERIODO ORDER BY HOUR(FECHA_FIN)";
		    	if (AppUtils.nullToEmpty(periodo).equals("dia"))
		    		query += " GROUP BY " + employeeGroupBy + "PERIODO ORDER BY FECHA_FIN";
		    	if (AppUtils.nullToEmpty(periodo).equals("diasemana"))
		    		query += " GROUP BY " + employeeGroupBy + "PERIODO ORDER BY WEEKDAY(FECHA_FIN)";	
		    	if (AppUtils.nullToEmpty(periodo).equals("mes"))
		    		query += " GROUP BY " + employeeGroupBy + "PERIODO ORDER BY FECHA_FIN";
				
		    }
		    // Amount and count sorts are descending, largest first.
		    if (sortKey.equals("IMPORTE"))
		    	query += " GROUP BY " + employeeGroupBy + "PERIODO ORDER BY IMPORTE DESC";
		    if (sortKey.equals("CANTIDAD"))
		    	query += " GROUP BY " + employeeGroupBy + "PERIODO ORDER BY VECES DESC";  
				  
			phase = "4";
			
			// The suffix is appended after GROUP BY and ORDER BY.
			query += Database.querySuffix; 
			
			if (!print) {
				// Primera pasada: cuenta las filas para dimensionar la tabla de resultados
				ResultSet rs = informes.bd.executeQuery(query);
				Integer i=0;
				while (rs.next())
					i++;
				
				phase = "5";
				
				// The query is run again because the counting pass has already consumed the first
				// result set.
				rs = informes.bd.executeQuery(query);		// Ejecuta la consulta
				resultRows = new String[i][13];				
				rowCount = 0;
				i=0;
				// With no rows the loop is skipped, leaving rowCount 0 and an empty resultRows.
				if(rs.isBeforeFirst()) {					
					while (rs.next()) {
														
						rowCount++;
						// Example in weekday mode: PERIODO "2" is stored as "MIERCOLES".
						resultRows[i][1] = translatePeriod(AppUtils.nullToEmpty(rs.getString("PERIODO")));
						resultRows[i][2] = twoDecimals.format(rs.getDouble("IMPORTE"));
						resultRows[i][3] = rs.getString("VECES");
						if (empleadosMode.equals("EMPLEADOS"))
							resultRows[i][4] = rs.getString("EMPLEADO"); 
						else
							resultRows[i][4] = "";
						// totalCount counts groups, not sales; the number of sales per group is in
						// VECES.
						totalAmount += rs.getDouble("IMPORTE");
						totalCount += 1;
					    i++;
					}
				}
				
				phase = "10";
				rs.close();
				
			} else {
				
				// Title is built from the period, e.g. "VENTAS POR DIA"; the subtitle joins each
				// date with its minutes view.
				final ContentResolver contentResolver = getContentResolver();
				String reportTitle = "";
				if (empleadosMode.equals("EMPLEADOS"))
					reportTitle = "VENTAS EMPLEADOS POR " + periodo.toUpperCase();
				else
					reportTitle = "VENTAS POR " + periodo.toUpperCase();
		    	String subReportSubtitle;
				subReportSubtitle = "DESDE: " + desdeView.getText().toString()+ " " + minDesdeView.getText().toString() + "\nHASTA: " + hastaView.getText().toString()+ " " + minHastaView.getText().toString();
				
				new DialogOwner(informe_vtasperiodo.this, contentResolver, reportTitle, subReportSubtitle, 
						query, "", "", "");

			}
			
			
		} catch (Exception e) { errorMessage = lastError = "INF004XSW22MY " + phase + " " + e.toString(); }
	}
	/**
	 * Passes the current closing-date flag, post and section modes and the field list to
	 * FilterDialog, with a VtasPeriodoFieldsFiller bound to this activity.
	 */
	final void openFilters(String title, String desde, String hasta, String ymin, String hmin) {	// Abre el cajetín de filtros sobre el diario
		// Los parametros no se usan: los valores se toman de las vistas de la pantalla
		String chkCierre = AppUtils.nullToEmpty(fechaCierreView.getText().toString());					
		Dialog dialog2 = new FilterDialog(this, "", desdeView.getText().toString(), hastaView.getText().toString(), minDesdeView.getText().toString(), minHastaView.getText().toString(), chkCierre, puestoMode, defaultAllLabel, "", seccionMode, "", "", "FAM CLTE OPER TIPOVENTA ", new VtasPeriodoFieldsFiller(this));
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.show();
	}
	
	/**
	 * Maps weekday numbers only when this.periodo is "diasemana"; any other value, or any other
	 * mode, is returned unchanged. The argument must be non-null because equals is called on it.
	 */
	private String translatePeriod(String periodo) {
		if (AppUtils.nullToEmpty(this.periodo).equals("diasemana")) {
			periodo = ((periodo.equals("0")) ? "LUNES" : periodo);	
			periodo = ((periodo.equals("1")) ? "MARTES" : periodo);
			periodo = ((periodo.equals("2")) ? "MIERCOLES" : periodo);
			periodo = ((periodo.equals("3")) ? "JUEVES" : periodo);
			periodo = ((periodo.equals("4")) ? "VIERNES" : periodo);
			periodo = ((periodo.equals("5")) ? "SABADO" : periodo);
			periodo = ((periodo.equals("6")) ? "DOMINGO" : periodo);	
		}
		
		return periodo;
		
	}
	
	/**
	 * Label passed to FilterDialog.
	 */
	String defaultAllLabel = "--TODAS--";
	
	/**
	 * Only consecutive rows with the same translated period are merged into one block whose
	 * "total" accumulates: rows LUNES 10.00 and LUNES 5.50 give one block with two details and
	 * total 15.5. Under an amount or count sort the same period can therefore appear in several
	 * blocks.
	 */
	final void printReport() throws SQLException
	{	// Imprime un informe del TPV
		Map<String, Object> printMap = new HashMap<String, Object>();	// Mapa usado como parametros para la impresora
		printMap.put("fechaDesde", fechaDesde);											
		printMap.put("fechaHasta", fechaHasta);
		printMap.put("nombrePeriodo", periodoView.getText().toString());
		List<Map<String,Object>> listaDatos = new ArrayList<Map<String,Object>>();
		printMap.put("datos", listaDatos);
		
		ResultSet rs = informes.bd.executeQuery(query);			
		
		
		Map<String,Object> printParams = AppUtils.buildReportParams(printMap);
		// A null result set ends the method without printing.
		if (rs == null) {
			return;
		}
		Map<String,Object> block = null;
		Map<String,Object> subBlock = null;
		ArrayList<Map<String,Object>> auxBlock = null;
		String periodo = null;
		Double tperiodo = 0.0;
		while (rs.next()) {
			String localPeriodo = translatePeriod(rs.getString("PERIODO"));	
			if (!localPeriodo.equals(periodo)) {					
				block = new HashMap<String, Object>();
				listaDatos.add(block);
				auxBlock = new ArrayList<Map<String,Object>>();
				block.put("periodo", localPeriodo);
				block.put("detalles", auxBlock);
				periodo = localPeriodo;		
				tperiodo = 0.0;
			}
			subBlock = new HashMap<String, Object>();						
			auxBlock.add(subBlock);
			double importe = rs.getDouble("IMPORTE");
			tperiodo += importe;
			subBlock.put("total",importe);
			block.put("total",tperiodo);
		}
		
		rs.close();
		// Prints the "informe_vtasperiodo" template with the params built from printMap.
		AppUtils.printTemplate(-1, "informe_vtasperiodo", printParams, true, false, false);
	}
	
	/**
	 * On RESULT_OK with extras, stores the returned id_cierre, reruns the on-screen query and
	 * refreshes the list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	// Procesa la respuesta a llamadas a otros activities
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {		
			Bundle extras = data.getExtras();
	        if (extras != null) {
	        	idCierre = extras.getString("id_cierre");	
	        	idCierre = "" + idCierre;	        	
	        	runQuery(false);	        	
	        }					
			((BaseAdapter) listCuentas.getAdapter()).notifyDataSetChanged();
		}		
	}
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// The no-title feature must be requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AppUtils.initActivity (this);
		if (!pendientes.deviceModel.contains("3nod-AJS")) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		setContentView(R.layout.finforme_vtasperiodo);				
		// On devices whose model contains "3nod-AJS" the root layout is sized to the screen width
		// and the report window height.
		if (pendientes.deviceModel.contains("3nod-AJS")) {	
			LinearLayout llP = (LinearLayout)findViewById(R.id.LinearLayout01);
			FrameLayout.LayoutParams lLayout = new FrameLayout.LayoutParams(pendientes.screenWidth, informes.windowHeight);
			llP.setLayoutParams(lLayout);
		}
				
		// Expects the intent to carry an extras bundle; without "periodo" the default "hora"
		// stays.
		String periodoB = getIntent().getExtras().getString("periodo");
		
		if (periodoB!= null) 
			periodo = getIntent().getExtras().getString("periodo");
		
		LinearLayout llPrincipal = (LinearLayout) findViewById(R.id.LinearLayout01);
		listCuentas = (ListView)findViewById(R.id.list_cuentas);
		// The adapter and item listener receive this activity and read its result state.
		listCuentas.setAdapter(new ListRowAdapter(this, this));		
		listCuentas.setOnItemClickListener(new InformeVtasPeriodoItemListener(this));
		
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		lanzarButton = ((Button)findViewById(R.id.BT_LANZAR));
		lanzarButton.setOnClickListener(new LaunchClickListener(this));
		
		
		final Button cerrarButton = ((Button)findViewById(R.id.Button_cerrar));
		cerrarButton.setOnClickListener(new FinishClickListener3(this));
		
		TextView tv_title = (TextView)findViewById(R.id.textTitulo);		
				
		final Button btnPrint = (Button)findViewById(R.id.button_Imprimir);
		btnPrint.setOnClickListener(new InformeRefreshClickListener(this));
		
		final Button btnPdf = (Button)findViewById(R.id.button_PDF);
		btnPdf.setOnClickListener(new NoOpClickListener(this));
		
		if (getIntent().getExtras().getString("empleados") != null)
			if (AppUtils.nullToEmpty(getIntent().getExtras().getString("empleados")).equals("S"))
				empleadosMode = "EMPLEADOS";
		(empleadoView = ((TextView) findViewById(R.id.TV_EMPLEADO))).setOnClickListener(new EmpleadoClickListener(this));
		if (empleadosMode.equals("EMPLEADOS")) empleadoView.setVisibility(View.VISIBLE);
		(periodoView = ((TextView) findViewById(R.id.PERIODO))).setOnClickListener(new VtasPeriodoClickListener(this));			
		((TextView) findViewById(R.id.TV_IMPORTE)).setOnClickListener(new ImporteClickListener(this));
		((TextView) findViewById(R.id.TV_CANTIDAD)).setOnClickListener(new CantidadClickListener(this));
		
		totalVentasView = ((TextView) findViewById(R.id.text_totalventas));
		numVentasView = ((TextView) findViewById(R.id.text_num_ventas));		
		desdeView = ((TextView) findViewById(R.id.TV_DESDE));
		minDesdeView = ((TextView) findViewById(R.id.TV_MINDESDE));
		hastaView = ((TextView) findViewById(R.id.TV_HASTA));				
		minHastaView = ((TextView) findViewById(R.id.TV_MINHASTA));
		
		fechaCierreView = ((TextView) findViewById(R.id.TV_FECHACIERRE));		
		zonaView = ((TextView) findViewById(R.id.TV_ZONA));		
		puestoView = ((TextView) findViewById(R.id.TV_PUESTO));		
		
		final Button BT_FILTROS = ((Button) findViewById(R.id.BT_FILTROS));
		BT_FILTROS.setOnClickListener(new FiltrosClickListener(this));
		
		final ImageButton BT_EXCEL = ((ImageButton) findViewById(R.id.BT_EXCEL));
		BT_EXCEL.setOnClickListener(new InformeVtasPeriodoClickListener(this));
		
		// Weekday mode gets a readable title suffix; other modes append the period in upper case.
		if (AppUtils.nullToEmpty(periodo).equals("diasemana"))
			tv_title.setText(tv_title.getText()+ " DIA DE LA SEMANA");
		else
			tv_title.setText(tv_title.getText()+ " " + periodo.toUpperCase());	
					
		periodoView.setText(periodo.toUpperCase());	
		
		// Hour grouping never uses the closing-day shift, so its toggle is hidden.
		if (AppUtils.nullToEmpty(periodo).equals("hora")) {
			fechaCierreView.setVisibility(View.GONE);
		}
		
		AppUtils.styleTree(((ViewGroup) 
        ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0)), true);
		
		((LinearLayout) findViewById(R.id.LinearLayout02a)).
		setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
		
		((LinearLayout) findViewById(R.id.LinearLayout52)).
		setBackgroundColor(AppParamDefinitions.mainColor.getInt());
		
		((LinearLayout) findViewById(R.id.LY_ENCABEZADO)).
		setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
		
		((TextView) findViewById(R.id.textTitulo)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
		
		listCuentas.setBackgroundColor(AppParamDefinitions.listColor.getInt());		
		listCuentas.setCacheColorHint(AppParamDefinitions.listColor.getInt());
		
		// Button types 2, 3, 4 and 10 set a drawable, 6 uses the shared style; any other value
		// keeps the layout background.
		if (AppParamDefinitions.buttonType.getIntParsed() == 2) {
			BT_EXCEL.setBackgroundResource(R.drawable.btn_redondo02);
		}
		else if (AppParamDefinitions.buttonType.getIntParsed() == 3) {
			BT_EXCEL.setBackgroundResource(R.drawable.btn_redondo03);
		}
		else if (AppParamDefinitions.buttonType.getIntParsed() == 4) {
			BT_EXCEL.setBackgroundResource(R.drawable.btn_redondo04);
		}
		else if (AppParamDefinitions.buttonType.getIntParsed() == 6) {
			AppUtils.styleButton(BT_EXCEL);
		}
		else if (AppParamDefinitions.buttonType.getIntParsed() == 10) {
			BT_EXCEL.setBackgroundResource(R.drawable.btn_redondo10);
		}
		
		// When Database.hasFeature is set, the spreadsheet button is hidden.
		if (Database.hasFeature) {
			BT_EXCEL.setVisibility(View.GONE);
		}
				
		
		// One shared size and margin set, with no right margin, is applied to all six buttons
		// below.
		LinearLayout.LayoutParams lLayout = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth), (int)Math.round(ScreenMetrics.headerHeight));
		lLayout.setMargins(pendientes.buttonMargin, pendientes.buttonMargin, 0, pendientes.buttonMargin);		
		
		if (AppUtils.nullToEmpty("winex_pda3").toUpperCase().contains("EASYPOS")) { 
			AppUtils.styleTree((LinearLayout)findViewById(R.id.LY_ENCABEZADO), true);					
		}		
		
		lanzarButton.setLayoutParams(lLayout);
		cerrarButton.setLayoutParams(lLayout);			
		btnPrint.setLayoutParams(lLayout);
		btnPdf.setLayoutParams(lLayout);
		BT_FILTROS.setLayoutParams(lLayout);
		BT_EXCEL.setLayoutParams(lLayout);			
		
		
	} 	
}
