/*
 * Android activity that reports sold articles: it builds one SQL query over sale header rows (p1)
 * and their lines (p2), with each article's quantity and amount summed, and lets the user filter
 * and sort the result. Filter choices sit in instance fields beside the date and hour labels, and
 * the sort key sits in the static Orden; lanzarQuery combines them into Q1. In list mode the query
 * runs and its rows fill the static Clis grid. In export mode only the SQL is handed to
 * DialogOwner. The last ResultSet is kept in rs, so printing and template design need a prior list
 * run.
 */
package com.bratatix.tpvand2;

import app.dialogs2.OptionsMenuDialog;
import app.dialogs2.MenuItemListener;
import app.bd.ResultSetUtils;
import app.model.AppParamDefinitions;
import app.ui2.Logger2;
import app.ui2.SqlUtils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mysql.jdbc.ResultSetMetaData;
import com.bratatix.winex_pda3.R;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import resources.AppPaths;

import org.x3y.ainformes.backports.BasicRowProcessor;

public class informe_articulos_vendidos extends Activity {
	private static Database dbHelper;
	
	/**
	 * Static, so the chosen sort key outlives the activity instance and is reused the next time
	 * the report opens.
	 */
	static String Orden = "FAMILIA";
	private static String ETIQUETA_CONTABLE = "cliente";

	/**
	 * Rebuilt on each lanzarQuery from the date bounds and appended after the other filters, just
	 * before GROUP BY.
	 */
	private String filtros_where = "";
	/**
	 * Last full SQL, querySuffix included; in export mode this is the text handed to DialogOwner.
	 */
	private String Q1 = "";

	/**
	 * Rows read in the current run; it also drives the progress bar.
	 */
	int indAr=0;

	String sError = "";
	/**
	 * Static copy of the last error, so the message survives after this instance is gone.
	 */
	private static String sLastError;
	
	TextView puestoLabel;
	TextView zonaLabel;
	TextView fechadesdeLabel;
	TextView fechahastaLabel;
	TextView horadesdeLabel;
	TextView horahastaLabel;
	TextView fechacierreLabel;
	ListView accountList;
	private CheckBox rowCheckBox;
	ProgressDialog progressDialog;
	ProgressBar pb;
	/**
	 * Uses the default locale's symbols, so 3.5 becomes "3.50", or "3,50" where the comma is the
	 * decimal separator.
	 */
	DecimalFormat df = new DecimalFormat("0.00");

	TextView totalTV;
	TextView votals;

	/**
	 * lanzarQuery fills only columns 1, 2, 3, 4 and 8 (id, name, formatted quantity, formatted
	 * amount, family); after each list run the array is replaced by one sized to the row count.
	 */
	static String[][] Clis = new String[1000][13];

    /**
     * Raw unrounded sums of Importe and Cantidad, reset at the start of every lanzarQuery.
     */
    double ImpTotal = 0;
    double OpVentas = 0;

    String fechadesde = "";
    String fechahasta = "";

	String FiltroFamilia = "--TODAS--";
	String FiltroFamiliaIndice = "0";

	String FiltroPuesto = "--TODOS--";
	String FiltroPuestoIndice = "0";

	String FiltroCliente = "--TODOS--";
	String FiltroClienteIndice = "0";
	
	String FiltroSeccion = "--TODOS--";
	String FiltroSeccionIndice = "0";
	
	/**
	 * Kept open after the query so ImprimerInforme and disenarPlantilla can re-read it.
	 */
	ResultSet rs = null;
	
