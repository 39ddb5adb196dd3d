/*
 * Android screen that lists amounts pending collection, totals them, and can export them to an
 * Excel file or print them as a ticket. onCreate builds the view, loads the client list into
 * clientRows for the spinner, and wires listeners to the buttons, date fields and column headers.
 * exportExcel reads the date, client and state filters and queries the cu011997 entries joined
 * with cl011997 names. It fills the rows table and the total fields, and optionally writes a jxl
 * workbook that is copied to the configured report folder. printReport then prints the rows table
 * and the on-screen total, so it reflects the last exportExcel run.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import jxl.write.DateFormat;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import com.bratatix.winex_pda3.R;

import java.io.File;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import jxl.Workbook;

/**
 * Activity whose fields carry state between the query, the list adapter and printing: rows and
 * clientRows are rebuilt by exportExcel and loadClients and read by the other methods.
 */
public class informe_pte_cobro extends Activity {
         
        private static Database database;
        private String filterClause="";
        private String sqlText="";
         private LinearLayout rootLayout;
        ListView listView;
        /**
         * One report line per row, by column index: 1 Id, 2 CLIENTE, 3 client name or "(No
         * Existe)", 4 OBSERVACI, 6 to 8 empty, 9 IMPORTE formatted with two decimals, 10 empty, 11
         * display date or "---", 12 TIPO. Columns 0 and 5 are never filled. exportExcel replaces
         * the array with one sized exactly to the query result.
         */
        String[][] rows =  new String[1000][13];
        int rowCount=0;
        EditText fromDate;
        EditText toDate;
        private Spinner clientSpinner;
        private ArrayAdapter spinnerAdapter;
        private DecimalFormat amountFormat = new DecimalFormat("0.00");
        private DecimalFormat countFormat = new DecimalFormat("0");
        private SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        private SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");
        private String closureId = "0";
        private double totalAmount = 0;
        /**
         * Column name appended as-is after ORDER BY in exportExcel; starts as FECHA.
         */
        String orderColumn="FECHA";
        private int totalRows = 0;
        private String baseQuery;
        private TextView totalText;

