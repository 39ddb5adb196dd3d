/*
 * Android screen that builds a per-operator activity report, filtered by date range, station,
 * section and product family, and shows it in a list or hands it on for export. The filter dialog
 * and the buttons set the filter fields. startLoading clears the shared static resultRows and
 * starts OperariosLoadTask. loadReport composes the SQL into sqlQuery and then either fills
 * resultRows with one formatted row per operator or passes the query to DialogOwner. exportReport
 * reruns whatever sqlQuery holds, so it depends on loadReport having built a query first.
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

import java.lang.reflect.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import resources.AppPaths;

import org.x3y.ainformes.backports.BasicRowProcessor;

/**
 * Activity whose state is split between instance fields (filters, views, totals) and static fields
 * (resultRows, errorMessage, sortOrder, clientType) that outlive a single instance.
 */
public class informe_operarios1 extends Activity {
	ProgressBar progressBar;
	private static String errorMessage;
    
  /**
   * Static row store read through the list adapter; loadReport fills columns 1 to 12 of each row
   * and never writes column 0. It starts as 1000 empty rows, but startLoading and loadReport
   * replace it with arrays of another size.
   */
  static String[][] resultRows = (String[][])Array.newInstance(String.class, 1000, 13);
	private String baseWhere;
	private String dateFilter = "";
	private String sqlQuery = "";
  /**
   * Chooses one of the GROUP BY / ORDER BY variants in loadReport; any value other than the five
   * it tests leaves that step without a match.
   */
  private static String sortOrder = "FAMILIA";
/**
 * Passed unchanged to FilterDialog as its client-type argument.
 */
private	static String clientType = "cliente";
  int rowCount = 0;
  ListView listView;
  ProgressDialog progressDialog;
  TextView totalSalesView;
  TextView salesCountView;
  

	TextView fromDateView;
	TextView fromTimeView;
	TextView toDateView;
	TextView toTimeView;
	TextView closingDateView;
    TextView zoneView;
    TextView stationView;
  
  /**
   * Every numeric column, counts included, is shown with two decimals: a count of 4 becomes
   * "4.00". DecimalFormat takes its decimal separator from the default locale.
   */
  DecimalFormat decimalFormat = new DecimalFormat("0.00");
  double totalAmount = 0;
  double totalQuantity = 0;
  String fromDate = "";
  String toDate = "";
  String lastError = "";
  