	/**
	 * With Exportar false the query runs and Clis is filled; with true the SQL is only passed on.
	 * Every exception is caught into sError, so the method never throws; a failure midway can
	 * leave Clis partly filled.
	 */
	final void lanzarQuery(Boolean Exportar) {
		// Progress first covers a fixed 20-step setup phase; its maximum becomes the row count
		// once rows are counted.
		pb.setMax(20);

		int x, y;

		// Clears every cell of whatever array Clis currently holds; after actualizarLista it is
		// 0×13, so nothing runs.
		for (x = 0; x < Clis.length; x++)
		for (y = 0; y < Clis[x].length; y++)
		Clis[x][y] = null;

		pb.setProgress(2);

    	indAr=0;
    	ImpTotal = 0;
    	OpVentas = 0;
    	
    	String qr ="";
    	
    	try{
    		
			// Header and lines are matched on part number. The LEFT JOIN keeps lines whose family
			// has no match, giving a null Familia. Lines with REPAR 2 to 5, deleted rows, empty or
			// '0' article codes and zero quantities are dropped, and headers must have
			// ENLAZADO='S'.
			qr = "SELECT p2.CODART AS Id_Articulo, p2.Descrip AS Articulo, fa.NOMBRE AS Familia, sum(p2.Cantidad) AS Cantidad, sum(p2.Importe) AS Importe"+
			" FROM p1011997 p1, p2011997 p2"+
			" LEFT JOIN fa011997 fa on fa.ID=p2.FAMILIA"+
	    	" WHERE (p2.n_PARTE=p1.N_PARTE) AND p2.REPAR<>2 AND p2.REPAR<>3 AND p2.REPAR<>4 AND p2.REPAR<>5 AND"+
			" p1.BORRADO=0 AND p1.ENLAZADO='S' AND p2.CODART<>'' AND p2.CODART<>'0' AND"+
	    	" p2.CANTIDAD<>0 AND p2.BORRADO=0 ";

    		// Sin secundarios: se excluyen las líneas combinables S2 y S7
    		if (!rowCheckBox.isChecked()){
    			qr += " AND ((p2.TIPOCOMBINABLE<>'S2' and p2.TIPOCOMBINABLE<>'S7') OR p2.TIPOCOMBINABLE IS NULL) ";
        	} 
		
			filtros_where = "";
    		
    		// When the closing label reads "S", each bound goes through the database functions
    		// with the current closing code; otherwise FECHA_FIN is compared to the quoted date. A
    		// null or empty bound adds nothing, so two empty bounds mean no date limit.
    		if (AppUtils.nullToEmpty(fechacierreLabel.getText().toString()).equals("S")) {
        		if (fechadesde!=null && !fechadesde.equals("")) filtros_where += " AND p1.FECHA_FIN >= fecha_cierre_desde("+SqlUtils.quote(pendientes.codigoCierre)+", "+SqlUtils.quote(fechadesde)+")";
        		if (fechahasta!=null && !fechahasta.equals("")) filtros_where += " AND p1.FECHA_FIN <= fecha_cierre_hasta("+SqlUtils.quote(pendientes.codigoCierre)+", "+SqlUtils.quote(fechahasta)+")";
        	} else {
        		if (fechadesde!=null && !fechadesde.equals("")) filtros_where += " AND p1.FECHA_FIN >=" + SqlUtils.quote(fechadesde);
        		if (fechahasta!=null && !fechahasta.equals("")) filtros_where += " AND p1.FECHA_FIN <=" + SqlUtils.quote(fechahasta);
        	}
    		
    		String Q2 = "";
    		String Q3 = "";
    		String Q4 = "";
    		String Q5 = "";
    		
    		// "--EN CIERRE--" limits to the closing's posts, but if closingPuestoIds is empty Q2
    		// stays empty and every post is included.
    		if (FiltroPuesto.equals("--TODOS--")) { Q2 = " "; }
    		else if (FiltroPuesto.equals("--EN CIERRE--")) {
        		if (!AppUtils.nullToEmpty(pendientes.closingPuestoIds).equals("")) {
        			Q2 = " AND p1.ID_PUESTO IN (" + pendientes.closingPuestoIds+ ")";
        		}
    		}
    		else Q2 = " AND p1.ID_PUESTO="+FiltroPuestoIndice+" ";
    		
    		if (FiltroSeccion.equals("--TODOS--")) { Q3 = " "; }
    		else Q3 = " AND p1.ID_SECCION="+FiltroSeccionIndice+" ";

    		if (FiltroFamilia.equals("--TODAS--")){ Q4 = " "; }
    		else Q4 = " AND p2.FAMILIA="+FiltroFamiliaIndice+" ";

    		if (FiltroCliente.equals("--TODOS--")){ Q5 = " "; }
    		else Q5 = " AND p1.CODCLIENTE = " + FiltroClienteIndice + " ";
    		
    		// The filters must precede filtros_where and the GROUP BY / ORDER BY tail, since the
    		// tail has to end the statement.
    		qr += Q2 + Q3 + Q4 +Q5;

    		// Q1 is only rebuilt when Orden is one of these five keys; every order groups by
    		// Id_Articulo and Articulo.
    		if (Orden.equals("FAMILIA")) Q1 = qr + filtros_where + " GROUP by Id_Articulo, Articulo ORDER by Familia, Articulo";
    		if (Orden.equals("CANTIDAD")) Q1 = qr + filtros_where + " GROUP by Id_Articulo, Articulo ORDER by Cantidad DESC, Id_Articulo, Articulo";
    		if (Orden.equals("IMPORTE")) Q1 = qr + filtros_where + " GROUP by Id_Articulo, Articulo ORDER by Importe DESC, Id_Articulo, Articulo";
    		if (Orden.equals("NOMBRE")) Q1 = qr + filtros_where + " GROUP by Id_Articulo, Articulo ORDER by Articulo, Cantidad";
    		if (Orden.equals("ID")) Q1 = qr + filtros_where + " GROUP by Id_Articulo, Articulo ORDER by Id_Articulo, Articulo";

        	pb.setProgress(7);
        		
        	// Appended after ORDER BY, so the suffix must be text valid at the very end of a
        	// statement.
        	Q1 = Q1+Database.querySuffix;

        	
    		if (!Exportar) {
    			rs= Database.query(Q1);
    	    	
    			// Counting may move the cursor; the beforeFirst below rewinds it so the loop reads
    			// from the first row.
    			int rowsCount = ResultSetUtils.countRows(rs);
    	    	
    			indAr = 0;
    	     	
    	    	// Sized exactly to the result, e.g. 37 rows give a 37×13 grid with no trailing
    	    	// null rows.
    	    	Clis = new String[rowsCount][13];

    	    	pb.setProgress(20);

    	    	y = 0;
    	    	
    	        // From here each row sets progress to the number read so far, ending at rowsCount.
    	        pb.setMax(rowsCount);
    	        
        		rs.beforeFirst();
        				        		
    	    	while (rs.next()) {
    	    		indAr++;

        	    	pb.setProgress(indAr);
    	        		
    	    		Clis[y][1] =  rs.getString("Id_Articulo"); 
    	    		Clis[y][2] =  rs.getString("Articulo"); 
    	    		Clis[y][3] = df.format(rs.getDouble("Cantidad"));
    	    		Clis[y][4] =  df.format(rs.getDouble("Importe"));
    	    		Clis[y][8] = rs.getString("Familia");
    	    		// Totals add the unformatted doubles, so two rows of 1.004 each display as
    	    		// "1.00" but add 2.008.
    	    		OpVentas += rs.getDouble("Cantidad");
    	    		ImpTotal += rs.getDouble("Importe");
    	    		y++;
    	    	};
    		} else {
    			ContentResolver cr = getContentResolver();
    			// Two-line header, DESDE then HASTA, each a date label followed by its hour label.
    			String cabecera = "DESDE: "+fechadesdeLabel.getText().toString()+" "+horadesdeLabel.getText().toString()+"\nHASTA: "+fechahastaLabel.getText().toString()+" " + horahastaLabel.getText().toString();

    			// Export is left entirely to DialogOwner; the instance is not kept here.
    			new DialogOwner(this, cr, "VENTAS ARTICULOS ", cabecera, Q1, "", "", "");
    		}
    		
    	} catch (Exception ex) {
    		// The fixed prefix tags errors from this report; the exception text follows it.
    		sError = "INF003XSW23 "+ex.toString();
    		sLastError = sError;
    	}
    	
	}