		private TextView countText;
		private String clientId;
		Button runButton;
		private Button closeButton;
		private Button printButton;
		private Button excelButton;
		private TextView dateLabel;
		private TextView clientLabel;
		private TextView numberLabel;
		private TextView conceptLabel;
		private TextView amountLabel;
		/**
		 * Date bounds compared as text against FECHA in the WHERE clause; an empty or null value
		 * adds no bound.
		 */
		String dateFrom="";
		String dateTo="";
		private CheckBox closedCheck;
		ProgressBar progressBar;
		private static String lastError;
		/**
		 * Copied from the date fields on each exportExcel run and printed by printReport in the
		 * "Del ... al ..." line.
		 */
		private static String toDateText;
		private static String fromDateText;
		/**
		 * Client list behind the spinner: 0 ID, 1 NOMBRE, 2 TIPO, with the spinner position used
		 * directly as the row index.
		 */
		private String[][]clientRows=new String[1][4];
	    /**
	     * Runs the report query and rebuilds rows, the totals and the list data. When exportToFile
	     * is true it also writes an .xls file named with the current timestamp, copies it to the
	     * configured folder and shows its path. Any exception stops the run and is stored in
	     * lastError together with marca.
	     */
	    final void exportExcel(boolean exportToFile) {
	      	 // marca records the last step reached, for the error message
	      	 String marca="2";
	      	 Integer ArrayCount=0;
	      	 rowCount=0;
	      	 totalAmount=0;
	      	 totalRows=0;
	     	    try
						 {
	      		//Preparar excel
	      		SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd_HH-mm-ss" );
	          	String datenew = sdf.format(new Date());

						 // The workbook and sheet exist only when exporting; every sheet and book
						 // call below is guarded by the same flag, so they stay null otherwise.
						 WritableWorkbook book = null;
						 WritableSheet sheet = null;
						 if (exportToFile){
								 book = Workbook.createWorkbook( new File(Environment.getExternalStorageDirectory()+File.separator+"IMPORTES PENDIENTES DE COBRO "+datenew+".xls"));
								 sheet = book.createSheet("First Sheet", 0);
						 }
						 ContentResolver cr;
						 ResultSet result;
						 
					    	 filterClause="";
						    	// When the check box is set, entries whose ESTADO is 'L' are
						    	// excluded.
						    	if (closedCheck.isChecked()){
									baseQuery="SELECT cu.*, cl.NOMBRE NOMBRE FROM cu011997 cu LEFT JOIN cl011997 cl on (cl.ID=cu.CLIENTE) where cu.Id<>0 AND cu.ESTADO<>'L'";
						    	}
						    	else{
									baseQuery="SELECT cu.*, cl.NOMBRE NOMBRE FROM cu011997 cu LEFT JOIN cl011997 cl on (cl.ID=cu.CLIENTE) where cu.Id<>0";
						    	}
						    	marca="3";
						    	
						    	//Despues de estos cambios, hay que realizar el filtrado de datos
		              		   
		              		if (dateFrom!=null && !dateFrom.equals("")){
		              			// Single quotes are doubled so the text stays inside the SQL
		              			// literal, e.g. O'B becomes O''B.
		              			filterClause=filterClause+ " AND FECHA >='"+dateFrom.replace("'", "''")+"'";
		                         }
		              		if (dateTo!=null && !dateTo.equals("")){
		              			filterClause=filterClause+ " AND FECHA <='"+dateTo.replace("'", "''")+"'";
		                         }
		              		
		                    if (AppUtils.zeroIfEmpty(clientId).equals("0")){
		                    	if (clientSpinner.getSelectedItemId()!=0){
		                    		filterClause=filterClause+ " AND cu.CLIENTE ='"+String.valueOf(clientRows[Integer.parseInt(clientSpinner.getSelectedItemId()+"")][0]).replace("'", "''")+"'";
		                    	}
		                    }
		                    else{
		                    	filterClause=filterClause+ " AND cu.CLIENTE ='"+String.valueOf(clientRows[Integer.parseInt(clientSpinner.getSelectedItemId()+"")][0]).replace("'", "''")+"'";
		                    }
		                      		
		              		fromDateText=fromDate.getText().toString();
		          			toDateText=toDate.getText().toString();
		          			sqlText=baseQuery+filterClause + " ORDER BY "+orderColumn ;
		    			
		        		    	// First pass only counts rows, to set the progress bar maximum and
		        		    	// the size of rows before the data pass.
		        		    	result=Database.query(sqlText);
		        		    	// count the rows first to size the progress bar and the row table
		        		    	Integer rowTotal=ArrayCount;
				        		while(result.next()){
					        			rowTotal++;
				        		}
				        		
				        		 progressBar.setMax(rowTotal);
				        		 // querySuffix is appended only for the second, data-reading
				        		 // query.
				        		 sqlText+=Database.querySuffix;
				        		 result=Database.query(sqlText);
				      			rowCount=0;
				      			// Sized to the counted rows, so printReport's loop over
				      			// rows.length covers only this run's lines.
				      			rows = new String[rowTotal][13];
				      
						         	
						         	
						         	if (exportToFile){
									sheet.addCell(new Label(0, 0, "INFORME DE IMPORTES PENDIENTES DE COBROS"));
									sheet.addCell(new Label(0, 1, "DESDE FECHA "));
									sheet.addCell(new Label(1, 1, "HASTA FECHA "));
						        		}

			      	    				// The date cell format is created only when exporting,
			      	    				// since only the sheet uses it.
			      	    				WritableCellFormat dateStyle=null;
		      	    				if (exportToFile){
										dateStyle = new WritableCellFormat(new DateFormat("dd/mm/yyyy hh:mm"));
										sheet.setColumnView(0, 18);
		      	    				}
			                     while (result.next())
			                         {
			                              	// Progress is set before the increment, so the bar
			                              	// shows the count of rows already finished.
			                              	progressBar.setProgress(rowCount);
			                      	      rowCount++;
			                             marca="6";
			                              rows[ArrayCount][1]=result.getString("Id");
			                              rows[ArrayCount][2]=result.getString("CLIENTE");
			                              if (result.getString("NOMBRE")==null){
			                            	  rows[ArrayCount][3]="(No Existe)";}
			                              else{
			                            	  rows[ArrayCount][3]=result.getString("NOMBRE");}
			                              rows[ArrayCount][4]=result.getString("OBSERVACI");
			                              rows[ArrayCount][6]="";
			                              rows[ArrayCount][7]="";
			                              rows[ArrayCount][8]="";
			                              rows[ArrayCount][9]=amountFormat.format(result.getDouble("IMPORTE"));
			                              marca="9";
			                             //Convertir fecha
			                           
			                              if(rows[ArrayCount][10]==null){
			                            	  rows[ArrayCount][10]="";
			                              }
			                            
			      	                      // editDate defaults to now. A FECHA in yyyy-MM-dd
			      	                      // kk:mm:ss form is shown as dd/MM/yy HH:mm; if parsing
			      	                      // fails, column 11 shows "---" and the Excel date cell
			      	                      // keeps the current time.
			      	                      Date editDate = new Date();
			                              try{
											  editDate = this.timestampFormat.parse(result.getString("FECHA")); 
												rows[ArrayCount][11] = this.displayDateFormat.format(editDate);
										  } catch (Exception e){
											  rows[ArrayCount][11]="---";
										  }
			                             

			                              rows[ArrayCount][12]=result.getString("TIPO");
		      	                      totalAmount+=result.getDouble("IMPORTE");
		      	                      totalRows++;
		      	                      
		      	                      if (exportToFile){
										// Data starts at sheet row 2, below the title in row 0 and
										// the labels in row 1. The cells hold the date, the text
										// date, the client name, columns 6 and 7 joined by a
										// space, the concept and the amount as a number.
										sheet.addCell(new DateTime(0,ArrayCount+2, editDate, dateStyle));
										sheet.addCell(new Label(1,ArrayCount+2, this.rows[ArrayCount][11]));
										sheet.addCell(new Label(2,ArrayCount+2, result.getString("NOMBRE")));
										sheet.addCell(new Label(3,ArrayCount+2, this.rows[ArrayCount][6]+" "+this.rows[ArrayCount][7]));
										sheet.addCell(new Label(4,ArrayCount+2, result.getString("OBSERVACI")));
										sheet.addCell(new Number(5,ArrayCount+2, result.getDouble("IMPORTE")));
		      	                      }
			                        ArrayCount++;
			                    	}
			               
			                    result.close();
			                    if (exportToFile){
									// The workbook must be written before close for the cells to
									// reach the file.
									book.write();
									book.close();
			                    }
						         	
					         	// Built with the same datenew stamp, so it names the file created
					         	// above.
					         	File fSalida = new File(Environment.getExternalStorageDirectory()+File.separator+"IMPORTES PENDIENTES DE COBRO "+datenew+".xls"); 
					           
					         	cr = this.getContentResolver();

				    	      	  
				  				// The report folder comes from RUTAINFORMES in the local config
				  				// table, defaulting to "mnt/sdcard" when the table has no row.
				  				Database.openDatabase();
				  				Cursor cr1 = Database.rawQuery("SELECT * from config");
				  				
					    		 progressBar.setProgress(2);
					    		 String rutainformes="mnt/sdcard";
								 if (cr1.moveToFirst()) 
								 {
									 rutainformes=cr1.getString( cr1.getColumnIndexOrThrow("RUTAINFORMES"));
								 }
								 if (!cr1.isClosed()){
									 cr1.close();
								 }
								
								 database.closeSqlite();
								 // The on-screen totals are set here and later read back by
								 // printReport.
								 totalText.setText(amountFormat.format(totalAmount));
								 countText.setText(countFormat.format(totalRows));
								// The copy runs whether or not a file was exported; the
								// confirmation dialog appears only when exporting.
								AppUtils.copyFile( cr, fSalida, rutainformes+File.separator+ "IMPORTES PENDIENTES DE COBRO "+datenew+".xls");
								if (exportToFile){
									showMessage("Información", "FICHERO GUARDADO EN: "+rutainformes+ File.separator+"IMPORTES PENDIENTES DE COBRO "+datenew+".xls");
				      	                        }
						         }

						         catch (Exception er){
						        	 // The error is kept in the static lastError with the last
						        	 // marca step and is not shown on screen.
						        	 lastError="INF_PTECOBROSW23 "+er.toString();
						        	 lastError=lastError+" "+marca+" "+er.toString();
						         }
	                       }
	           
