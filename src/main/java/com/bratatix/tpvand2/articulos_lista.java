/*
 * Android screen that lists articles from at011997, filtered by the search text and the family
 * spinner and sorted by a column chosen from the options menu. reloadList fills articleRows, which
 * the list adapter, printList and openArticulo all read. loadFamilies fills familyRows, and the
 * spinner mirrors it by position so that the selected item id indexes back into it. Other actions
 * export the filtered articles and their fractions to an xlsx file, delete articles with no
 * description, mark unused articles as deleted after a preview, and sync tables in the background.
 * onCreate must create the database and load the families before it builds the spinner, and
 * returning from the article screen reloads the list.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import app.service.DbSync;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.ui2.ProgressDialogs;
import ui.RemoteLog;
import app.ui2.SqlUtils;
import app.ui2.Dialogs;

import com.mysql.jdbc.ResultSetMetaData;
import com.bratatix.winex_pda3.R;

import app.ui2.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import app.dialogs2.MenuItemListener;

import app.dialogs2.OptionsMenuDialog;

import app.bd.ResultSetUtils;

import app.migration.ViewStyler;

import app.drawable.ButtonDrawables;

public class articulos_lista extends Activity {
	/**
	 * Static, so the static helpers and every instance share the connection that onCreate last
	 * created.
	 */
	private static Database database;
	private ListView listView;
	private Spinner familySpinner;
	private EditText searchEdit;
	private String sortField = "DESCRIPCIO";
	/**
	 * Row table read by the list adapter, printList and openArticulo. reloadList replaces it with
	 * 21 columns per row: 0 is "0", 1 is empty, 2 is the ID, 4 the trimmed description, 5 the sale
	 * price, 6 the cost and 7 the family ID. Column 3 stays null.
	 */
	String[][] articleRows = new String[0][22];
	/**
	 * Formats with the default locale, so a price may carry a comma as decimal separator;
	 * printList swaps it for a dot before parsing.
	 */
	private DecimalFormat priceFormat = new DecimalFormat("0.00");
	String mode = "N";
	/**
	 * Filled by loadFamilies: [i][0] is the family ID and [i][1] its name, and row 0 is the
	 * "--TODAS--" entry with ID "0". The spinner shows the non-null names in the same order, so
	 * its selected item id doubles as a row index here.
	 */
	private String[][] familyRows = new String[1][2];
	private int familyIndex = 0;
	/**
	 * Hold the workbook and sheet being built during exportExcel.
	 */
	private XSSFWorkbook workbook = null;
	private XSSFSheet sheet = null;
	
	/***********************************************************************************
	 * FUNCION: Iniciar sincronización de tablas  
	************************************************************************************/
	private void startSync() {		
	    // The dialog is shown on the UI thread before the background work starts and is handed to
	    // runSync, which dismisses it when syncing ends.
	    ProgressDialog progress = ProgressDialogs.showIndeterminate(this, "Sincronizando tablas...");
	    AsyncTask.execute(() -> runSync(progress));
	}
	
	/***********************************************************************************
	 * FUNCION: Abre la ficha del artículo indicado
	 * PARAMETROS: String id, int pos
	************************************************************************************/
	final void openArticulo(final String id, final int pos) {
		Intent nextActivity = new Intent(this,articulos.class);
		
		// The article screen receives the IDs of every loaded row, in list order, through this
		// static array. pos is the chosen row's index within it, so both must come from the same
		// articleRows.
		articulos.imageNames = new String[articleRows.length];
		for(int i=0;i<articleRows.length;i++) {
			articulos.imageNames[i] =  articleRows[i][2];
		}
		
		nextActivity.putExtra("id_array_articulos",pos);
		nextActivity.putExtra("id_art", id);
		// Request code 1000 is what onActivityResult checks to reload the list when the article
		// screen closes.
		this.startActivityForResult(nextActivity,1000);
	}
	
	/**
	 * Rebuilds articleRows from at011997 using the search text, the selected family and sortField,
	 * then has the adapter redraw. Any error is logged locally and remotely, and articleRows is
	 * left as far as it was filled.
	 */
	final void reloadList() {
		int i=0;
		try{
			final String filter=searchEdit.getText().toString();
			// ESCAPAR EL TEXTO ANTES DE INCLUIRLO EN LA CONSULTA
			final String filterSql=SqlUtils.quoteString(filter);

			// Selection 0 is the "--TODAS--" row, so only indexes above 0 add a family condition.
			int selFamilyIndex=(int) familySpinner.getSelectedItemId();
			String familia="";
			
			if (selFamilyIndex>0) {
				familia=familyRows[selFamilyIndex][0];
			}
			
			String familiaWhere = "";			
			if (!familia.equals("")) {		
				// The family ID comes from familyRows as loaded, not from typed text, and is
				// placed in the query unquoted.
				familiaWhere = " AND FAMILIA="+familia+" ";
			}
			String query="";	

			// With text, a row matches when the text equals the ID or appears anywhere in the
			// description or either reference column; for example, "cafe" matches a description
			// "CAFE SOLO". ID<>0 excludes the row whose ID is 0 in both branches.
			if ( !filter.equals("") )
				query= "SELECT * from at011997 where ID<>0 "
					  +familiaWhere
					  +" AND (ID=" +filterSql+" or DESCRIPCIO LIKE CONCAT('%', " + filterSql + ", '%') OR REFERENCI2 LIKE CONCAT('%', " + filterSql 
					  + ", '%') OR REFERENCIA LIKE CONCAT('%', " + filterSql + ", '%')) ORDER BY "+sortField;	
			else if (filter.equals(""))
				query= "SELECT * from at011997 where ID<>0 "+familiaWhere+" ORDER BY "+sortField;	
			
			ResultSet rs = database.query(query);
			// Searching for "xxxxx" still runs the query, then empties the search box.
			if (filter.equals("xxxxx")) {
				searchEdit.setText("");
			}
			// The first pass only counts rows to size the array; beforeFirst then rewinds the
			// cursor, so the result set has to be scrollable.
			int count =0;

			while (rs.next()) count++;
			
			articleRows = new String[count][21];
			rs.beforeFirst();
			i=0;

			while (rs.next()) {
				articleRows[i][0]="0";
				articleRows[i][1]="";
				articleRows[i][2]=rs.getString("ID");
				if (rs.getString("DESCRIPCIO")!=null)
					articleRows[i][4]=rs.getString("DESCRIPCIO").trim();
				else articleRows[i][4]="";
				// PRE_VENT and COSTE are read as doubles and stored as two-decimal text, e.g. 1.5
				// becomes "1.50", or "1,50" under a comma locale.
				articleRows[i][5]=priceFormat.format(rs.getDouble("PRE_VENT"));
				articleRows[i][6]=priceFormat.format(rs.getDouble("COSTE"));
				articleRows[i][7]=rs.getString("FAMILIA");
				i++;
			}
			rs.close();
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		}catch (Exception exc) {
			Logger2.error("Error en articulos_lista",exc);
			// i is the row being filled when the failure happened, so its description is added to
			// the remote report when that row exists.
			String infoSql = exc.toString()+" "+(i<articleRows.length ? articleRows[i][4] : ""); 
			RemoteLog.send("3334cdd " + infoSql);
		}
	}


	/**
	 * Loads families ordered by name into familyRows behind a fixed "--TODAS--" first row and
	 * resets familyIndex to 0. Errors are swallowed, leaving familyRows as it was.
	 */
	private void loadFamilies() {
		try {

			ResultSet rs;
			String query = "SELECT * from fa011997 ORDER BY NOMBRE";
			rs = database.query(query);
			int count = 0;
			// Sizes the array at two slots per family plus one for "--TODAS--". For example, 3
			// families give 7 rows; rows 1 to 3 are filled and rows 4 to 6 keep null names, which
			// getFamilyNames drops. With no families, the initial one-row array is kept.
			while (rs.next()) {
				count = count + 2;
			}
			if (count > 0) {
				familyRows = new String[count + 1][4];
			}
			rs.close();
			// The query is reopened rather than rewound for the filling pass.
			query = "SELECT * from fa011997 ORDER BY NOMBRE";
			rs = database.query(query);
			familyRows[0][0] = "0";
			familyRows[0][1] = "--TODAS--";
			familyIndex = 0;
			count = 1;

			while (rs.next()) {
				familyRows[count][0] = rs.getString("ID");
				familyRows[count][1] = rs.getString("NOMBRE");
				count++;
			}
			rs.close();
		} catch (Exception exc) {
		}
	}
	
	/**
	 * Builds a non-cancelable yes/no dialog whose "SI" button is handled by
	 * DeleteArticulosListener; the title is left out when null.
	 */
	final void showConfirmDialog(final String dialogTitle, final CharSequence dialogMessage) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setCancelable(false);
		if (dialogTitle!=null)
			bld.setTitle(dialogTitle);
		bld.setMessage(dialogMessage);				
		bld.setPositiveButton("SI",new DeleteArticulosListener(this));
		bld.setNegativeButton("NO",new CancelDialogListener9(this));
		bld.setNegativeButton("NO", null);
		bld.show();	
	}
	
	/***********************************************************************************
	 * FUNCION: Borrado de artículos sin descripción, sin referencia de proveedor y sin observaciones
	************************************************************************************/
	private void deleteNoDescription() {
		
		// Turns the DELETE's condition into a SELECT ID, so each article about to be removed is
		// logged as an ELIM_ART event before the real delete runs. Both statements must keep the
		// same WHERE clause. The condition is: description empty or null, supplier reference
		// empty, null or 'N', and observations empty or null.
		ResultSet rs = database.query(("DELETE FROM at011997 where (DESCRIPCIO='' OR DESCRIPCIO IS NULL) "
					+"AND (REFPROV='' OR REFPROV IS NULL OR REFPROV='N') AND (OBSERVA='' OR OBSERVA IS NULL)").replace("DELETE", "SELECT ID"));
		
		try {
			while (rs.next()) {
				AppUtils.logEvent("ELIM_ART","ELIMINADO ARTICULO ID:"+rs.getString("ID"),"","APP TPV ANDROID LISTADO SIN DESCRIPCION", 0, 0.0, 0, true, "");								
			}
			rs.close();
		} catch (Exception exc) { }
				
		// Runs after the logging pass even if that pass failed, because its exception is
		// swallowed; reloadList then refreshes the screen.
		database.executeUpdate("DELETE FROM at011997 where (DESCRIPCIO='' OR DESCRIPCIO IS NULL) "
					+"AND (REFPROV='' OR REFPROV IS NULL OR REFPROV='N') AND (OBSERVA='' OR OBSERVA IS NULL)");
		reloadList();
	}
	
	/**
	 * Writes the articles matching the current search text and family, plus one extra row per
	 * linked fraction, to an xlsx file on external storage and shows the file path in a dialog.
	 */
	final void exportExcel() {
		
		// XLSX writing is refused below API 21, with a message.
		if (Build.VERSION.SDK_INT<21) {
			AppUtils.showMessage("ERROR", "EN ESTA VERSIÓN DE ANDROID NO SE PUEDEN USAR ARCHIVOS EXCEL XLSX");
			return;
		}
		
		try {					
			// These properties tell POI which StAX factories to use, pointing it at the Aalto
			// implementation; they are set before the workbook is created.
			System.setProperty("org.apache.poi.javax.xml.stream.XMLInputFactory", "com.fasterxml.aalto.stax.InputFactoryImpl");
			System.setProperty("org.apache.poi.javax.xml.stream.XMLOutputFactory", "com.fasterxml.aalto.stax.OutputFactoryImpl");
			System.setProperty("org.apache.poi.javax.xml.stream.XMLEventFactory", "com.fasterxml.aalto.stax.EventFactoryImpl");
			
			workbook = new XSSFWorkbook();
		    
		    // Create a blank sheet
		    sheet = workbook.createSheet("Country");
		      
		    int rowCount = 0;   
		    int colCount2=0;
		    
					// The same filter as reloadList, rebuilt with the "at." alias because this
					// query joins several tables.
					String searchValue = searchEdit.getText().toString();
					// ESCAPAR EL TEXTO ANTES DE INCLUIRLO EN LA CONSULTA
					String searchSql = SqlUtils.quoteString(searchValue);
					int fIndex = (int) familySpinner.getSelectedItemId();
		            String fam="";
		            if (fIndex>0) {
		            	fam=familyRows[fIndex][0];
		            }
		            String wherefam="";
		            if (!fam.equals("")) {
		            	wherefam=" AND at.FAMILIA="+fam+" ";
		            }
		            String wheresearch="";
		            if ( !searchValue.equals("") )
		            	wheresearch=" and (at.ID=" +searchSql+" or at.DESCRIPCIO LIKE CONCAT('%', " + searchSql + ", '%') OR at.REFERENCI2 LIKE CONCAT('%', " + searchSql 
					              + ", '%') OR at.REFERENCIA LIKE CONCAT('%', " + searchSql + ", '%')) ";
		            String where = wherefam+wheresearch;
		            if (where.equals("")) where = "";
		    // The first union branch gives one row per matching article, with an empty FRACCION
		    // and the article's own prices. The second gives one row per fraction linked in
		    // fracciones, named from ct011997 and priced from the fraction row. Ordering by name
		    // and then fraction puts each article's empty-fraction row before its fraction rows.
		    // The column labels become the sheet headers.
		    ResultSet rs = database.query("select at.DESCRIPCIO NOMBRE,at.REFERENCIA ORDEN,at.ID,at.IMAGEN,at.FAMILIA 'ID FAMILIA',"
		    		+ "fa.NOMBRE 'FAMILIA',"
		    		+ "at.REFERENCI2 'CODIGO BARRAS',"
		    		+ "'' as 'FRACCION',"
		    		+ "at.PRE_VENT  'PRECIO1',"
		    		+ "at.PRE_VENT2 'PRECIO2',"
		    		+ "at.PRE_VENT3 'PRECIO3',"
		    		+ "at.PRE_VENT4 'PRECIO4',"
		    		+ "at.PRE_VENT5 'PRECIO5',"
		    		+ "at.COSTE 'COSTE',"
		    		+ "at.PRE_COMB 'PRECIO C1',"
		    		+ "at.PRE_COMB2 'PRECIO C2',"
		    		+ "at.PRE_COMB3 'PRECIO C3',"
		    		+ "at.PRE_COMB4 'PRECIO C4',"
		    		+ "at.PRE_COMB5 'PRECIO C5',"
		    		+ "at.REFPROV 'REFPROV',"
		    		+ "at.TIVA 'CODIGOIVA',"
		    		+ "at.ARTPESO 'PESO',"
		    		+ "at.BLOQUEO 'OCULTO', at.ptosventa 'PUNTOSVENTA' "
		    		+ "from at011997 at left join fa011997 fa on fa.id=at.familia where 1=1 "+where+"\n"
		    		+ "union all\n"
		    		+ "select at.DESCRIPCIO NOMBRE,at.REFERENCIA ORDEN,at.ID,at.IMAGEN,at.FAMILIA 'ID FAMILIA',"
		    		+ "fa.NOMBRE 'FAMILIA',"
		    		+ "at.REFERENCI2 'CODIGO BARRAS',"
		    		+ "ct.DESCRIPCIO 'FRACCION',"
		    		+ "if(fr.id is null, at.PRE_VENT, fr.PRECIO)  'PRECIO1',"
		    		+ "if(fr.id is null, at.PRE_VENT2, fr.PRECIO2) 'PRECIO2',"
		    		+ "if(fr.id is null, at.PRE_VENT3, fr.PRECIO3) 'PRECIO3',"
		    		+ "if(fr.id is null, at.PRE_VENT4, fr.PRECIO4) 'PRECIO4',"
		    		+ "if(fr.id is null, at.PRE_VENT5, fr.PRECIO5) 'PRECIO5',"
		    		+ "at.COSTE 'COSTE',"
		    		+ "if(fr.id is null, at.PRE_COMB, fr.PRE_COMB) 'PRECIO C1',"
		    		+ "if(fr.id is null, at.PRE_COMB2, fr.PRE_COMB2) 'PRECIO C2',"
		    		+ "if(fr.id is null, at.PRE_COMB3, fr.PRE_COMB3) 'PRECIO C3',"
		    		+ "if(fr.id is null, at.PRE_COMB4, fr.PRE_COMB4) 'PRECIO C4',"
		    		+ "if(fr.id is null, at.PRE_COMB5, fr.PRE_COMB5) 'PRECIO C5',"
		    		+ "at.REFPROV 'REFPROV',"
		    		+ "at.TIVA 'CODIGOIVA',"
		    		+ "at.ARTPESO 'PESO',"
		    		+ "at.BLOQUEO 'OCULTO', at.ptosventa 'PUNTOSVENTA' "
		    		+ "from at011997 at left join fa011997 fa on fa.id=at.familia left join fracciones fr on fr.id_art=at.id left join ct011997 ct on ct.id=fr.id_fracc "
		    		+ "where fr.ID is not null "+where+"order by nombre, fraccion");
		    		    
		    // Three styles: 16pt bold for the title, 12pt bold for the headers and 12pt plain for
		    // the data cells.
		    XSSFCellStyle boldStyle = workbook.createCellStyle();
		    XSSFFont xssfBoldFont = workbook.createFont();
		    xssfBoldFont.setFontHeightInPoints((short) 16); // Set font size
		    xssfBoldFont.setBold(true);
		    boldStyle.setFont(xssfBoldFont);
		    
		   
		    XSSFCellStyle boldStyle2 = workbook.createCellStyle();
		    XSSFFont xssfBoldFont2 = workbook.createFont();
		    xssfBoldFont2.setFontHeightInPoints((short) 12); // Set font size
		    xssfBoldFont2.setBold(true);
		    boldStyle2.setFont(xssfBoldFont2);
		    
		    XSSFCellStyle boldStyle3 = workbook.createCellStyle();
		    XSSFFont xssfBoldFont3 = workbook.createFont();
		    xssfBoldFont3.setFontHeightInPoints((short) 12); // Set font size
		    xssfBoldFont3.setBold(false);
		    boldStyle3.setFont(xssfBoldFont3);

		    // Creating a row
		    Row row0 = sheet.createRow(rowCount++);
		    Cell cell0 = row0.createCell(colCount2++);
		    cell0.setCellValue("Listado de Artículos");
		    cell0.setCellStyle(boldStyle);

		    // Row 1 is left empty as a spacer, so the sheet runs title, blank row, headers in row
		    // 2, then data from row 3.
		    Row row1 = sheet.createRow(rowCount++);
		    
		    Row headerRow;
		    
			ResultSetMetaData rsmd = (ResultSetMetaData) rs.getMetaData();
     			    		 		    
		    // GENERAR FILAS DE DATOS	    
		    rs.beforeFirst();
	 		// Headers are written when the first data row arrives, so an empty result gives a
	 		// sheet holding only the title.
	 		boolean firstRow = false;
	 		while (rs.next()) {
	 			if (!firstRow) {
	 				firstRow=true;
	 				// NOMBRES DE COLUMNA
	 				headerRow = sheet.createRow(rowCount++);
	 				colCount2 = 0;
	 				// SOLO PRIMERA FILA
		 			for (int i = 1; i < (rsmd.getColumnCount()+1); i++) {
		 				Cell cell = headerRow.createCell(colCount2++);
		 	            cell.setCellValue(rsmd.getColumnLabel(i));
		 	            cell.setCellStyle(boldStyle2);
		 	        }
	 			}
	 			Cell cell;
	 			
	 			// DATOS    			
	 			Row drow = sheet.createRow(rowCount++);
	 			colCount2 = 0;
	 			for (int i = 1; i < (rsmd.getColumnCount()+1); i++) {
	 				cell = drow.createCell(colCount2++);
	 				// The cell type follows the column's SQL type name: names containing CHAR
	 				// become strings, DOUBLE becomes a number, and names containing INT, like
	 				// every other type, are read with getInt.
	 				if (rsmd.getColumnTypeName(i).toString().contains("CHAR")) {
	 					cell.setCellValue(rs.getString(rsmd.getColumnLabel(i)));
		            } else if (rsmd.getColumnTypeName(i).toString().equals("DOUBLE")) {
		            	cell.setCellValue(rs.getDouble(rsmd.getColumnLabel(i)));
		            } else if (rsmd.getColumnTypeName(i).toString().contains("INT")) {
		            	cell.setCellValue(rs.getInt(rsmd.getColumnLabel(i)));
		            } else {
		            	cell.setCellValue(rs.getInt(rsmd.getColumnLabel(i)));		            	
		            }
	                cell.setCellStyle(boldStyle3);
	 			}	 				 				 			
	 		}
	 		
	 		// Widths are set only when the result had at least one row. setColumnWidth counts in
	 		// 1/256 of a character, so (48*8)/(1/20) = 7680 gives NOMBRE 30 characters, 6400 gives
	 		// the text columns 25, and 2560 gives every label containing PRECIO 10, including
	 		// PRECIO C1 to C5. i-1 turns the 1-based JDBC column into the 0-based sheet column.
	 		rs.beforeFirst();
	 		if (rs.next()) {
	 		
		 		for (int i = 1; i < (rsmd.getColumnCount()+1); i++) {
		 			if (rsmd.getColumnLabel(i).equals("NOMBRE")) {
		 				sheet.setColumnWidth(i-1,(short) ( ( 48 * 8 ) / ( (double) 1 / 20 ) ) );
	                }
		 			if (rsmd.getColumnLabel(i).equals("IMAGEN")) {
		 				sheet.setColumnWidth(i-1,(short) ( ( 40 * 8 ) / ( (double) 1 / 20 ) ) );
	                }
		 			if (rsmd.getColumnLabel(i).equals("FAMILIA")) {
		 				sheet.setColumnWidth(i-1,(short) ( ( 40 * 8 ) / ( (double) 1 / 20 ) ) );
	                }
		 			if (rsmd.getColumnLabel(i).equals("CODIGO BARRAS")) {
		 				sheet.setColumnWidth(i-1,(short) ( ( 40 * 8 ) / ( (double) 1 / 20 ) ) );
	                }
		 			if (rsmd.getColumnLabel(i).equals("FRACCION")) {
		 				sheet.setColumnWidth(i-1,(short) ( ( 40 * 8 ) / ( (double) 1 / 20 ) ) );
	                } 
		 			if (rsmd.getColumnLabel(i).contains("PRECIO")) {
		 				sheet.setColumnWidth(i-1,(short) ( ( 16 * 8 ) / ( (double) 1 / 20 ) ) );
	                }
		 		}
	        }       
	 		 		
		    try {		    		
		    	// The dd-MM-yy HHmmss timestamp in the file name keeps exports made in different
		    	// seconds from overwriting each other.
		    	DateFormat dateFormat = new SimpleDateFormat("dd-MM-yy HHmmss");
		        Date d = new Date();
		        String reportDate = dateFormat.format(d);
		     
		        // mkdirs creates the export folder and any missing parents on first use.
		        File directory = new File(Environment.getExternalStorageDirectory() + "/tpv/informes_export/");
                if (!directory.exists()) {
                    directory.mkdirs();
                }	    		     
		        String filePath = directory.toString()+"/Listado de Artículos_"+reportDate+".xlsx";
		        FileOutputStream out = new FileOutputStream(new File(filePath));
		        workbook.write(out);
		        out.close();
		        
		        Dialogs.showInfo("Fichero generado en: " + filePath);
		        
		        System.out.println("CountriesDetails.xlsx has been created successfully");
		     
		    } catch (Exception e) {
		    	// A write failure is only printed and no path dialog appears; the workbook is
		    	// still closed in finally.
		    	e.printStackTrace();
		    } finally {
				workbook.close();
			}
		    		    		    
		 } catch (Exception e) {
			 // Query and sheet-building errors are logged locally and sent to the remote log.
			 Logger2.error("Error en consulta de Exportación",e);
			 RemoteLog.send("Error en consulta de Exportación " + e.toString());
		 }
	}

	/**
	 * Collects the non-null names of familyRows in order. This list backs the family spinner, so
	 * spinner positions match familyRows indexes, because loadFamilies leaves its null slots only
	 * after the filled rows.
	 */
	private ArrayList<String> getFamilyNames() {
		ArrayList<String> familyNames = new ArrayList<String>();
	    try {
			if (familyRows!=null)
			for (int i=0; i<familyRows.length; i++)
				 if (familyRows[i][1]!=null) {
				 familyNames.add(familyRows[i][1]);
				 }
	    } catch (Exception exc) { }
	    return familyNames;
	}

	/**
	 * Sets borrado = 1 on the given articles in batches. The cursor is rewound first, so it must
	 * be scrollable and still open when the confirmation fires. dd_mm_yyyy only appears in the log
	 * line.
	 */
	private static void markDeletedUnused(String dd_mm_yyyy, ResultSet articles) {
		try {
			Logger2.info("Marcando como borrados articulos no usados desde fecha: " + dd_mm_yyyy);
			
			StringBuilder ids = new StringBuilder();
			articles.beforeFirst();
			
			while (articles.next()) {
				if (ids.length() > 0){
					ids.append(",");
				}
				
				ids.append(articles.getInt("id"));
				
				// Ejecutar la actualización por lotes de identificadores
				if (ids.length() > 5000) {
					String query = "UPDATE at011997 SET borrado = 1 WHERE id IN (" + ids.toString() + ")";
					Logger2.info(query);
					Database.executeUpdate(query);
					ids.setLength(0);
				}
			}
			
			// The last partial batch is sent after the loop; with no articles nothing is updated,
			// yet the success message still shows.
			if (ids.length() > 0){
				String query = "UPDATE at011997 SET borrado = 1 WHERE id IN (" + ids.toString() + ")";
				Logger2.info(query);
				Database.executeUpdate(query);
				ids.setLength(0);
			}
						
			Dialogs.showInfo("Completado con éxito.");
		} catch (SQLException ex) {
			Logger2.error("Error marcando como borrados articulos no usados desde fecha",ex);			
			Dialogs.showError("Error eliminando articulos no usados desde fecha: " +
					ex.toString());
		}	
	}

	/**
	 * Finds articles not yet deleted whose last use in p2011997 and in x2011997 is absent or not
	 * after the cutoff. It shows their count and a sample and, only on confirmation, hands the
	 * same result set to markDeletedUnused. The filter uses yyyymmdd_hhmmss and the messages use
	 * dd_mm_yyyy.
	 */
	private void previewUnusedArticles(String yyyy_mm_dd, String dd_mm_yyyy, String yyyymmdd_hhmmss) {
		try {
			// Last use is the newest fecha_mod per article code across both tables. MySQL's
			// GREATEST returns NULL when either side is NULL, so the outer COALESCE falls back to
			// whichever date exists; an article found in neither table gets NULL and is shown as
			// "nunca". codart is cast to a signed integer so it can join on the numeric article
			// ID.
			ResultSet articles = Database.query(
					        "SELECT art.id AS id, art.descripcio AS nombre, " +                       
					        "COALESCE(GREATEST(d_p2.fechaUltimoUso, d_x2.fechaUltimoUso), COALESCE(d_p2.fechaUltimoUso, d_x2.fechaUltimoUso)) AS fechaUltimoUso \n" +
					        "FROM at011997 art \n"+
					        "LEFT JOIN ( \n"+
					            "SELECT CAST(codart AS SIGNED) AS id, MAX(p2.fecha_mod) AS fechaUltimoUso \n"+
					            "FROM p2011997 p2 \n"+
					            "GROUP BY codart \n"+
					        ") d_p2 ON (art.id = d_p2.id) \n"+
					        "LEFT JOIN ( \n"+
					            "SELECT CAST(codart AS SIGNED) AS id, MAX(x2.fecha_mod) AS fechaUltimoUso \n"+
					            "FROM x2011997 x2 \n"+
					            "GROUP BY codart \n"+
					        ") d_x2 ON (art.id = d_x2.id) \n"+
					        "WHERE art.borrado = 0 AND "+
							"((d_p2.fechaUltimoUso IS NULL OR d_p2.fechaUltimoUso <= " + SqlUtils.quoteString(yyyymmdd_hhmmss)+") AND "+
							"(d_x2.fechaUltimoUso IS NULL OR d_x2.fechaUltimoUso <= "+SqlUtils.quoteString(yyyymmdd_hhmmss)+"))\n"+
							"ORDER BY COALESCE(GREATEST(d_p2.fechaUltimoUso, d_x2.fechaUltimoUso), COALESCE(d_p2.fechaUltimoUso, d_x2.fechaUltimoUso)) DESC, id DESC"
			        );
			// Counting walks the cursor, which is why beforeFirst rewinds it before the sample
			// loop.
			int count = ResultSetUtils.count(articles);			
			String message=("Se marcarán como borrados " + count + " articulos no usados desde " +
					"el " + dd_mm_yyyy + ":\n");
			
			message+=("\n");			
			articles.beforeFirst();
			
			// Lists at most ten articles, most recently used first; e.g. 25 matches show ten
			// followed by "(y 15 mas)".
			for (int i = 0; i < 10; i++) {
				if (articles.next() == false){
					break;
				}
				Timestamp lastused = articles.getTimestamp("fechaUltimoUso");
				message+=("(ID: " + articles.getInt("id") + ") " +
						articles.getString("nombre") + " (último uso: " +
						(lastused!=null ? 
							FastDateFormat.getInstance(
									"dd/MM/yyyy HH:mm:ss").format(lastused) : "nunca") + ")\n");
			}
			if (count > 10){
				message+=("(y " + (count - 10) + " mas)\n");
			}				
			message+=("\n" + "¿Está seguro que desea continuar?");
			// The open result set is kept for the confirmation callback, which re-reads it from
			// the start instead of querying again.
			final ResultSet articles2 = articles;
			Dialogs.confirm(this, message, () -> {
				markDeletedUnused(dd_mm_yyyy, articles2);
			});
		} catch (SQLException ex) {
			Logger2.error("Error marcando como borrados articulos no usados desde fecha",ex);			
			Dialogs.showError("Error eliminando articulos no usados desde fecha: " + 
					ex.toString());
		}	

	}	
	
	/**
	 * Runs on the AsyncTask pool: syncs the tables for the current terminal session, closes the
	 * progress dialog and sends the sync's text output to the remote log.
	 */
	private static void runSync(ProgressDialog progress) {		
	    String output = DbSync.syncTables(pendientes.terminalSession);		    
	    progress.dismiss();
	    
	    RemoteLog.send(output);
	}
	
	/***********************************************************************************
	 * FUNCION: Imprime la lista de artículos cargada 
	************************************************************************************/
	final void printList() {
		// Prints the rows already loaded in articleRows rather than running a new query, so the
		// printout matches the last search.
		try {			
			DecimalFormat df = new DecimalFormat("0.00");
			DateFormat df2 = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
			
			// A true result from beginPrint ends the method before anything is sent.
			if (AppUtils.beginPrint(true)) { return; }			
			
			// IMPRIMIR CABECERA
			AppUtils.sendCode(AppUtils.initCode);
			AppUtils.sendCode(AppUtils.resetCode);
			AppUtils.sendCode(AppUtils.centerCode);
			AppUtils.printLine(AppUtils.alignment,"");
			
			// When the printer has no centering code, printLine is given the text alignment
			// "CENTRO" instead; otherwise the code already sent does the centering and the
			// alignment is left empty. The same pattern follows for left alignment.
			if (AppUtils.centerCode.equals("")) {
				AppUtils.alignment="CENTRO";
			} else {
				AppUtils.alignment=""; 
			}		
			AppUtils.setSection("XNOMBRE");
			AppUtils.printLine(AppUtils.alignment,"LISTADO DE ARTICULOS");
			
			AppUtils.setSection("XDETALLE");
			AppUtils.printLine(AppUtils.alignment,"");
			java.util.Date d = new java.util.Date();
			AppUtils.printLine(AppUtils.alignment,"A FECHA: "+df2.format(d));
			
			AppUtils.sendCode(AppUtils.leftCode);
			
			if (AppUtils.leftCode.equals("")) {
				AppUtils.alignment="IZQUIERDA";
			} else {
				AppUtils.alignment=""; 
			}
			AppUtils.printLine(AppUtils.alignment,"");
			
			// IMPRESION CABECERA DETALLE
			Integer anchoColumna2 = 7;			
			// Column 1 takes the printer width minus the 7-character price column and one
			// separator; e.g. a width of 32 gives 24.
			Integer anchoColumna1 = AppUtils.printWidth-anchoColumna2-1;			
			String formatoColumna1 = "%-"+anchoColumna1+"s";								
			String formatoColumna2 = "%"+anchoColumna2.toString()+"s";			
			String texto1 = String.format(formatoColumna1, "Nombre Artículo");			
			String texto2 = String.format(formatoColumna2, "PVP1");			
			String texto3 = String.format(formatoColumna2, "PVP2");			
			String texto4 = String.format(formatoColumna2, "PVP3");			
			String texto5 = String.format(formatoColumna2, "PVP4");			
			String texto6 = String.format(formatoColumna2, "PVP5");			
			
			AppUtils.setSection("XDETALLE");
			AppUtils.alignment="IZQUIERDA";
			AppUtils.sendCode(AppUtils.leftCode);			
			AppUtils.printLine(AppUtils.alignment,texto1+" "+texto2+texto3+texto4+texto5+texto6);						
			
			// IMPRIMIR LINEAS
			AppUtils.sendCode(AppUtils.detailCode);			
			String linea="";
			String linea2="";
			String txt="";
			String pvp="";

			for (int i=0;i<articleRows.length;i++) {
				try {
					// Column 5 may hold a locale comma from priceFormat, so it is turned into a
					// dot before parseDouble and then reformatted right-aligned in 7 characters.
					pvp=articleRows[i][5].replace(",", ".");
					pvp=String.format(formatoColumna2, df.format(Double.parseDouble(pvp)));
					txt=articleRows[i][4];
					linea=String.format(formatoColumna1,txt);
					// With a width of 24, the name is padded to 24 and cut at 25 characters. A
					// 30-character name prints its first 25 before the price and its remaining 5,
					// trimmed, on the next line. A name of exactly 25 leaves an empty remainder,
					// which is skipped.
					if (linea.length()>(anchoColumna1+1)) {
						linea=linea.substring(0,anchoColumna1+1);
					}
					
					AppUtils.printLine(AppUtils.alignment,linea+pvp);					
					
					// RESTO DEL NOMBRE EN UNA LINEA ADICIONAL
					if (txt.length() > anchoColumna1) {
						linea2 = txt.substring(
								anchoColumna1 + 1, 
								txt.length());
						if (linea2.length() > 0) {
							AppUtils.printLine(AppUtils.alignment, linea2.trim());
						}
					}		            
				} catch (Exception  exc) { }
			}
			
			AppUtils.printLine(AppUtils.alignment,"");			
			
			// FOOTER
			AppUtils.setSection("XDATOSCOMUNES");
			AppUtils.sendCode(AppUtils.footerCode);
			// The count is the number of loaded rows, including any that failed to print.
			AppUtils.printLine(AppUtils.alignment,"NUMERO DE REGISTROS: "+articleRows.length);
			AppUtils.printLine(AppUtils.alignment,"");
			AppUtils.printLine(AppUtils.alignment,"");
				
			// endPrint runs before sendDocument, both with the shared printer status.
			AppUtils.endPrint(Database.printerStatus);			
			AppUtils.sendDocument(Database.printerStatus);								

		} catch (Exception exc) { }
	}


	/**
	 * The database is created before loadFamilies, and loadFamilies runs before getFamilyNames
	 * builds the spinner. The list starts empty, because articleRows is cleared, until reloadList
	 * runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		AppUtils.initActivity(this);	
		
		AppUtils.dataChanged = true;
		
		setContentView(R.layout.farticulos_lista);		

        ViewStyler.styleActivity(this);
		
		database = new Database(this);		
	    if (mode==null) { mode="N"; };	
	    		
		articleRows = AppUtils.clearTable(articleRows);
		
		searchEdit = (EditText)findViewById(R.id.ET_BUSCAR);
		
		listView = (ListView)findViewById(R.id.list_cuenta);
		// The adapter and the click listener receive this activity and read articleRows from it.
		listView.setAdapter(new ArticuloListAdapter(this,this));
		listView.setOnItemClickListener(new ArticleItemClickListener(this));
		
		Button btnMenu = (Button)findViewById(R.id.BT_BORRAR);
	    btnMenu.setOnClickListener(new DeleteArticulosClickListener(this));

	    Button btnMenu5 = (Button)findViewById(R.id.BT_NUEVO);
	    // ID "0" with position 0 opens a blank article.
	    btnMenu5.setOnClickListener(v -> openArticulo("0", 0));
	    
	    Button btnMenu6 = (Button)findViewById(R.id.BT_IMPRIMIR); // BT_IMPRIMIR
	    btnMenu6.setOnClickListener(new ArticulosListClickListener(this));
	    
	    Button btnMenu7 = (Button)findViewById(R.id.BT_EXCEL);
	    btnMenu7.setOnClickListener(v -> exportExcel());

		Button btnImport = (Button)findViewById(R.id.ButtonD);
		btnImport.setOnClickListener(new ArticulosListClickListener3(this));		
		
		Button btnMenu0 = (Button)findViewById(R.id.showMenuButton);
	    btnMenu0.setOnClickListener(new ArticulosListActionClickListener(this));
	    Button btnMenu2 = (Button)findViewById(R.id.Button_salir);
	    btnMenu2.setOnClickListener(new ArticulosListaCloseListener(this));
	    Button btnMenu3 = (Button)findViewById(R.id.Button_buscar);
	    btnMenu3.setOnClickListener(v -> reloadList());
		
	    familySpinner = (Spinner)findViewById(R.id.SP_FAMILIA);

	    android.widget.LinearLayout.LayoutParams prmsFecha_LAYOUT = new android.widget.LinearLayout.LayoutParams(
        		  LinearLayout.LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight));
    	btnMenu3.setLayoutParams(prmsFecha_LAYOUT);
        
    	/** MODIFICACION DEL TEXTSIZE DE LOS BOTONES */
    	btnMenu3.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));
    	btnMenu6.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));
    	btnMenu2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));
    	btnMenu0.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));
    	btnMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));
    	btnMenu5.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));

		loadFamilies();

		// CREAR ADAPTER PARA SPINNER DE FAMILIAS CUSTOMIZADO
		ArrayList<String> list = new ArrayList<String>();			
		list = getFamilyNames();				
		// Spinner items are the family names in familyRows order, so the selected item id maps
		// back to a familyRows row in reloadList and exportExcel.
		ArrayAdapter<String> dataAdapter = new PriceSpinnerAdapter(this,this,R.layout.simple_spinner_item, list);
	    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	           
	    familySpinner.setAdapter(dataAdapter);

	    // loadFamilies reset familyIndex to 0, so the spinner starts on "--TODAS--".
	    familySpinner.setSelection(familyIndex);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	           
        familySpinner.setAdapter(dataAdapter);	            
        familySpinner.setSelection(familyIndex);	   
        
        // OBTENER CONTENEDOR SUPERIOR
        ViewGroup vg = (ViewGroup) ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
        AppUtils.styleTree(vg, true, Database.colorLightGray, Database.colorTextGray);
        
		// APLICAR COLORES
        if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
        	btnMenu3.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonTicket),Color.WHITE,null,null));
        	btnMenu.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonBorrar),Color.WHITE,null,null));
        }
        
        // APLICAR COLOR SOBRE CONTENEDORES PRINCIPALES
		LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout04);
		layout.setBackgroundColor(Database.colorMidGray);	
		TextView tv = (TextView) findViewById(R.id.TextView01);
		tv.setBackgroundColor(Database.colorLightGray);
		tv = (TextView) findViewById(R.id.textView240);		
		tv.setTextColor(Database.colorTextGray);
		
		btnMenu3.setTextColor(Color.WHITE);
		btnMenu.setTextColor(Color.WHITE);		
		
		// One LayoutParams instance is shared by all seven buttons, giving them the same size and
		// a half-margin on each side; it overrides the wrap-content params set on the search
		// button above.
		android.widget.LinearLayout.LayoutParams prmsFecha_LAYOUT2 = new android.widget.LinearLayout.LayoutParams(
        		(int)Math.round(ScreenMetrics.buttonWidth), (int)Math.round(ScreenMetrics.headerHeight));		
		prmsFecha_LAYOUT2.setMargins(pendientes.buttonMargin/2, pendientes.buttonMargin/2, pendientes.buttonMargin/2, pendientes.buttonMargin/2);
		btnMenu6.setLayoutParams(prmsFecha_LAYOUT2);
		btnMenu2.setLayoutParams(prmsFecha_LAYOUT2);
		btnMenu0.setLayoutParams(prmsFecha_LAYOUT2);
		btnMenu.setLayoutParams(prmsFecha_LAYOUT2);
		btnMenu5.setLayoutParams(prmsFecha_LAYOUT2);	
		btnMenu7.setLayoutParams(prmsFecha_LAYOUT2);
		btnMenu3.setLayoutParams(prmsFecha_LAYOUT2);
		
		// Restrictions are substrings of the current user's text: NOCREARARTICULOS hides the
		// new-article button and NOBORRARARTICULOS hides the delete button. INVISIBLE keeps their
		// space in the layout.
		if (AppUtils.nullToEmpty(pendientes.currentUser).contains("NOCREARARTICULOS")) {
			btnMenu5.setVisibility(View.INVISIBLE);
		}

		if (AppUtils.nullToEmpty(pendientes.currentUser).contains("NOBORRARARTICULOS")) {
			btnMenu.setVisibility(View.INVISIBLE);
		}

		// TEXTO CONTENEDOR SUPERIOR
		AppUtils.colorView((TextView) findViewById(R.id.TextView01), ""+Database.colorLightGray);
		AppUtils.colorView(layout, ""+Database.colorMidGray,false);
		btnMenu7.setVisibility(View.VISIBLE);
		
		layout = ((LinearLayout)searchEdit.getParent());
		layout.setBackgroundColor(Database.colorLightGray);

        AppUtils.styleTree(vg, true, Database.colorLightGray, Database.colorTextGray);
        
        // TEXTO CONTENEDOR SUPERIOR
        AppUtils.colorView((TextView) findViewById(R.id.TextView01), ""+Database.colorLightGray);
		
		AppUtils.colorView((LinearLayout) findViewById(R.id.LinearLayout04), ""+Database.colorMidGray,false);
		listView.setBackgroundColor(Database.colorWhite);
		listView.setCacheColorHint(Database.colorWhite);
	}	
	
	/**
	 * Handles the ids added in showOptionsMenu. 1 and 2 change the sort column and reload; 3
	 * confirms, then deletes articles without a description; 4 picks a cutoff date, defaulting to
	 * today, and previews unused articles; 5 starts the table sync. Returns true for every id.
	 */
	public boolean onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 1:
        	sortField="DESCRIPCIO";
			reloadList();
            return true;
        
        case 2:
        	// "Fecha de creación" ordering is done by ID.
        	sortField="ID";
			reloadList();
            return true;
            
        case 3:
        	Dialogs.confirm("Eliminar artículos sin nombre, ¿está seguro?",
        				() -> deleteUnnamed());  
            return true;
        
        case 4:
        	DatePickerDialog2 dpd = new DatePickerDialog2(this, "",
					FastDateFormat.getInstance("dd/MM/yyyy")
					.format(new Date()),
        			(yyyymmdd, ddmmyyyy, yyyymmddhhmmss) -> {
				     // The picker supplies the date in three formats, passed straight through to
				     // the preview.
				     previewUnusedArticles(yyyymmdd, ddmmyyyy, yyyymmddhhmmss);
				});
        	dpd.show();
        	return true;
        case 5:
        	startSync();
            return true;
            
        case 0:
            break;
        default:
            break;
        }
		return true;
    }
	
	public void showOptionsMenu() {
		// PREPARAR MENU
		OptionsMenuDialog menu = 
				new OptionsMenuDialog(this, (MenuItemListener) this::onMenuItemSelected);
		
					// The second argument is the item id that onMenuItemSelected switches on, so
					// the two must change together.
					menu.add(0, 1, 0, "Ordenar por nombre").setIcon(R.drawable.ordenalfabetico);
			    	menu.add(0, 2, 0, "Ordenar por fecha de creación").setIcon(R.drawable.ordenfecha);
			    	menu.add(0, 3, 0, "Borrar artículos sin descripción").setIcon(R.drawable.est_boton_circulo_amarillo);
			    	menu.add(0, 4, 0, "Marcar como borrados artículos no usados desde...").setIcon(R.drawable.est_boton_circulo_violeta);
			    	menu.add(0, 5, 0, "Subir artículos").setIcon(R.drawable.ic_sync_black_24dp);			    							    	
		
			    menu.show();
	}		
	
	private void deleteUnnamed() {
		deleteNoDescription();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {   	
	      // Reloads for request 1000 whatever the result code, so edits or deletions made on the
	      // article screen show up in the list.
	      if (requestCode == 1000) {
				this.reloadList();
	      } 
    }
}