    /**
     * requestWindowFeature must be called before setContentView, so the window setup stays at the
     * top.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppUtils.initActivity(this);
        
        if (!pendientes.deviceModel.contains("3nod-AJS")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);        	
        }
        
        setContentView(R.layout.finforme_articulos_vendidos);

        findViewById(R.id.showMenuButton).setOnClickListener(v -> onShowMenuClick(v));
        
        // On that device model the root layout gets an explicit size: screen width by report
        // window height.
        if (pendientes.deviceModel.contains("3nod-AJS")) ((LinearLayout) findViewById(R.id.LinearLayout01)).setLayoutParams(new FrameLayout.LayoutParams(pendientes.screenWidth, informes.windowHeight));
        
        dbHelper = new Database(this);
        
        accountList= (ListView) findViewById(R.id.list_cuentas);
        SoldArticlesAdapter listadapter = new SoldArticlesAdapter(this, this);
        accountList.setAdapter(listadapter);
        accountList.setOnItemClickListener(new InformeArticulosItemListener(this));

        // lanzarQuery reads this box; when it is checked, S2 and S7 combinable lines stay in the
        // totals.
        rowCheckBox = (CheckBox) findViewById(R.id.CHK_SECUNDARIOS);
        Button openButton = (Button) findViewById(R.id.BT_LANZAR);
        openButton.setOnClickListener(new InformeOpenClickListener(this));

        pb = (ProgressBar)findViewById(R.id.progressBar1);

        Button closeButton = (Button) findViewById(R.id.Button_cerrar);
        closeButton.setOnClickListener(new CloseReportClickListener(this));

        TextView tvFamily = (TextView) findViewById(R.id.TV_FAMILIA);
        tvFamily.setOnClickListener(new FamiliaReportClickListener(this));

        TextView tvName = (TextView) findViewById(R.id.TV_NOMBRE);
        tvName.setOnClickListener(new InformeNombreListener(this));

        TextView tvId = (TextView) findViewById(R.id.TV_ID);
        tvId.setOnClickListener(new ArticulosOrderByIdListener(this));

        TextView tvQuantity = (TextView) findViewById(R.id.TV_CANTIDAD);
        tvQuantity.setOnClickListener(new SortByQuantityListener(this));

        TextView tvAmount = (TextView) findViewById(R.id.TV_IMPORTE);
        tvAmount.setOnClickListener(new SortAmountClickListener(this));

        Button refreshButton = (Button) findViewById(R.id.button_Imprimir);
        refreshButton.setOnClickListener(new ArticulosVendidosRefreshListener(this));

        Button pdfButton = (Button) findViewById(R.id.button_PDF);
        pdfButton.setOnClickListener(new ArticleReportClickListener(this));

        totalTV = (TextView) findViewById(R.id.text_totalventas);
        votals=(TextView) findViewById(R.id.text_num_ventas);

        ImageButton exportButton = (ImageButton) findViewById(R.id.BT_EXCEL);
        exportButton.setOnClickListener(new ReportRefreshListener(this));

        Button filterButton = (Button) findViewById(R.id.BT_FILTROS);
        filterButton.setOnClickListener(new ArticulosVendidosClickListener(this));
        
        fechadesdeLabel = (TextView) findViewById(R.id.TV_DESDE);            
    	horadesdeLabel = (TextView) findViewById(R.id.TV_MINDESDE);
    	fechahastaLabel = (TextView) findViewById(R.id.TV_HASTA);
    	horahastaLabel = (TextView) findViewById(R.id.TV_MINHASTA);
    	fechacierreLabel = (TextView) findViewById(R.id.TV_FECHACIERRE);
        zonaLabel = (TextView) findViewById(R.id.TV_ZONA);
        puestoLabel = (TextView) findViewById(R.id.TV_PUESTO);
        
        // Styling the first child of the content view first means the explicit colours set below
        // override it on those views.
        ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		AppUtils.styleTree(root, true);
		
		LinearLayout headerLayout = (LinearLayout) findViewById(R.id.LinearLayout02a);
		headerLayout.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());

		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.LinearLayout52);
		titleLayout.setBackgroundColor(AppParamDefinitions.mainColor.getInt());
		
        TextView titleText = (TextView) findViewById(R.id.textTitulo);
        titleText.setBackgroundColor(AppParamDefinitions.mainColor.getInt());
		
        LinearLayout generalLayout = (LinearLayout) findViewById(R.id.LY_ENCABEZADO);
        generalLayout.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
		
        accountList.setBackgroundColor(AppParamDefinitions.listColor.getInt());
		accountList.setCacheColorHint(AppParamDefinitions.listColor.getInt());

        if (AppUtils.nullToEmpty("winex_pda3").toUpperCase().contains("EASYPOS")) {
			AppUtils.styleTree((LinearLayout) findViewById(R.id.LY_ENCABEZADO), true);
		}

		// Values other than 2, 3, 4, 6 and 10 keep the layout's own background.
		if (AppParamDefinitions.buttonType.getIntParsed()==2) exportButton.setBackgroundResource(R.drawable.btn_redondo02);
		else if (AppParamDefinitions.buttonType.getIntParsed()==3) exportButton.setBackgroundResource(R.drawable.btn_redondo03);
		else if (AppParamDefinitions.buttonType.getIntParsed()==4) exportButton.setBackgroundResource(R.drawable.btn_redondo04);
		else if (AppParamDefinitions.buttonType.getIntParsed()==6) AppUtils.styleButton(exportButton);
		else if (AppParamDefinitions.buttonType.getIntParsed()==10) exportButton.setBackgroundResource(R.drawable.btn_redondo10);

        // In restricted mode export is hidden; the other buttons stay.
        if (Database.restrictedMode) {
			exportButton.setVisibility(View.GONE);
		}

        // One LayoutParams object is shared by all seven buttons, so the margins set after
        // openButton takes it still apply to it, and any later change affects every button.
        LinearLayout.LayoutParams lp00 = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth), (int)Math.round(ScreenMetrics.headerHeight));
        openButton.setLayoutParams(lp00);
        lp00.setMargins(pendientes.buttonMargin, pendientes.buttonMargin, 0, pendientes.buttonMargin);

        findViewById(R.id.showMenuButton).setLayoutParams(lp00);
        closeButton.setLayoutParams(lp00);
        refreshButton.setLayoutParams(lp00);
        pdfButton.setLayoutParams(lp00);
		filterButton.setLayoutParams(lp00);
		exportButton.setLayoutParams(lp00);
    }
    
    
    /**
     * Opens FilterDialog preloaded with the current date and hour labels, the closing flag and the
     * four filter names; InformeArticulosCallback receives the dialog's result.
     */
    final void mostrarDialogoFiltros(String finicio, String ffin, String puesto, String zona, String contable_id) {

		String CierreInforme = AppUtils.nullToEmpty(fechacierreLabel.getText().toString());
    	
    	Dialog dlg = new FilterDialog(this, ETIQUETA_CONTABLE, fechadesdeLabel.getText().toString(), fechahastaLabel.getText().toString(), horadesdeLabel.getText().toString(), horahastaLabel.getText().toString(), CierreInforme, FiltroPuesto, FiltroFamilia, FiltroCliente, FiltroSeccion, "", "", " OPER TIPOVENTA ", new InformeArticulosCallback(this));
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.show();
    }
    