	          /**
	           * Simple modal message with a single OK button handled by OkDialogListener.
	           */
	          private void showMessage(String title, String message)  {
	          	  AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	          	  alertDialog.setTitle(title);
	          	  alertDialog.setMessage( message);
	          	  alertDialog.setButton("OK", new OkDialogListener(this));
	          	  alertDialog.setIcon(R.drawable.icon);
	          	  alertDialog.show();
	            }
		
			private void loadClients(){
				try
		         	{
					String where="";
					if (!AppUtils.zeroIfEmpty(clientId).equals("0"))
						where=" AND ID="+clientId+" ";
					String query;
					// When operators count as customers, rows of TIPO EMPLEADO are listed
					// alongside CLIENTE.
					if (AppParamDefinitions.operatorsAreCustomers.isEnabled()){
						query="SELECT * from cl011997 where (TIPO='CLIENTE'  or TIPO='EMPLEADO' )"+where+" ORDER BY NOMBRE";}
					else{
						query="SELECT * from cl011997 where (TIPO='CLIENTE' )"+where+" ORDER BY NOMBRE";}
		         	
		   
			         Integer ArrayCount=0;
					ResultSet result = Database.query(query);
					while(result.next()){
						ArrayCount++;
		          	}
					if (ArrayCount>0){
						ArrayCount=ArrayCount+1;
						clientRows=new String[ArrayCount][4];
					}
						
					result.close();
	
					Integer i = 0;
					result = Database.query(query);
					if (AppUtils.zeroIfEmpty(clientId).equals("0")){
						clientRows[0][0]="0";
						clientRows[0][1]="-- TODOS --";
						clientRows[0][2]="CLIENTE";
						i++;}
					while (result.next())
		           {
		              clientRows[i][0]=result.getString("ID");
		              clientRows[i][1]=result.getString("NOMBRE");
		              clientRows[i][2]=result.getString("TIPO");
		              i++;
		          }
		                    
		          result.close();
		         }
		         catch (Exception er){Toast.makeText(this, "CLIENTES 4511 "+er.toString(), Toast.LENGTH_LONG).show();	}	
			}
	           