  String familyFilter = "--TODAS--";
  String familyId = "0";
  String stationFilter = "--TODOS--";
  String stationId = "0";
  String sectionFilter = "--TODOS--";
  String sectionId = "0";
	private LinearLayout rootLayout;
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The list is reloaded only when the launched activity returns RESULT_OK and carries extras;
    // the adapter is notified on any RESULT_OK.
    if (resultCode == Activity.RESULT_OK) {
      Bundle extras = data.getExtras();
      if (extras != null) { extras.getString("id_cierre"); this.startLoading();}
      ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
    }
  }
  
  /**
   * Shows the progress bar and hides the list before starting the background load.
   */
  final void startLoading()
  {
 	    progressBar.setVisibility(View.VISIBLE);

 	    // An empty array with 13 columns, so the list has no rows until a new result is built.
 	    resultRows = (String[][])Array.newInstance(String.class, 0, 13);
 	    listView.setVisibility(View.GONE);
 	    OperariosLoadTask task = new OperariosLoadTask(this);
 	    task.execute(new String[] {""});
  }
  
  /**
   * With export false, runs the query and fills resultRows; with export true, only builds the
   * query and opens DialogOwner with it.
   */
  final void loadReport(Boolean export)
  {
	  // The query phase reports fixed steps 2, 7, 14 and 20 out of 20. The maximum is later reset
	  // to the row count for the fill phase.
	  progressBar.setMax(20);
	  // Delete the resultRows matrix
	  for(int i=0; i<resultRows.length; i++)
	  {
		  for (int j=0; j<resultRows[i].length; j++)
		  {
			  resultRows[i][j]=null;
		  }
	  }
    
      progressBar.setProgress(2);

    rowCount = 0;
    totalAmount = 0.0D;
    totalQuantity =0;
  // Index of the next row of resultRows to write, kept apart from rowCount, which drives the
  // progress bar.
  int i  = 0;

  try
  {
	  // Create date filters (based on closedate type)
  	  dateFilter = "";
  	  // Closing-date mode ("S"): a part whose FECHA_FIN hour is below pendientes.closingHour
  	  // counts as the previous day. With closingHour 6, a part ending at 03:00 is compared as the
  	  // prior day's date, and one ending at 07:00 keeps its own date.
  	  if (AppUtils.nullToEmpty(closingDateView.getText().toString()).equals("S")) {
  	    if ((this.fromDate != null) && (!this.fromDate.equals("")) ) {
  	    	dateFilter = dateFilter.concat(" AND IF (extract(HOUR from p1.FECHA_FIN)<"+pendientes.closingHour+",DATE_SUB(p1.FECHA_FIN,INTERVAL 1 DAY),p1.FECHA_FIN) >='" + this.fromDate + "'"); 
  	    }
  	    if ((this.toDate != null) && (!this.toDate.equals(""))) {
  	    	dateFilter = dateFilter.concat(" AND IF (extract(HOUR from p1.FECHA_FIN)<"+pendientes.closingHour+",DATE_SUB(p1.FECHA_FIN,INTERVAL 1 DAY),p1.FECHA_FIN) <='" + this.toDate + "'");	  
  	    }
  	  }
  	  else {
 	    // Plain mode compares FECHA_FIN directly against the bounds. An empty or null bound adds
 	    // no condition.
 	    if ((this.fromDate != null) && (!this.fromDate.equals(""))) {
 	    	dateFilter = dateFilter.concat(" AND p1.FECHA_FIN >='" + this.fromDate + "'");
 	    }
 	    if ((this.toDate != null) && (!this.toDate.equals("")))
 	    {
 	    	dateFilter = dateFilter.concat(" AND p1.FECHA_FIN <='" + this.toDate + "'");
 	    }
  	  }

	      String stationFilterSQL="";
	      if(stationFilter.equals("--TODOS--"))
	      {
	    	  stationFilterSQL = " ";
	      }
	      else
	      {
		      if(stationFilter.equals("--EN CIERRE--"))
		      {
		    	  if (!AppUtils.nullToEmpty(pendientes.closingPuestoIds).equals(""))
		    		  {stationFilterSQL = " AND p1.ID_PUESTO IN ("+pendientes.closingPuestoIds+")";
		    		  }
		    	  else
		    		  {stationFilterSQL = "";}
		      }
		      else 
		      {	      
			      stationFilterSQL = " AND p1.ID_PUESTO=" + stationId + " ";
		      }
	      }
	      
	      String sectionFilterSQL="";
	      if (sectionFilter.equals("--TODOS--"))
	      {
	    	  sectionFilterSQL= " ";
	      }
	      else
	      {
	    	  sectionFilterSQL= " AND p1.ID_SECCION=" + sectionId + " ";
	      }
	      
	      // The family condition tests p2 (the line table), so it only reaches the a2 and a3
	      // subqueries; the per-part totals in a1 ignore the family filter.
	      String familyFilterSQL="";
	      if (familyFilter.equals("--TODAS--"))
	      {
	    	  familyFilterSQL=" ";
	    	  }
	      else
	      {
	    	  familyFilterSQL=" AND p2.FAMILIA="+familyId+" ";
	    	  }
	      
	      baseWhere+= stationFilterSQL + sectionFilterSQL + familyFilterSQL;
	      
	      if (sortOrder.equals("FAMILIA")) this.sqlQuery = (baseWhere + this.dateFilter + " GROUP by Articulo ORDER by Familia, Articulo");
	      if (sortOrder.equals("CANTIDAD")) this.sqlQuery = (baseWhere + this.dateFilter + " GROUP by Id_Articulo, Articulo ORDER by Cantidad DESC, Id_Articulo, Articulo");
	      if (sortOrder.equals("IMPORTE")) this.sqlQuery = (baseWhere + this.dateFilter + " GROUP by Id_Articulo, Articulo ORDER by Importe DESC, Id_Articulo, Articulo");
	      if (sortOrder.equals("NOMBRE")) this.sqlQuery = (baseWhere + this.dateFilter + " GROUP by Id_Articulo, Articulo ORDER by Articulo, Cantidad");
	      if (sortOrder.equals("ID")) this.sqlQuery = (baseWhere + this.dateFilter + " GROUP by Id_Articulo, Articulo ORDER by Id_Articulo, Articulo");
	        
	          sqlQuery="";
	          // Three grouped subqueries are joined by operator name, and all three keep only rows
	          // with BORRADO=0 and ENLAZADO='S'. a1 groups parts by p1.ID_DEFECTO and sums TOTAL,
	          // counts parts and sums KILOMETROS as COMENSALES. a2 groups lines by p2.OPERARIO,
	          // giving quantity, amount, REPAR=1 counts and VALORINVITADO, and REPAR 3 or 4 counts
	          // and amounts. a3 sums only lines with negative CANTIDAD. Because both joins are
	          // LEFT JOINs from a1, an operator appears only if a1 has a row for that name.
	          this.sqlQuery = "SELECT * from ("+
	          				  "SELECT " + 
	        		  				"cl.NOMBRE NOM_OPERARIO," +
	        		  				"SUM(p1.TOTAL) TOTAL," + 
	        		  				"COUNT(p1.N_PARTE) N_TOTAL," +
	        		  				"SUM(p1.KILOMETROS) COMENSALES " + 
	        		  				"FROM p1011997 p1 " + 
	        		  				"LEFT JOIN cl011997 cl on cl.ID=p1.ID_DEFECTO " +
	        		  				"WHERE p1.BORRADO=0 AND p1.ENLAZADO='S' "  + this.dateFilter + stationFilterSQL + sectionFilterSQL + " " + 
	        		  				"GROUP BY p1.ID_DEFECTO ORDER BY cl.NOMBRE) a1 "+
	        		  				
	        		  				"LEFT JOIN  "+  
	        		  				
	        		  				"(SELECT " + 
											"cl.NOMBRE NOM_OPERARIO2, " +
											"sum(p2.CANTIDAD) N_PRODUCCION, " +
											"sum(p2.IMPORTE) PRODUCCION, " +
											  "SUM(IF (REPAR=1,1,0)) N_INVITADO,"+
											  "SUM(IF (REPAR=1,VALORINVITADO, 0)) INVITADO,"+
											  "SUM(IF (REPAR=3 OR REPAR=4, p2.IMPORTE, 0)) DESCUENTOS,"+
											  "SUM(IF (REPAR=3 OR REPAR=4,1,0)) N_DESCUENTOS "+
											"FROM p1011997 p1, p2011997 p2 " + 
																						"LEFT JOIN cl011997 cl on cl.ID=p2.OPERARIO " +
																						"where " + 
																						"p2.N_PARTE=p1.N_PARTE "+familyFilterSQL+
																						"and p1.BORRADO=0 AND p1.ENLAZADO='S' "+ this.dateFilter + stationFilterSQL + sectionFilterSQL+familyFilterSQL + " " + 
																						"GROUP BY p2.OPERARIO ORDER BY cl.NOMBRE) a2"+
									" on a2.NOM_OPERARIO2=a1.NOM_OPERARIO "+
									
									"LEFT JOIN (SELECT " + 
											"cl.NOMBRE NOM_OPERARIO3, " +
											"sum(p2.CANTIDAD) N_DEVOLUCIONES, " +
											"sum(p2.IMPORTE) DEVOLUCIONES "+
												"FROM p1011997 p1, p2011997 p2 " +
															"LEFT JOIN cl011997 cl on cl.ID=p2.OPERARIO " +
																						"where " + 
																						"p2.N_PARTE=p1.N_PARTE "+
																						"and p1.BORRADO=0  AND p1.ENLAZADO='S' AND p2.CANTIDAD<0 "+ this.dateFilter + stationFilterSQL + sectionFilterSQL+familyFilterSQL + " " + 
																						"GROUP BY p2.OPERARIO ORDER BY cl.NOMBRE) a3"+
								" on a3.NOM_OPERARIO3=a1.NOM_OPERARIO ";
	        		  				
	        	progressBar.setProgress(7);
		  
	      // Database.querySuffix is appended to the query whether it is run here or exported.
	      sqlQuery=sqlQuery.concat(Database.querySuffix);        
		
		  if(!export)
		  { 
	      Database database = informes.bd;
	      ResultSet rs = Database.query(sqlQuery);
	      int count=0;
	      while(rs.next()) count++;    //count the rs loops
		  progressBar.setProgress(14);
		  rs.beforeFirst();
		  progressBar.setProgress(20);
	      rowCount=0;
	      // Exactly one row per result row, so the array length equals the number of operators
	      // returned.
	      resultRows = (String[][])Array.newInstance(String.class, count, 13);
          progressBar.setMax(count);
	      while (rs.next())
	      {	    
	          progressBar.setProgress(++rowCount);
	
	          resultRows[i][1] = rs.getString("NOM_OPERARIO");
	          // An operator with no matching a2 or a3 row gets SQL NULLs there; getDouble returns
	          // 0 for NULL, so those cells read "0.00".
	          resultRows[i][2] = decimalFormat.format(rs.getDouble("N_TOTAL"));
	          resultRows[i][3] = decimalFormat.format(rs.getDouble("TOTAL"));
	          resultRows[i][4] = decimalFormat.format(rs.getDouble("COMENSALES"));
	          resultRows[i][5] = decimalFormat.format(rs.getDouble("N_PRODUCCION"));
	          resultRows[i][6] = decimalFormat.format(rs.getDouble("PRODUCCION"));
	          resultRows[i][7] = decimalFormat.format(rs.getDouble("N_INVITADO"));
	          
	          resultRows[i][8] = decimalFormat.format(rs.getDouble("INVITADO"));
	          resultRows[i][9] = decimalFormat.format(rs.getDouble("N_DESCUENTOS"));
	          resultRows[i][10] = decimalFormat.format(rs.getDouble("DESCUENTOS"));
	          resultRows[i][11] = decimalFormat.format(rs.getDouble("N_DEVOLUCIONES"));
	          resultRows[i][12] = decimalFormat.format(rs.getDouble("DEVOLUCIONES"));
	          
	          i++;
	      }
	      rs.close();
		  }
		  else
		  {
			  // Export path: resultRows is not refilled. DialogOwner receives a heading of the
			  // form "DESDE: <date> <time>\nHASTA: <date> <time>" built from the four date and
			  // time views, plus the composed SQL.
			  ContentResolver cr = this.getContentResolver();
			  String strDate="DESDE: "+fromDateView.getText().toString()+" "+fromTimeView.getText().toString()+"\nHASTA: "+toDateView.getText().toString()+" "+toTimeView.getText().toString();
		  	new DialogOwner(this, cr, "VENTAS ARTICULOS ", strDate , sqlQuery , "","","");
		  }
  }
  catch (Exception ex)
  {
	  // Any failure while building or running the query is caught here and nothing reaches the
	  // caller; the message, prefixed with a fixed code, is kept in both the static errorMessage
	  // and lastError.
	  errorMessage = "INF003XSW23 " + ex.toString();
	  lastError  =errorMessage; 
	}
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    // The no-title feature has to be requested before setContentView, which Android requires for
    // window features.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    
    AppUtils.initActivity(this); 
    
    if(!pendientes.deviceModel.contains("3nod-AJS"))
    {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    	setContentView(R.layout.finforme_operarios1);

        // On device models containing "3nod-AJS", the root layout is forced to
        // pendientes.screenWidth by informes.windowHeight.
        if(pendientes.deviceModel.contains("3nod-AJS"))
        {
            LinearLayout ly = (LinearLayout)findViewById(R.id.LinearLayout01);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(pendientes.screenWidth,informes.windowHeight);
            ly.setLayoutParams(lp);
        }

	  rootLayout = (LinearLayout)findViewById(R.id.LinearLayout01);
	  listView = ((ListView)findViewById(R.id.list_cuentas));
      progressBar = (ProgressBar)findViewById(R.id.progressBar1);
      // The adapter and every button listener get this activity, and that is how they reach the
      // fields and methods here.
      listView.setAdapter(new OperariosReportAdapter(this, this));
      listView.setOnItemClickListener(new InformeOperariosItemClickListener(this));
      Button btnLoadReport = (Button)findViewById(R.id.BT_LANZAR);
      btnLoadReport.setOnClickListener(new StartLoadingClickListener(this));
      
      Button Button9 = (Button)findViewById(R.id.Button_cerrar);
      Button9.setOnClickListener(new OperariosCloseListener(this));
      
      Button Button10 = (Button)findViewById(R.id.button_Imprimir);
      Button10.setOnClickListener(new InformeOperariosRefreshListener(this));
      
      Button Button13 = (Button)findViewById(R.id.button_PDF);
      Button13.setOnClickListener(new OperariosClickListener6(this));
      
      totalSalesView = (TextView)findViewById(R.id.text_totalventas);
      salesCountView = (TextView)findViewById(R.id.text_num_ventas);
      
      ImageButton ibExcel = (ImageButton)findViewById(R.id.BT_EXCEL);
      ibExcel.setOnClickListener(new InformeOperariosClickListener(this));
      
      Button BTFILTROS = (Button)findViewById(R.id.BT_FILTROS);
      BTFILTROS.setOnClickListener(new InformeOperariosListener(this));
      
      fromDateView = (TextView)findViewById(R.id.TV_DESDE);
      fromTimeView = (TextView)findViewById(R.id.TV_MINDESDE);
      toDateView = (TextView)findViewById(R.id.TV_HASTA);
      toTimeView = (TextView)findViewById(R.id.TV_MINHASTA);
      closingDateView = (TextView)findViewById(R.id.TV_FECHACIERRE);
      zoneView = (TextView)findViewById(R.id.TV_ZONA);
      stationView = (TextView)findViewById(R.id.TV_PUESTO);
      ViewGroup vg = (ViewGroup)findViewById(android.R.id.content);
      vg = (ViewGroup)vg.getChildAt(0);
      
      // Applies the app-wide style to the whole content tree, then the configured main, secondary
      // and list colours to the header, title and list.
      AppUtils.styleTree(vg, true);
      ((LinearLayout)findViewById(R.id.LinearLayout02a)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
      ((LinearLayout)findViewById(R.id.LinearLayout52)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
      ((TextView)findViewById(R.id.textTitulo)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
      ((LinearLayout)findViewById(R.id.LY_ENCABEZADO)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
      listView.setBackgroundColor(AppParamDefinitions.listColor.getInt());
      listView.setCacheColorHint(AppParamDefinitions.listColor.getInt());
      
        // buttonType 2, 3 or 4 picks a round background drawable for the Excel button; 6 uses the
        // shared button style; other values leave it unchanged.
        if(AppParamDefinitions.buttonType.getIntParsed()==2)
        {ibExcel.setBackgroundResource(R.drawable.btn_redondo02);}else
     	 if(AppParamDefinitions.buttonType.getIntParsed()==3)
        	{ibExcel.setBackgroundResource(R.drawable.btn_redondo03);}else
     	    if(AppParamDefinitions.buttonType.getIntParsed()==4)
        	{ibExcel.setBackgroundResource(R.drawable.btn_redondo04);}else
        		if(AppParamDefinitions.buttonType.getIntParsed()==6){AppUtils.styleButton(ibExcel);}
      
        if(AppUtils.nullToEmpty("winex_pda3").toUpperCase().contains("EASYPOS")) {AppUtils.styleTree((LinearLayout)findViewById(R.id.LY_ENCABEZADO), true);}
        
        // The Excel button is hidden whenever Database.hasFeature is set.
        if(Database.hasFeature){ibExcel.setVisibility(View.GONE);}
    

    // Redimensiona los botones según el tamaño de la pantalla.
    LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams((int)Math.round(ScreenMetrics.buttonWidth), (int)Math.round(ScreenMetrics.headerHeight));
    // One LayoutParams object, sized from ScreenMetrics, is shared by all six buttons, so they all
    // get the same size and margins.
    btnLoadReport.setLayoutParams(lp);
    lp.setMargins(pendientes.buttonMargin, pendientes.buttonMargin, 0, pendientes.buttonMargin);
    Button9.setLayoutParams(lp);
    Button10.setLayoutParams(lp);
    Button13.setLayoutParams(lp);
    BTFILTROS.setLayoutParams(lp);
    ibExcel.setLayoutParams(lp);
  }
  
  /**
   * The dialog is seeded from the current date, time and closing-date views and from the station,
   * family and section filters; OperariosFilterCallback receives what the user picks.
   */
  final void openFilterDialog(String dateType, String fromDate, String toDate, String fromTime, String toTime)
  {
	String closeDate = AppUtils.nullToEmpty(closingDateView.getText().toString());
	  
    Dialog filterDialog = new FilterDialog(this, clientType, fromDateView.getText().toString(), toDateView.getText().toString(), 
    									   			 fromTimeView.getText().toString(), toTimeView.getText().toString(), closeDate,stationFilter, familyFilter
    									   			, "", "",sectionFilter,"", "FAM CLTE OPER TIPOVENTA "  ,new OperariosFilterCallback(this));
    filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    filterDialog.show();
  }
  
  /**
   * Reruns the stored sqlQuery without rebuilding it. Each row becomes a column-to-value map under
   * the key "informes", next to the DESDE and HASTA view texts, and the result is printed with the
   * "informe_operarios01" template.
   */
  final void exportReport(){
    try {
      Database database = informes.bd;
      ResultSet rs = Database.query(this.sqlQuery);
      List<Map<String, Object>> informes = new ArrayList();
      BasicRowProcessor rp = new BasicRowProcessor();
      while (rs.next()) {
        informes.add(rp.toMap(rs));
      }
      Map<String, Object> map = AppPaths.newMap();
      map.put("informes", informes);
      map = AppUtils.buildReportParams(map);
      map.put("DESDE", this.fromDateView.getText().toString());
      map.put("HASTA", this.toDateView.getText().toString());

      AppUtils.printTemplate(-1, "informe_operarios01", map, true, false, false);
    } catch (SQLException ex) {
       ex.toString();
    }
  }
}