    /**
     * Clis is emptied and the list hidden, so no stale rows show while the background task loads.
     */
    final void actualizarLista() {
        pb.setVisibility(View.VISIBLE);

        Clis=new String[0][13];

        accountList.setVisibility(ListView.GONE);
        
        ArticulosVendidosLoadTask task = new ArticulosVendidosLoadTask(this);
        task.execute("");
    }
 
	/**
	 * Needs rs from a prior list run. It rewinds rs and turns each row into a map keyed by column,
	 * then prints the template with those rows as "productos" and "-" as company name. Only
	 * SQLException is caught and logged.
	 */
	final void ImprimerInforme() {
		
		try {						

			List<Map<String, Object>> productos = new ArrayList<Map<String, Object>>();    			

    		BasicRowProcessor bh = new BasicRowProcessor();
            rs.beforeFirst();		    		 
            
        	while(rs.next()) { 
        		Map<String, Object> row = bh.toMap(rs);
        		productos.add(row);
        	}
			
			AppPaths appPaths = AppPaths.getDefaultPaths();
			Map<String, Object> reportData = AppUtils.buildReportParams(appPaths);
			reportData.put("productos", productos); 
			reportData.put("nombreEmpresa", "-"); 
			
			AppUtils.printTemplate(-1, "informe_articulos01_solotexto", reportData, true, false, false);
		} catch(SQLException e) {
			Logger2.error("ERROR IMPRIMIENDO: " + e.toString());
		} 
	}