			    /**
			     * Opens the date/time picker; the chosen value is handed to
			     * InformePteCobroCallback.
			     */
			    final void showInputDialog(String title, String message) {
					DateTimePickerDialog let = new DateTimePickerDialog(this, title, message,
							"", false, false, new InformePteCobroCallback(this));
					let.show();

			    }
		 /**
		  * Prints the report as a ticket through AppUtils printer calls: header, date range,
		  * column titles, one two-line entry per row, then the total. Exceptions are caught and
		  * discarded.
		  */
		 final void printReport() {
			 try	{
			 DecimalFormat decimalFormat = new DecimalFormat("0.00");
			 SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm:ss");

			 // The whole ticket is produced only when beginPrint(true) returns false.
			 if (!AppUtils.beginPrint(true)){
			  	String paperWidth= ""+AppUtils.printWidth;
		    	AppUtils.sendCode(AppUtils.initCode);
			  	AppUtils.sendCode(AppUtils.resetCode);
			  	AppUtils.sendCode(AppUtils.centerCode);
		           // For this mode string, the escape character followed by "|tL" is sent raw, and
		           // only when printerStatus is "99"; any other mode string is sent as a code.
		           if (AppUtils.modeCode.equals("u001b|tL")) {
		          	 if (Database.printerStatus.equals("99")) {
		          		 String h2=(char) 27+"|tL"+"";
		          		 AppUtils.printRaw(h2);}
		  	        }
		           else{
		  	        	AppUtils.sendCode(AppUtils.modeCode);
		           }
		           AppUtils.printLogo();
		           AppUtils.printLine(AppUtils.alignment, "");
		           // When the printer has no center code, alignment "CENTRO" is passed to
		           // printLine instead; otherwise it is left empty.
		           if (AppUtils.centerCode.equals("")){
		           	AppUtils.alignment="CENTRO";}
		           else{
		           	AppUtils.alignment="";
		           }

			  	AppUtils.setSection("XNOMBRE");
				AppUtils.printLine(AppUtils.alignment, "INFORME DE PENDIENTE COBRO");
				AppUtils.setSection("XDETALLE");
				AppUtils.printLine(AppUtils.alignment, "");
				AppUtils.printLine(AppUtils.alignment, "");
				Date startDate = new Date();
				AppUtils.printLine(AppUtils.alignment, "Del "+fromDateText+" al "+toDateText);
				AppUtils.sendCode(AppUtils.leftCode);
		        if (AppUtils.leftCode.equals("")){
		        	AppUtils.alignment="IZQUIERDA";}
		        else{
		        	AppUtils.alignment="";
		        }
			    AppUtils.printLine(AppUtils.alignment, "");
		        String clientPad ="";
		        String myval ="%9s";
	          	
			    // Column widths: date 15, client 20, total 9, right-aligned, with the concept on a
			    // second line indented by two spaces.
			    String f=String.format("%1$-20s", "Cliente");
			    String f2=String.format("%1$-15s", "Fecha");
			    String totalLabel=String.format(myval, "Total");
			    String conceptoLabel=String.format("%1$-16s", "Concepto");
	           
        		AppUtils.sendCode(AppUtils.headerCode);
        		String clientFormat="%1$-20s";

        		// Papers narrower than 40 switch the total to width 10 and the detail client
        		// column to 16.
        		if (Integer.parseInt(paperWidth)>=40){
			    		AppUtils.printLine(AppUtils.alignment, f2+f+totalLabel);
			    		AppUtils.printLine(AppUtils.alignment, "  "+conceptoLabel);}
			    else{
			    	myval ="%10s";
			    	clientFormat="%1$-16s";
			    	totalLabel=String.format(myval, "Total");
			    		AppUtils.printLine(AppUtils.alignment, f2+f+totalLabel);
			    		AppUtils.printLine(AppUtils.alignment, "  "+conceptoLabel);
			    }
	           
				AppUtils.sendCode(AppUtils.detailCode);
			  	         
				// Each row is wrapped in its own try, so a failing row is skipped and printing
				// continues.
				for(int w=0;w<rows.length;w++){
					int actualSize = 0;
					try{
						clientPad = AppUtils.nullToEmpty(rows[w][3]);
			    		String clientCode= String.format(clientFormat, clientPad);
			    		f2=String.format("%1$-15s", rows[w][11]);
			    		totalLabel=String.format(myval, rows[w][9]);
                    	String conceptoCode=AppUtils.nullToEmpty(rows[w][4]);
                    	conceptoCode=String.format("%1$-16s", conceptoCode);
						actualSize =  Integer.parseInt(paperWidth); 
			            // Both branches print the same two lines; the width test only sets the
			            // client format for the following rows, 20 wide above 33 characters and 16
			            // otherwise.
			            if ((actualSize )>(14+19)){
		         	    	try{
		         	    		AppUtils.printLine(AppUtils.alignment, f2+clientCode+totalLabel);
		         	    		AppUtils.printLine(AppUtils.alignment, "  "+conceptoCode);
		         	    	}
		         	    	catch (Exception ex){}
		         	    	clientFormat="%1$-20s";}
		         	    else{
		         	    	try{
		         	    		AppUtils.printLine(AppUtils.alignment, f2+clientCode+totalLabel);
		         	    		AppUtils.printLine(AppUtils.alignment, "  "+conceptoCode);
		         	    	}
		         	    	catch (Exception ex){}
		         	    	clientFormat="%1$-16s";}
		          	  			        		
		          	}
		         	catch (Exception vacia){}

				}
				  	
				AppUtils.printLine(AppUtils.alignment, "");
				AppUtils.setSection("XNOMBRE");
				AppUtils.sendCode(AppUtils.headerCode);
				AppUtils.printLine(AppUtils.alignment, "\n");
				// The total is read from the screen field set by the last exportExcel run.
				AppUtils.printLine(AppUtils.alignment, "TOTAL IMPORTE: "+totalText.getText().toString());
					AppUtils.setSection("XDATOSCOMUNES");
				
					AppUtils.printLine(AppUtils.alignment, "\n");
					AppUtils.printLine(AppUtils.alignment, "\n");
					AppUtils.printLine(AppUtils.alignment, "\n");
		           // The job is closed and then sent, both using the printer status held by
		           // Database.
		           AppUtils.endPrint(Database.printerStatus);
		          AppUtils.sendDocument(Database.printerStatus);
				
	
			
		    	}

		 }
		    	catch (Exception er){er.toString();}
		  
		 }
		  /**
		   * On an OK result carrying extras, id_cierre is stored (a missing value becomes the text
		   * "null"), the data is reloaded without writing a file and the list is told to redraw.
		   */
		  @Override
			protected void onActivityResult(
		            int requestCode, int resultCode, Intent data) {  
		      super.onActivityResult(requestCode, resultCode, data); 
		          if (resultCode == Activity.RESULT_OK) {  
		            Bundle extras = data.getExtras(); 
		            if (extras != null) {
		            	closureId = extras.getString("id_cierre");
		            	closureId=""+closureId;
		               	exportExcel(false);
		                ((BaseAdapter) this.listView.getAdapter())
		                        .notifyDataSetChanged();
		            }
		          } 
		    }   
         @Override
         public void onCreate(Bundle savedInstanceState)
         {
        	// Window features must be requested before setContentView, which is why the no-title
        	// and fullscreen flags come first.
        	super.onCreate(savedInstanceState);
     		requestWindowFeature(Window.FEATURE_NO_TITLE);

     		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
     		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
			AppUtils.initActivity(this);
     		// Devices whose model contains "3nod-AJS" are not set fullscreen again here; instead
     		// their root layout is sized to pendientes.screenWidth by informes.windowHeight.
     		if (!pendientes.deviceModel.contains("3nod-AJS")){
     			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
         		WindowManager.LayoutParams.FLAG_FULLSCREEN);  }	

     		setContentView(R.layout.finforme_pte_cobro);
     		if (pendientes.deviceModel.contains("3nod-AJS")){
     			LinearLayout LinearLayout01=(LinearLayout) findViewById(R.id.LinearLayout01);
     			LinearLayout01.setLayoutParams(new FrameLayout.LayoutParams(pendientes.screenWidth, informes.windowHeight));    		
         	}      
     		rootLayout=(LinearLayout)findViewById(R.id.LinearLayout01);
     		clientId="0";                      
     		// clientId stays "0" when the intent carries no extras; a missing key yields null,
     		// which the zeroIfEmpty checks treat as zero.
     		try{clientId=getIntent().getExtras().getString("id_cliente");}catch (Exception e){}
     		// Kept in a static field and used by exportExcel to close the SQLite connection.
     		database = new Database(this);

     		progressBar = (ProgressBar) findViewById(R.id.progressBar1);  
     		
            this.listView = (ListView)this.findViewById(R.id.list_cuentas);
			this.listView.setAdapter(new PteCobroReportAdapter(this, this));
			this.closedCheck = (CheckBox) this.findViewById(R.id.CHK_FECHACIERRE);
			this.excelButton = (Button) this.findViewById(R.id.BT_EXCEL);
			this.excelButton.setOnClickListener(new InformeCobroRefreshListener(this));