	/**
	 * The template path is fixed and may be a file on external storage or an asset. rs is checked
	 * only after the file check passes, because the field list needs its column labels.
	 */
	private void disenarPlantilla(String plantilla) {
		File file = new File(Environment.getExternalStorageDirectory(), "tpv/plantillas/informe_articulos01_solotexto.xml" );
		
		if (!file.exists() && !AppUtils.assetExists(getAssets(), file.getPath())){
			Toast.makeText(this, "EL FICHERO NO EXISTE", Toast.LENGTH_LONG).show();
		} else {
			try {
	    		if (rs==null)
	    		{
	    			Toast.makeText(this, "ES NECESARIO LANZAR PREVIAMENTE EN INFORME", Toast.LENGTH_LONG).show();
	    			return;
	    		}
	
	    		ResultSetMetaData rsmd;

	    		rsmd = (ResultSetMetaData)rs.getMetaData();
	    		int columnsNumber = rsmd.getColumnCount();
	
	    		String baseFields[] = AppUtils.getFieldNames(); 
	    		
	    		// Sized for base fields, nine FILTRO entries and one "dato." entry per column;
	    		// e.g. 5 base fields and 4 columns give 18 slots, filled exactly by the three
	    		// loops.
	    		String[] myFields = new String[baseFields.length + 9 + columnsNumber];
	    		
	    		int i = 0;
	
				for (String field : baseFields)
					myFields[i++] = field;
	    		
	    		for (int f = 0; f < 9; f++)
	    			myFields[i++] = "FILTRO" + f;

	    		// JDBC column indices start at 1, hence the inclusive upper bound.
	    		for (int x = 1; x <= columnsNumber; x++) {
	    			myFields[i++] = "dato."+rsmd.getColumnLabel(x);      	          
	    		}
	    		
	    		launchEditor(file.toString(), myFields);
			}
			catch(Exception e){
				Toast.makeText(this, "ERROR "+e.toString(),Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Starts the editor activity by explicit component name, passing the path and a sorted
	 * comma-joined field list for autocompletion. The array is cloned, so sorting leaves the
	 * caller's order intact; ["dato.B","FILTRO0"] becomes "FILTRO0,dato.B".
	 */
	public void launchEditor(String file, String[] myFields) {
    	try {
        	File origin = new File(file);

        	// Checked again here because the method is public and may receive any path.
        	if (!origin.exists() && !AppUtils.assetExists(getAssets(), file)) {
	    		Toast.makeText(this, "EL FICHERO NO EXISTE", Toast.LENGTH_LONG).show();
        		return;
	    	}

    		Intent loadIntent = new Intent();
    	   	
    		loadIntent.setComponent(new ComponentName(this,"com.bratatix.tpvand2.ainformes_editor.MainActivity"));
    	   	
    		loadIntent.setAction(Intent.ACTION_MAIN);  
    		loadIntent.addCategory(Intent.CATEGORY_LAUNCHER);    		
    		loadIntent.putExtra("AINFORMES_ACTION", "OPEN");
    		loadIntent.putExtra("AINFORMES_PATH", file);
    		
    		String[] auto = myFields.clone();
    		Arrays.sort(auto);

    		StringBuilder csv = new StringBuilder();
    		String sep = "";
    		
    		for (String s: auto) {
    			csv.append(sep);
    			csv.append(s);
    			sep = ",";
    		}
    			
    		loadIntent.putExtra("AINFORMES_AUTO_COMPLETE_CSV", csv.toString());
    		
    		startActivity(loadIntent);
    	}
    	catch(Exception e){
    		Toast.makeText(this, "Error preparando plantilla "+e.toString(), Toast.LENGTH_LONG).show();
    	}
    }
    
    /**
     * Only option id 1 (design template) is handled; other ids return false.
     */
    public boolean onMenuItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			disenarPlantilla("");
			return true;
		}
		return false;
	}
	
    public void showDesignMenu() {
    	// The method reference is cast so it matches the MenuItemListener the dialog expects.
    	OptionsMenuDialog menu = new OptionsMenuDialog(this, (MenuItemListener) this::onMenuItemSelected);
    	menu.addOption(Menu.NONE, 1, Menu.NONE, "DISEÑAR PLANTILLA").setIcon(R.drawable.est_boton_circulo_azul);
    	menu.show();
	}
    
	/**
	 * On RESULT_OK with extras, the query reruns synchronously in list mode; the adapter is then
	 * notified even without extras, redrawing from the current Clis.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	    if (resultCode == RESULT_OK) {
	    	//Recuperamos la información pasada en el intent
	    	Bundle bundle = data.getExtras();
	    	if (bundle!=null){
	    		String id_cierre = bundle.getString("id_cierre");
	    		lanzarQuery(false);
	    	}

	    	//Actualizamos la lista sin tener que volverla a generar
	    	((BaseAdapter) accountList.getAdapter()).notifyDataSetChanged();
	    }	
	 }

	/**
	 * Click handler for the menu button, wired in onCreate.
	 */
	private void onShowMenuClick(View v) {
		showDesignMenu();
	}
}