            this.runButton = (Button) this.findViewById(R.id.BT_LANZAR);
            this.runButton.setOnClickListener(new InformePteCobroClickListener2(this));

            this.closeButton = (Button) this.findViewById(R.id.Button_cerrar);
            this.closeButton.setOnClickListener(new CloseClickListener3(this));

            this.printButton = (Button) this.findViewById(R.id.button_Imprimir);
            this.printButton.setOnClickListener(new PteCobroClickListener(this));

            this.totalText = (TextView) this.findViewById(R.id.text_totalventas);
            this.countText = (TextView) this.findViewById(R.id.text_num_ventas);

            this.fromDate = (EditText) findViewById(R.id.ET_DESDE);
            this.fromDate.setOnTouchListener(new FromDateTouchListener(this));

            this.toDate = (EditText) findViewById(R.id.ET_HASTA);
            this.toDate.setOnTouchListener(new InformeTouchListener(this));

            this.clientSpinner = (Spinner) findViewById(R.id.SP_IVA);

            this.dateLabel = (TextView) findViewById(R.id.TV_FECHA);
            this.dateLabel.setOnClickListener(new InformePteCobroClickListener(this));

            this.clientLabel = (TextView) findViewById(R.id.TV_CLIENTE);
            this.clientLabel.setOnClickListener(new PteCobroSortListener(this));

             this.numberLabel = (TextView) findViewById(R.id.TV_NUMERO);
            this.numberLabel.setOnClickListener(new NumberClickListener(this));

            this.conceptLabel = (TextView) findViewById(R.id.TV_CONCEPTO);
            this.conceptLabel.setOnClickListener(new ObservacionClickListener(this));

            this.amountLabel = (TextView) findViewById(R.id.TV_IMPORTE);
            this.amountLabel.setOnClickListener(new ImporteOrderClickListener(this));

            // loadClients must run before the spinner adapter is filled from clientRows.
            loadClients();
            Integer i=0;

            spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
             if (this.clientRows!=null){
                for(int w=0;w<clientRows.length;w++){
	              	spinnerAdapter.add(AppUtils.nullToEmpty(clientRows[w][1]));
                }
             }
            this.clientSpinner.setAdapter(spinnerAdapter);
            this.clientSpinner.setSelection(i);
            final ViewGroup rootView =
            (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
            AppUtils.styleTree(rootView, true);
      		((LinearLayout) this.findViewById(R.id.LinearLayout02a)).setBackgroundColor(AppParamDefinitions.secondaryColor.toColor());
      		((LinearLayout) this.findViewById(R.id.LinearLayout52)) .setBackgroundColor(AppParamDefinitions.secondaryColor.toColor());
			((LinearLayout) this.findViewById(R.id.LY_ENCABEZADO)).setBackgroundColor(AppParamDefinitions.secondaryColor.toColor());
			((TextView) this.findViewById(R.id.textTitulo)).setBackgroundColor(AppParamDefinitions.secondaryColor.toColor());
			this.listView.setBackgroundColor(AppParamDefinitions.listColor.toColor());
			this.listView.setCacheColorHint(AppParamDefinitions.listColor.toColor());    
			
			// All four toolbar buttons share this one LayoutParams object, sized from
			// ScreenMetrics.
			LinearLayout.LayoutParams l1ToolbarButton = new LinearLayout.LayoutParams((int)Math.round(ScreenMetrics.buttonWidth), (int)Math.round(ScreenMetrics.headerHeight));

            this.runButton.setLayoutParams(l1ToolbarButton);
            if (AppUtils.nullToEmpty("winex_pda3").toUpperCase().contains("EASYPOS")){
            	AppUtils.styleTree((LinearLayout)this.findViewById(R.id.LY_ENCABEZADO),true);
        		  }
            // Margins from pendientes.buttonMargin are set on the shared object before it is
            // applied to the close, print and Excel buttons.
            l1ToolbarButton.setMargins(pendientes.buttonMargin, pendientes.buttonMargin, 0, pendientes.buttonMargin);
            this.closeButton.setLayoutParams(l1ToolbarButton);
            this.printButton.setLayoutParams(l1ToolbarButton);
		    this.excelButton.setLayoutParams(l1ToolbarButton);

		  }  
         
}
