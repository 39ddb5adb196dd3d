/*
 * Reads a spreadsheet chosen by the user and writes its rows into database tables for articles,
 * families, employees, combos, zones and tables (mesas), after showing the chosen sheet in a list.
 * onCreate binds the views and listeners. loadSheetData fills the shared cellValues, rowCount and
 * columnCount from the sheet for the list adapter. runSelectedImports then calls one importer for
 * each checked radio button. Each importer reopens the file at filePath and maps the header titles
 * to column indexes, with -2 meaning absent. It turns every cell into a string in cellValues,
 * looks each row up by ID and sends INSERT or UPDATE text built with sqlQuote. Failures are
 * appended to errorsTextView and passed to Database.logMessage, so filePath must be set and
 * onCreate must have run before any load or import.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import app.ui2.ProgressDialogs;

import com.nononsenseapps.filepicker.MultimediaPickerActivity;
import com.bratatix.winex_pda3.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Locale;

import picker.FilePicker;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import app.bd.ResultSetUtils;

/**
 * Activity holding the state that loading and importing share. Each reader overwrites rowCount,
 * columnCount, cellValues and columnWidths, and the list view's adapter is notified after each
 * fill. Which radio button is checked decides both the sheet that is previewed and the importers
 * that run.
 */
public class importar_excel extends Activity {

	private ProgressBar progressBar;
	/**
	 * Static, so the values set by the latest onCreate are seen by every instance; onCreate
	 * assigns them before any layout is coloured with them.
	 */
	private static int mainBackground, headerBackground, accentBackground, mainTextColor, headerTextColor, accentTextColor;

	/**
	 * Used only for countRows on result sets; it is created in onCreate, so no importer can run
	 * before the activity is created.
	 */
	private Database db;

	private Button exitButton;
	private Button loadButton; //CARGAR
	Button importButton;
	private Button importAllButton;
	Button viewButton;

	RadioButton articulosRadio;
	RadioButton familiasRadio;

	RadioButton empleadosRadio;
	RadioButton combosRadio;

	RadioButton zonasRadio;
	RadioButton mesasRadio;

	TextView infoTextView; //TV_TEXTOINFORME
	/**
	 * Accumulates one line per failed row, such as "A500  " followed by Database.lastTicket;
	 * importers append to it and never clear it.
	 */
	private TextView errorsTextView;
	private ListView listView; //LV
	ResultSet resultSet = null;

	/**
	 * Path of the workbook. Every loader reopens it, and the text after its last dot picks XLS or
	 * XLSX parsing in loadSheetData, importArticulos and importFamilias. The employee, combo, zone
	 * and table importers always parse it as XLS, and loadUserAccess looks for permission files in
	 * its folder.
	 */
	String filePath = "";
	/**
	 * Row and column counts of the sheet read last; each reader overwrites both fields.
	 */
	int rowCount = 0;
	int columnCount = 0;
	/**
	 * The initial 1000 by 13 array is only a placeholder. Every reader replaces it with a rowCount
	 * by columnCount array indexed by iterated row and column, and the header row ends up at index
	 * 0.
	 */
	String[][] cellValues = new String[1000][13];
	/**
	 * A single row of column widths: POI widths divided by 10 in the importers and by 28 in
	 * loadSheetData.
	 */
	int[][] columnWidths = new int[1][13];
	private String buffer = "";
	private TableRow.LayoutParams rowLayoutParams = null;
	private TextView selectedTextView = null;
	private Integer counter = 0;
	private Handler handler = new Handler();
	/**
	 * Holds the return value of the last Database write. Callers treat "Ok" from updateRow and
	 * executeUpdate as success. After insertRow in importEmpleados the value is passed on as the
	 * new employee's ID.
	 */
	private String lastResponse = "";
	/**
	 * Read from the intent extra "tipo" in onCreate. Only "articulos" and "familias" preselect a
	 * radio button and set the title.
	 */
	private String importType = "articulos"; //articulos, familias

	DecimalFormat formato1 = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());

	private LinearLayout optionsLayout;

    /**
     * Hands importArticulos to ProgressDialogs.runWithProgressFlag together with a progress title,
     * so that helper decides when and where the import runs.
     */
    private void startArticulosImport() {
    	Runnable action = new Runnable() {
    		public void run() {
    			importArticulos();
    		}
    	};
    	ProgressDialogs.runWithProgressFlag(importar_excel.this, "Importando datos", action);
    }

    /**
     * Same wrapping as startArticulosImport, for importFamilias.
     */
    private void startFamiliasImport() {
    	Runnable action = new Runnable() {
    		public void run() {
    			importFamilias();
    		}
    	};
    	ProgressDialogs.runWithProgressFlag(importar_excel.this, "Importando familias", action);
    }

    /**
     * Runs loadSheetData through the progress helper, so the sheet preview is filled under a
     * progress title.
     */
    final void startLoadData() {
    	Runnable action = new Runnable() {
    		public void run() {
    			loadSheetData();
    		}
    	};
    	ProgressDialogs.runWithProgressFlag(importar_excel.this, "Cargando los datos", action);
    }

	/**
	 * Turns a comma-separated text file into a one-sheet XLS workbook named "Datos CSV" and
	 * returns xlsPath. Each line becomes a row and each field a trimmed text cell, so numbers are
	 * stored as text. For example, the line "1, Cafe ,1.5" gives the cells "1", "Cafe" and "1.5".
	 * The try-with-resources block closes the stream, the workbook and the reader even when
	 * writing fails, and the IOException still reaches the caller.
	 */
	public static String convertCsvToXls(String csvPath, String xlsPath) throws IOException {
		String linea;
		int filaNum = 0;

		try (BufferedReader br = new BufferedReader(new FileReader(csvPath));
				Workbook workbook = new HSSFWorkbook();
				FileOutputStream fileOut = new FileOutputStream(new File(xlsPath))) {
			Sheet sheet = workbook.createSheet("Datos CSV");

			while ((linea = br.readLine()) != null) {
				// A plain split on commas. Quoted fields are not recognised, so "\"a,b\"" becomes
				// two cells. Trailing empty fields are dropped, so "x,y,," yields only two cells.
				String[] valores = linea.split(",");
				Row fila = sheet.createRow(filaNum++);

				for (int col = 0; col < valores.length; col++) {
					Cell celda = fila.createCell(col);
					celda.setCellValue(valores[col].trim());
				}
			}

			// The workbook is written once, after every line has been read, so a read error leaves
			// no output file contents behind.
			workbook.write(fileOut);
			System.out.println("Archivo Excel generado en: " + xlsPath);
		}

		return xlsPath;
	}

	/**
	 * The connection attempt runs before any importer. Each radio check is independent, so every
	 * checked option runs, in this order. Articles and families go through the progress helper,
	 * while the other four importers run directly in this call.
	 */
	final void runSelectedImports() {
		Database.tryConnect();

		if (articulosRadio.isChecked()) startArticulosImport();
		if (familiasRadio.isChecked()) startFamiliasImport();
		if (empleadosRadio.isChecked()) importEmpleados();
		if (combosRadio.isChecked()) importCombos();
		if (zonasRadio.isChecked()) importZonas();
		if (mesasRadio.isChecked()) importMesas();
	}

    /**
     * Imports the fourth sheet (index 3) into ct011997. It needs the columns NOMBRE, ORDEN and
     * CANTIDAD; ID is optional. Rows with an ID are inserted or updated by that ID, and rows
     * without one are always inserted. Any exception other than the two I/O ones ends the import
     * with no dialog and no log line.
     */
    private void importCombos() {

		// -2 marks a title that was not found in the header row.
		int ID = -2, DESCRIPCION = -2, ORDEN = -2, CANTIDAD = -2;

		try {

			FileInputStream inp = new FileInputStream(new File(filePath));

		    // The file is always parsed as XLS here. An XLSX file makes POI throw, and the import
		    // then stops in the catch blocks below.
		    HSSFSheet sheet = new HSSFWorkbook(inp).getSheetAt(3);

		    // columnCount comes from the header row alone, so cells to the right of the last
		    // header cell are never read. A missing first row makes getRow(0) return null, and the
		    // resulting exception ends the import.
		    rowCount = sheet.getPhysicalNumberOfRows();
		    columnCount = sheet.getRow(0).getLastCellNum();
		    cellValues = new String[rowCount][columnCount];
		    columnWidths = new int[1][columnCount];

		    Iterator<Row> rit = sheet.iterator();
		    for (int x = 0; x < columnCount; x++) {
		    	// POI column widths are in 1/256 of a character. Dividing by 10 gives the scale
		    	// that the importers use for columnWidths.
		    	columnWidths[0][x] = sheet.getColumnWidth(x) / 10;
		    }

		    int rw = 0;
		    while (rit.hasNext()) {
		    	Row row = rit.next();
		    	for (int cl = 0; cl < columnCount; cl++) {
		    		Cell cell;
					// Missing cells are created blank, so the switch below stores "" for them
					// instead of leaving null in cellValues.
					if (row.getCell(cl) == null) {
						cell = row.createCell(cl);
					} else {
						cell = row.getCell(cl);
					}
					// The first row holds the column titles
					if (rw == 0) {
						// Titles are matched exactly and with case. A numeric header cell makes
						// getStringCellValue throw, which ends the import.
						if (cell.getStringCellValue().equals("ID")) {
							ID = cl;
						}
						if (cell.getStringCellValue().equals("NOMBRE")) {
							DESCRIPCION = cl;
						}
						if (cell.getStringCellValue().equals("ORDEN")) {
							ORDEN = cl;
						}
						if (cell.getStringCellValue().equals("CANTIDAD")) {
							CANTIDAD = cl;
						}
					} else if ((DESCRIPCION == -2 || ORDEN == -2 || CANTIDAD == -2) && !AppUtils.nullToEmpty(cellValues[0][0]).equals("ID")) {
						showDialog("ERROR", "EL FORMATO DEL FICHERO EXCEL NO ES VALIDO, FALTAN COLUMNAS");
						return;
					}
		    		// Numbers are turned into text: a whole value such as 12.0 becomes "12"
		    		// through an int cast, and 1.5 stays "1.5". The cast caps values above
		    		// 2147483647 at that number.
		    		switch (cell.getCellType()) {
		    			case Cell.CELL_TYPE_NUMERIC:
		    				if (Math.round(cell.getNumericCellValue()) == cell.getNumericCellValue()) {
		    					cellValues[rw][cl] = "" + (int) cell.getNumericCellValue();
				    		} else {
				    			cellValues[rw][cl] = "" + cell.getNumericCellValue();
				    		}
		    				break;
		    			case Cell.CELL_TYPE_STRING:
		    				cellValues[rw][cl] = cell.getStringCellValue();
		    				break;
		    			// POI throws when the cached result is of the other type, and the empty
		    			// catches ignore that. When both getters succeed, the numeric text is
		    			// written second and wins.
		    			case Cell.CELL_TYPE_FORMULA:
		    				// Formula: take the cached text, then the numeric result if there is one
		    				try {
		    					cellValues[rw][cl] = cell.getStringCellValue();
		    				} catch (Exception b) {
		    				}
		    				try {
		    					if (Math.round(cell.getNumericCellValue()) == cell.getNumericCellValue()) {
		    						cellValues[rw][cl] = "" + (int) cell.getNumericCellValue();
		    					} else {
		    						cellValues[rw][cl] = "" + cell.getNumericCellValue();
		    					}
		    				} catch (Exception b) {
		    				}
		    				break;
		    			case Cell.CELL_TYPE_BLANK:
		    				cellValues[rw][cl] = "";
		    				break;
		    			case Cell.CELL_TYPE_BOOLEAN:
		    				cellValues[rw][cl] = "" + cell.getBooleanCellValue();
		    				break;
		    		}
		    		// In data rows, a blank ORDEN or CANTIDAD becomes "0", so the SQL below always
		    		// receives a value for REFERENCIA and CANT_COMB.
		    		if (rw > 0) {
		    			if ((cl == ORDEN) && (AppUtils.nullToEmpty(cellValues[rw][cl]).equals(""))) {
		    				cellValues[rw][cl] = "0";
		    			}
		    			if ((cl == CANTIDAD) && (AppUtils.nullToEmpty(cellValues[rw][cl]).equals(""))) {
		    				cellValues[rw][cl] = "0";
		    			}
		    		}
		        }
		    	// Only data rows with a non-empty name are written; rows with a blank name are
		    	// skipped but still advance rw.
		    	if ((rw > 0) && (!AppUtils.nullToEmpty(cellValues[rw][DESCRIPCION]).equals(""))) {
		    		// With an ID column, the row is looked up by ID and then inserted with that ID
		    		// or updated. Without one, every run inserts again, which the confirmation
		    		// dialogs warn about.
		    		if (ID > -2) {
		    			// A null result set means the lookup did not return rows, and the row is
		    			// then skipped with no message.
		    			ResultSet rs = Database.query("SELECT DESCRIPCIO from ct011997 where ID=" + sqlQuote(cellValues[rw][ID]));
		    			if (rs != null) {
		    				if (!rs.next()) {
		    					// SIEMPRE is set to '' and REFERENCIA takes the ORDEN value.
		    					// CANT_COMB goes in unquoted through AppUtils.zeroIfEmpty.
		    					lastResponse = Database.updateRow("insert into ct011997 set ID=" + sqlQuote(cellValues[rw][ID]) + ",DESCRIPCIO=" + sqlQuote(cellValues[rw][DESCRIPCION]) + ",SIEMPRE='',REFERENCIA=" + sqlQuote(cellValues[rw][ORDEN]) + ",CANT_COMB=" + AppUtils.zeroIfEmpty(cellValues[rw][CANTIDAD]));
		    					if (!lastResponse.equals("Ok")) {
		    						// Each failure is shown with its code (A500 insert, A501
		    						// update, A502 insert without ID) plus Database.lastTicket,
		    						// and the same text is logged.
		    						errorsTextView.setText(errorsTextView.getText() + "A500  " + Database.lastTicket + "\n");
		    						Database.logMessage("A500  " + Database.lastTicket);
		    					}
		    				} else {
		    					lastResponse = Database.updateRow("update ct011997 set ID=" + sqlQuote(cellValues[rw][ID]) + ",DESCRIPCIO=" + sqlQuote(cellValues[rw][DESCRIPCION]) + ",REFERENCIA=" + sqlQuote(cellValues[rw][ORDEN]) + ",CANT_COMB=" + AppUtils.zeroIfEmpty(cellValues[rw][CANTIDAD]) + " WHERE ID=" + sqlQuote(cellValues[rw][ID]));
		    					if (!lastResponse.equals("Ok")) {
		    						errorsTextView.setText(errorsTextView.getText() + "A501  " + Database.lastTicket + "\n");
		    						Database.logMessage("A501  " + Database.lastTicket);
		    					}
		    				}
		    			}
		    		} else {
		    			lastResponse = Database.updateRow("insert into ct011997 set DESCRIPCIO=" + sqlQuote(cellValues[rw][DESCRIPCION]) + ",SIEMPRE='',REFERENCIA=" + sqlQuote(cellValues[rw][ORDEN]) + ",CANT_COMB=" + AppUtils.zeroIfEmpty(cellValues[rw][CANTIDAD]));
						if (!lastResponse.equals("Ok")) {
							errorsTextView.setText(errorsTextView.getText() + "A502  " + Database.lastTicket + "\n");
							Database.logMessage("A502  " + Database.lastTicket);
						}
		    		}
		    	}
		    	// rw counts every iterated row, written or skipped, and indexes cellValues, which
		    	// was sized by getPhysicalNumberOfRows.
		    	rw++;
		    }
		    inp.close();
		    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();

		} catch (FileNotFoundException notFound) {
			notFound.printStackTrace();
		} catch (IOException io) {
			io.printStackTrace();
		} catch (Exception eCust) {
	    	eCust.toString();
	    }

    }

    /**
     * Imports the sixth sheet (index 5) into mesas. It needs NOMBRE, NUMERO and ZONA, and ID is
     * optional. The zone is given by its name and is swapped for its ID before the row is written.
     * Unlike the combo import, any other exception is written to the log.
     */
    private void importMesas() {

		int ID = -2, NOMBRE = -2, NUMERO = -2, ZONA = -2;

		try {

			FileInputStream inp = new FileInputStream(new File(filePath));

		    HSSFSheet sheet = new HSSFWorkbook(inp).getSheetAt(5);

		    rowCount = sheet.getPhysicalNumberOfRows();
		    columnCount = sheet.getRow(0).getLastCellNum();
		    cellValues = new String[rowCount][columnCount];
		    columnWidths = new int[1][columnCount];

	    	Iterator<Row> rit = sheet.iterator();
		    for (int x = 0; x < columnCount; x++) {
		    	columnWidths[0][x] = sheet.getColumnWidth(x) / 10;
		    }

			int rw = 0;
		    while (rit.hasNext()) {
		    	Row row = rit.next();
		    	for (int cl = 0; cl < columnCount; cl++) {
		    		Cell cell;
					if (row.getCell(cl) == null) {
						cell = row.createCell(cl);
					} else {
						cell = row.getCell(cl);
					}
					// The first row holds the column titles
		        	if (rw == 0) {
		        		if (cell.getStringCellValue().equals("ID")) {
		        			ID = cl;
		        		}
		        		if (cell.getStringCellValue().equals("NOMBRE")) {
		        			NOMBRE = cl;
		        		}
		        		if (cell.getStringCellValue().equals("NUMERO")) {
		        			NUMERO = cl;
		        		}
		        		if (cell.getStringCellValue().equals("ZONA")) {
		        			ZONA = cl;
		        		}
		        	} else if ((NOMBRE == -2 || ZONA == -2 || NUMERO == -2) && !AppUtils.nullToEmpty(cellValues[0][0]).equals("ID")) {
		        		showDialog("ERROR", "EL FORMATO DEL FICHERO EXCEL NO ES VALIDO, FALTAN COLUMNAS");
		        		return;
		        	}
					switch (cell.getCellType()) {
		    			case Cell.CELL_TYPE_NUMERIC:
		    				if (Math.round(cell.getNumericCellValue()) == cell.getNumericCellValue()) {
		    					cellValues[rw][cl] = "" + (int) cell.getNumericCellValue();
				    		} else {
				    			cellValues[rw][cl] = "" + cell.getNumericCellValue();
				    		}
		    				break;
		    			case Cell.CELL_TYPE_STRING:
		    				cellValues[rw][cl] = cell.getStringCellValue();
		    				break;
		    			case Cell.CELL_TYPE_FORMULA:
		    				// Formula: take the cached text, then the numeric result if there is one
		    				try {
		    					cellValues[rw][cl] = cell.getStringCellValue();
		    				} catch (Exception b) {
		    				}
		    				try {
		    					if (Math.round(cell.getNumericCellValue()) == cell.getNumericCellValue()) {
		    						cellValues[rw][cl] = "" + (int) cell.getNumericCellValue();
		    					} else {
		    						cellValues[rw][cl] = "" + cell.getNumericCellValue();
		    					}
		    				} catch (Exception b) {
		    				}
		    				break;
		    			case Cell.CELL_TYPE_BLANK:
		    				cellValues[rw][cl] = "";
		    				break;
		    			case Cell.CELL_TYPE_BOOLEAN:
		    				cellValues[rw][cl] = "" + cell.getBooleanCellValue();
		    				break;
		    		}
		    		if (rw > 0) {
		    			if ((cl == NOMBRE) && (AppUtils.nullToEmpty(cellValues[rw][cl]).equals(""))) {
		    				cellValues[rw][cl] = "";
		    			}
		    			// A blank or "0" number becomes "1" before the row is written.
		    			if ((cl == NUMERO) && (AppUtils.zeroIfEmpty(cellValues[rw][cl]).equals("0"))) {
		    				cellValues[rw][cl] = "1";
		    			}
		    			if (cl == ZONA) {
		    				// The zone is given by name and replaced by its ID
		    				if (AppUtils.zeroIfEmpty(cellValues[rw][cl]).equals("0")) {
		    					cellValues[rw][cl] = "2";
		    				} else {
		    					// The zone is found by exact name in zonas and the cell is
		    					// replaced by its ID. When no zone matches, the message goes to
		    					// errorsTextView and the cell keeps the name text, which is then
		    					// written to sala.
		    					ResultSet rsZona = Database.query("SELECT ID from zonas where nombre=" + sqlQuote(cellValues[rw][cl]));
		    					if (rsZona != null) {
		    						if (rsZona.next()) {
		    							cellValues[rw][cl] = rsZona.getString("ID");
		    						} else {
		    							errorsTextView.setText(errorsTextView.getText() + "NO EXISTE LA ZONA: " + cellValues[rw][cl] + "\n");
		    						}
		    						rsZona.close();
		    					}
		    				}
		    			}
		    		}
		        }
		    	if ((rw > 0) && (!AppUtils.nullToEmpty(cellValues[rw][NOMBRE]).equals(""))) {
		    		if (ID > -2) {
		    			ResultSet rs = Database.query("SELECT nombre from mesas where id=" + sqlQuote(cellValues[rw][ID]));
		    			if (rs != null) {
		    				if (!rs.next()) {
		    					// id2 gets the first 10 hexadecimal characters of the MD5 of
		    					// RAND(), which gives each new row a random 10-character key.
		    					lastResponse = Database.executeUpdate("insert into mesas set ID=" + sqlQuote(cellValues[rw][ID]) + ",id2 = SUBSTRING(MD5(RAND()) FROM 1 FOR 10),nombre=" + sqlQuote(cellValues[rw][NOMBRE]) + ",numero=" + sqlQuote(cellValues[rw][NUMERO]) + ",sala=" + sqlQuote(cellValues[rw][ZONA]) + " ");
		    					if (!lastResponse.equals("Ok")) {
		    						// Failures use A200 for insert with ID, A201 for update and
		    						// A202 for insert without ID.
		    						errorsTextView.setText(errorsTextView.getText() + "A200  " + Database.lastTicket + "\n");
		    						Database.logMessage("A200  " + Database.lastTicket);
		    					}
		    					rs.close();
		    				} else {
		    					lastResponse = Database.executeUpdate("update mesas set nombre=" + sqlQuote(cellValues[rw][NOMBRE]) + ",numero=" + sqlQuote(cellValues[rw][NUMERO]) + ",sala=" + sqlQuote(cellValues[rw][ZONA]) + " WHERE id=" + sqlQuote(cellValues[rw][ID]));
		    					if (!lastResponse.equals("Ok")) {
		    						errorsTextView.setText(errorsTextView.getText() + "A201  " + Database.lastTicket + "\n");
		    						Database.logMessage("A201  " + Database.lastTicket);
		    					}
		    				}
		    			}
		    		} else {
		    			lastResponse = Database.executeUpdate("insert into mesas set nombre=" + sqlQuote(cellValues[rw][NOMBRE]) + ",id2 = SUBSTRING(MD5(RAND()) FROM 1 FOR 10),numero=" + sqlQuote(cellValues[rw][NUMERO]) + ",sala=" + sqlQuote(cellValues[rw][ZONA]) + " ");
						if (!lastResponse.equals("Ok")) {
							errorsTextView.setText(errorsTextView.getText() + "A202  " + Database.lastTicket + "\n");
							Database.logMessage("A202  " + Database.lastTicket);
						}
		    		}
		    	}
		    	rw++;
		    }
		    inp.close();
		    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();

		} catch (FileNotFoundException notFound) {
			notFound.printStackTrace();
		} catch (IOException io) {
			io.printStackTrace();
		} catch (Exception eCust) {
			// The exception text is logged here; no dialog is shown.
			Database.logMessage(eCust.toString());
	    }

    }

    /**
     * Imports the third sheet (index 2) into cl011997 as rows of TIPO 'EMPLEADO'. It needs NOMBRE,
     * IDENTIFICADOR, PUESTOS and CLAVE, and ID and PERMISOS are optional. Each password is passed
     * through Database.encodePassword before it is stored. After each write, loadUserAccess
     * replaces that employee's rows in accesos from the file named in PERMISOS.
     */
    private void importEmpleados() {

		int ID = -2, NOMBRE = -2, TARJETA = -2, PUESTOS = -2, CLAVE = -2, PERMISOS = -2;

		try {

			FileInputStream inp = new FileInputStream(new File(filePath));

		    HSSFSheet sheet = new HSSFWorkbook(inp).getSheetAt(2);

		    rowCount = sheet.getPhysicalNumberOfRows();
		    columnCount = sheet.getRow(0).getLastCellNum();
		    cellValues = new String[rowCount][columnCount];
		    columnWidths = new int[1][columnCount];

		    Iterator<Row> rit = sheet.iterator();

		    // Make sure the default cash customer exists
		    lastResponse = Database.insertRecord("insert into cl011997 set ID=1,NOMBRE='CONTADO',SIEMPRE='',TIPO='CLIENTE',TARJETA='',PUESTOS='1,2,3,4,5,6,7,8,9', CLAVE='' ");

		    for (int x = 0; x < columnCount; x++) {
		    	columnWidths[0][x] = sheet.getColumnWidth(x) / 10;
		    }

		    int rw = 0;
		    while (rit.hasNext()) {
		    	Row row = rit.next();
		    	for (int cl = 0; cl < columnCount; cl++) {
		    		Cell cell;
					if (row.getCell(cl) == null) {
						cell = row.createCell(cl);
					} else {
						cell = row.getCell(cl);
					}
					// The first row holds the column titles
		        	if (rw == 0) {
		        		if (cell.getStringCellValue().equals("ID")) {
		        			ID = cl;
		        		}
		        		if (cell.getStringCellValue().equals("NOMBRE")) {
		        			NOMBRE = cl;
		        		}
		        		// The IDENTIFICADOR title maps to the TARJETA column of the table.
		        		if (cell.getStringCellValue().equals("IDENTIFICADOR")) {
		        			TARJETA = cl;
		        		}
		        		if (cell.getStringCellValue().equals("PUESTOS")) {
		        			PUESTOS = cl;
		        		}
		        		if (cell.getStringCellValue().equals("CLAVE")) {
		        			CLAVE = cl;
		        		}
		        		if (cell.getStringCellValue().equals("PERMISOS")) {
		        			PERMISOS = cl;
		        		}
		        	} else if ((NOMBRE == -2 || TARJETA == -2 || PUESTOS == -2 || CLAVE == -2) && !AppUtils.nullToEmpty(cellValues[0][0]).equals("ID")) {
		        		showDialog("ERROR", "EL FORMATO DEL FICHERO EXCEL NO ES VALIDO, FALTAN COLUMNAS");
		        		return;
		        	}
					switch (cell.getCellType()) {
		    			case Cell.CELL_TYPE_NUMERIC:
		    				if (Math.round(cell.getNumericCellValue()) == cell.getNumericCellValue()) {
		    					cellValues[rw][cl] = "" + (int) cell.getNumericCellValue();
				    		} else {
				    			cellValues[rw][cl] = "" + cell.getNumericCellValue();
				    		}
		    				break;
		    			case Cell.CELL_TYPE_STRING:
		    				cellValues[rw][cl] = cell.getStringCellValue();
		    				break;
		    			case Cell.CELL_TYPE_FORMULA:
		    				// Formula: take the cached text, then the numeric result if there is one
		    				try {
		    					cellValues[rw][cl] = cell.getStringCellValue();
		    				} catch (Exception b) {
		    				}
		    				try {
		    					if (Math.round(cell.getNumericCellValue()) == cell.getNumericCellValue()) {
		    						cellValues[rw][cl] = "" + (int) cell.getNumericCellValue();
		    					} else {
		    						cellValues[rw][cl] = "" + cell.getNumericCellValue();
		    					}
		    				} catch (Exception b) {
		    				}
		    				break;
		    			case Cell.CELL_TYPE_BLANK:
		    				cellValues[rw][cl] = "";
		    				break;
		    			case Cell.CELL_TYPE_BOOLEAN:
		    				cellValues[rw][cl] = "" + cell.getBooleanCellValue();
		    				break;
		    		}
		        }
		    	if ((rw > 0) && (!AppUtils.nullToEmpty(cellValues[rw][NOMBRE]).equals(""))) {
		    		if (ID > -2) {
		    			// The lookup is limited to TIPO='EMPLEADO', so a customer row with the
		    			// same ID is not found and an insert is tried.
		    			ResultSet rs = Database.query("SELECT NOMBRE from cl011997 where TIPO='EMPLEADO' AND ID=" + sqlQuote(cellValues[rw][ID]));
		    			if (rs != null) {
		    				if (!rs.next()) {
		    					// The insert path does not check for failure. The value returned
		    					// by insertRow is used as the new employee's ID in the
		    					// loadUserAccess call that follows.
		    					lastResponse = Database.insertRow("insert into cl011997 set ID=" + sqlQuote(cellValues[rw][ID]) + ",NOMBRE=" + sqlQuote(cellValues[rw][NOMBRE]) + ",SIEMPRE='',TIPO='EMPLEADO',TARJETA=" + sqlQuote(cellValues[rw][TARJETA]) + ",PUESTOS=" + sqlQuote(AppUtils.zeroIfEmpty(cellValues[rw][PUESTOS])) + ", CLAVE=" + sqlQuote(Database.encodePassword(cellValues[rw][CLAVE])) + " ");
		    					// The new row's ID, as returned by insertRow, keys the
		    					// permissions. On the update path the sheet's ID is used instead.
		    					loadUserAccess(lastResponse, cellValues[rw][PERMISOS]);
		    				} else {
		    					lastResponse = Database.updateRow("update cl011997 set ID=" + sqlQuote(cellValues[rw][ID]) + ",NOMBRE=" + sqlQuote(cellValues[rw][NOMBRE]) + ",TIPO='EMPLEADO',TARJETA=" + sqlQuote(cellValues[rw][TARJETA]) + ",PUESTOS=" + sqlQuote(AppUtils.zeroIfEmpty(cellValues[rw][PUESTOS])) + ", CLAVE=" + sqlQuote(Database.encodePassword(cellValues[rw][CLAVE])) + " WHERE TIPO='EMPLEADO' AND ID=" + sqlQuote(cellValues[rw][ID]));
		    					if (!lastResponse.equals("Ok")) {
		    						errorsTextView.setText(errorsTextView.getText() + "A601  " + Database.lastTicket + "\n");
		    						Database.logMessage("A601  " + Database.lastTicket);
		    					}
		    					// Permissions are reloaded even when the update failed, because
		    					// this call runs after the error is recorded.
		    					loadUserAccess(cellValues[rw][ID], cellValues[rw][PERMISOS]);
		    				}
		    			}
		    		} else {
		    			// Without an ID column each run inserts a new employee, and the returned
		    			// ID keys its permissions.
		    			lastResponse = Database.insertRow("insert into cl011997 set NOMBRE=" + sqlQuote(cellValues[rw][NOMBRE]) + ",SIEMPRE='',TIPO='EMPLEADO',TARJETA=" + sqlQuote(cellValues[rw][TARJETA]) + ",PUESTOS=" + sqlQuote(AppUtils.zeroIfEmpty(cellValues[rw][PUESTOS])) + ", CLAVE=" + sqlQuote(Database.encodePassword(cellValues[rw][CLAVE])) + " ");
		    			loadUserAccess(lastResponse, cellValues[rw][PERMISOS]);
		    		}
		    	}
		    	rw++;
		    }
		    inp.close();
		    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();

		} catch (FileNotFoundException notFound) {
			notFound.printStackTrace();
		} catch (IOException io) {
			io.printStackTrace();
		} catch (Exception eCust) {
			eCust.toString();
	    }

    }

    /**
     * Imports the fifth sheet (index 4) into zonas. It needs NOMBRE, TIPO and TARIFA, and ID and
     * ORDEN are optional. ORDEN is written to the codigo column.
     */
    private void importZonas() {

		int ID = -2, NOMBRE = -2, ORDEN = -2, TIPO = -2, TARIFA = -2;

		try {

			FileInputStream inp = new FileInputStream(new File(filePath));

		    HSSFSheet sheet = new HSSFWorkbook(inp).getSheetAt(4);

		    rowCount = sheet.getPhysicalNumberOfRows();
		    columnCount = sheet.getRow(0).getLastCellNum();
		    cellValues = new String[rowCount][columnCount];
		    columnWidths = new int[1][columnCount];

	    	Iterator<Row> rit = sheet.iterator();
		    for (int x = 0; x < columnCount; x++) {
		    	columnWidths[0][x] = sheet.getColumnWidth(x) / 10;
		    }

			int rw = 0;
		    while (rit.hasNext()) {
		    	Row row = rit.next();
		    	for (int cl = 0; cl < columnCount; cl++) {
		    		Cell cell;
					if (row.getCell(cl) == null) {
						cell = row.createCell(cl);
					} else {
						cell = row.getCell(cl);
					}
					// The first row holds the column titles
		        	if (rw == 0) {
		        		if (cell.getStringCellValue().equals("ID")) {
		        			ID = cl;
		        		}
		        		if (cell.getStringCellValue().equals("NOMBRE")) {
		        			NOMBRE = cl;
		        		}
		        		if (cell.getStringCellValue().equals("ORDEN")) {
		        			ORDEN = cl;
		        		}
		        		if (cell.getStringCellValue().equals("TIPO")) {
		        			TIPO = cl;
		        		}
		        		if (cell.getStringCellValue().equals("TARIFA")) {
		        			TARIFA = cl;
		        		}
		        	} else if ((NOMBRE == -2 || TIPO == -2 || TARIFA == -2) && !AppUtils.nullToEmpty(cellValues[0][0]).equals("ID")) {
		        		showDialog("ERROR", "EL FORMATO DEL FICHERO EXCEL NO ES VALIDO, FALTAN COLUMNAS");
		        		return;
		        	}
					switch (cell.getCellType()) {
		    			case Cell.CELL_TYPE_NUMERIC:
		    				if (Math.round(cell.getNumericCellValue()) == cell.getNumericCellValue()) {
		    					cellValues[rw][cl] = "" + (int) cell.getNumericCellValue();
				    		} else {
				    			cellValues[rw][cl] = "" + cell.getNumericCellValue();
				    		}
		    				break;
		    			case Cell.CELL_TYPE_STRING:
		    				cellValues[rw][cl] = cell.getStringCellValue();
		    				break;
		    			case Cell.CELL_TYPE_FORMULA:
		    				// Formula: take the cached text, then the numeric result if there is one
		    				try {
		    					cellValues[rw][cl] = cell.getStringCellValue();
		    				} catch (Exception b) {
		    				}
		    				try {
		    					if (Math.round(cell.getNumericCellValue()) == cell.getNumericCellValue()) {
		    						cellValues[rw][cl] = "" + (int) cell.getNumericCellValue();
		    					} else {
		    						cellValues[rw][cl] = "" + cell.getNumericCellValue();
		    					}
		    				} catch (Exception b) {
		    				}
		    				break;
		    			case Cell.CELL_TYPE_BLANK:
		    				cellValues[rw][cl] = "";
		    				break;
		    			case Cell.CELL_TYPE_BOOLEAN:
		    				cellValues[rw][cl] = "" + cell.getBooleanCellValue();
		    				break;
		    		}
		    		if (rw > 0) {
		    			// In data rows a blank ORDEN becomes "0" and a blank TIPO becomes "1". A
		    			// blank or "0" TARIFA becomes "1".
		    			if ((cl == ORDEN) && (AppUtils.nullToEmpty(cellValues[rw][cl]).equals(""))) {
		    				cellValues[rw][cl] = "0";
		    			}
		    			if ((cl == TIPO) && (AppUtils.nullToEmpty(cellValues[rw][cl]).equals(""))) {
		    				cellValues[rw][cl] = "1";
		    			}
		    			if ((cl == TARIFA) && (AppUtils.zeroIfEmpty(cellValues[rw][cl]).equals("0"))) {
		    				cellValues[rw][cl] = "1";
		    			}
		    		}
		        }
		    	if ((rw > 0) && (!AppUtils.nullToEmpty(cellValues[rw][NOMBRE]).equals(""))) {
		    		if (ID > -2) {
		    			ResultSet rs = Database.query("SELECT nombre from zonas where ID=" + sqlQuote(cellValues[rw][ID]));
		    			if (rs != null) {
		    				if (!rs.next()) {
		    					// A new zone gets a random 10-character id2, just as new tables
		    					// do.
		    					lastResponse = Database.executeUpdate("insert into zonas set id=" + sqlQuote(cellValues[rw][ID]) + ",nombre=" + sqlQuote(cellValues[rw][NOMBRE]) + ",id2 = SUBSTRING(MD5(RAND()) FROM 1 FOR 10),TARIFA=" + sqlQuote(cellValues[rw][TARIFA]) + ",tipo=" + sqlQuote(cellValues[rw][TIPO]) + ", codigo=" + sqlQuote(cellValues[rw][ORDEN]) + " ");
		    					if (!lastResponse.equals("Ok")) {
		    						// For the same failure, the on-screen text uses A100, A101 or
		    						// A102 while the log line uses A700, A701 or A702.
		    						errorsTextView.setText(errorsTextView.getText() + "A100  " + Database.lastTicket + "\n");
		    						Database.logMessage("A700  " + Database.lastTicket);
		    					}
		    				} else {
		    					lastResponse = Database.executeUpdate("update zonas set id=" + sqlQuote(cellValues[rw][ID]) + ",nombre=" + sqlQuote(cellValues[rw][NOMBRE]) + ",TARIFA=" + sqlQuote(cellValues[rw][TARIFA]) + ",tipo=" + sqlQuote(cellValues[rw][TIPO]) + ", codigo=" + sqlQuote(cellValues[rw][ORDEN]) + " WHERE id=" + sqlQuote(cellValues[rw][ID]));
		    					if (!lastResponse.equals("Ok")) {
		    						errorsTextView.setText(errorsTextView.getText() + "A101  " + Database.lastTicket + "\n");
		    						Database.logMessage("A701  " + Database.lastTicket);
		    					}
		    				}
		    			}
		    		} else {
		    			lastResponse = Database.executeUpdate("insert into zonas set nombre=" + sqlQuote(cellValues[rw][NOMBRE]) + ",id2 = SUBSTRING(MD5(RAND()) FROM 1 FOR 10),TARIFA=" + sqlQuote(cellValues[rw][TARIFA]) + ",tipo=" + sqlQuote(cellValues[rw][TIPO]) + ", codigo=" + sqlQuote(cellValues[rw][ORDEN]) + " ");
						if (!lastResponse.equals("Ok")) {
							errorsTextView.setText(errorsTextView.getText() + "A102  " + Database.lastTicket + "\n");
							Database.logMessage("A702  " + Database.lastTicket);
						}
		    		}
		    	}
		    	rw++;
		    }
		    inp.close();
		    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();

		} catch (FileNotFoundException notFound) {
			notFound.printStackTrace();
		} catch (IOException io) {
			io.printStackTrace();
		} catch (Exception eCust) {
	    	eCust.toString();
	    }

    }

	/**
	 * Decides whether a file should be read as CSV. A file that begins with "PK" and is named
	 * .xlsx returns false at once. Otherwise the result is true only if the first line contains a
	 * comma. For example, a first line of "ID,NOMBRE" returns true, and an empty file returns
	 * false.
	 */
	public static boolean looksLikeCsv(String filePath) {
		// Leer primeros bytes para buscar firma binaria
		try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {
			char[] buffer = new char[2];
			// A file shorter than two characters leaves the rest of the buffer as '\0', so the
			// "PK" test fails and the comma test decides.
			br.read(buffer);

			// The signature and the extension must both match. An .xlsx-named file without the
			// "PK" bytes falls through to the comma test.
			if (buffer[0] == 'P' && buffer[1] == 'K' && filePath.toLowerCase().endsWith(".xlsx")) {
				return false; // Archivo binario .xlsx
			}
		} catch (IOException e) {
		}

		// Validar contenido como CSV (primera línea con comas)
		try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {
			String primeraLinea = br.readLine();
			if (primeraLinea != null && primeraLinea.contains(",")) {
				return true;
			}
		} catch (IOException e) {
			return false;
		}

		return false;
	}

	/**
	 * Fills the preview from the sheet that belongs to the checked radio button. Old values are
	 * cleared, a fresh ExcelRowAdapter is set and the file is opened as XLS or XLSX by extension.
	 * Every cell is stored as text in cellValues, with widths scaled by 1/28. It writes nothing to
	 * the database.
	 */
	private void loadSheetData() {

    	// The old array is nulled before the new adapter is attached, so the list shows no stale
    	// rows while the file is read.
    	for (int a = 0; a < cellValues.length; a++) {
    		for (int b = 0; b < cellValues[a].length; b++) {
    			cellValues[a][b] = null;
    		}
    	}

		try {
			listView.setAdapter(new ExcelRowAdapter(this, importar_excel.this));

			int sheetNumber = 0;
			// Later checks override earlier ones, and articles and families both use the first
			// sheet. If no radio button is checked, sheet 0 is used.
			if (articulosRadio.isChecked()) sheetNumber = 0;
			if (familiasRadio.isChecked()) sheetNumber = 0;
			if (empleadosRadio.isChecked()) sheetNumber = 2;
			if (combosRadio.isChecked()) sheetNumber = 3;
			if (zonasRadio.isChecked()) sheetNumber = 4;
			if (mesasRadio.isChecked()) sheetNumber = 5;

			FileInputStream inp = new FileInputStream(new File(filePath));

			// The extension keeps its dot, for example ".xls". A path with no dot makes
			// substring(-1) throw, which ends the load in the generic catch with no message.
			String type = filePath.substring(filePath.lastIndexOf("."));

			// XLSX files are refused below Android 5.0 with a dialog that asks for the file to be
			// saved as XLS.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && type.toUpperCase().equals(".XLSX")) {
				showDialog("ERROR", "EN ESTA VERSIÓN DE ANDROID NO SE PUEDEN USAR ARCHIVOS EXCEL XLSX, ABRA EL FICHERO EXCEL DESDE UN ORDENADOR Y GUÁDRELO COMO XLS, Y VUELVA A INTENTARLO");
				return;
			}

			// These must be set before XSSFWorkbook is built. They select the Aalto StAX factories
			// for the XML streaming API under POI's relocated package names, and the XLSX path
			// depends on them.
			System.setProperty("org.apache.poi.javax.xml.stream.XMLInputFactory", "com.fasterxml.aalto.stax.InputFactoryImpl");
			System.setProperty("org.apache.poi.javax.xml.stream.XMLOutputFactory", "com.fasterxml.aalto.stax.OutputFactoryImpl");
			System.setProperty("org.apache.poi.javax.xml.stream.XMLEventFactory", "com.fasterxml.aalto.stax.EventFactoryImpl");

			HSSFSheet hssfSheet;
			XSSFSheet xssfSheet = null;
			boolean isXlsx;

			// Any extension other than .xls or .xlsx, in any case, leaves both sheets null. The
			// first read below then throws into the generic catch.
			if (type.toUpperCase().equals(".XLS")) {
				hssfSheet = new HSSFWorkbook(inp).getSheetAt(sheetNumber);
			} else {
				hssfSheet = null;
			}
			if (type.toUpperCase().equals(".XLSX")) {
				try {
					xssfSheet = new XSSFWorkbook(inp).getSheetAt(sheetNumber);
					isXlsx = true;
				} catch (Throwable t) {
					showDialog("ERROR", "Error: " + t.toString());
					return;
				}
			} else {
				isXlsx = false;
			}

			Iterator<Row> rowIterator;
			if (!isXlsx) {
			    rowCount = hssfSheet.getPhysicalNumberOfRows();
			    columnCount = hssfSheet.getRow(0).getLastCellNum();
			    rowIterator = hssfSheet.iterator();
			} else {
			    rowCount = xssfSheet.getPhysicalNumberOfRows();
			    columnCount = xssfSheet.getRow(0).getLastCellNum();
			    rowIterator = xssfSheet.iterator();
			}

		    cellValues = new String[rowCount][columnCount];
		    columnWidths = new int[1][columnCount];

		    for (int m = 0; m < columnCount; m++) {
		    	if (!isXlsx) {
		    		// This divisor is 28, not the 10 used by the importers, so preview widths come
		    		// out smaller.
		    		columnWidths[0][m] = hssfSheet.getColumnWidth(m) / 28;
		    	} else {
		    		columnWidths[0][m] = xssfSheet.getColumnWidth(m) / 28;
		    	}
		    }

		    // Barcodes are kept with all their digits
		    int refCol = -1;
		    int currentRow = 0;
		    while (rowIterator.hasNext()) {
		    	Row row = rowIterator.next();
		        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
		        	Cell cell;
		        	if (row.getCell(columnIndex) == null) {
		        		cell = row.createCell(columnIndex);
		        	} else {
		        		cell = row.getCell(columnIndex);
		        	}

					// getRowNum is the physical row index, so only a "CODIGO BARRAS" title in the
					// sheet's first row marks the barcode column.
					if ((row.getRowNum() == 0) && (cell.getStringCellValue().equals("CODIGO BARRAS"))) {
						refCol = columnIndex;
					}
					switch (cell.getCellType()) {
						case Cell.CELL_TYPE_NUMERIC:
							if (columnIndex != refCol) {
								if (Math.round(cell.getNumericCellValue()) == cell.getNumericCellValue()) {
							    	cellValues[currentRow][columnIndex] = "" + (int) cell.getNumericCellValue();
						    	} else {
						    		cellValues[currentRow][columnIndex] = "" + cell.getNumericCellValue();
						    	}
				    		} else {
				    			// Barcode numbers go through BigDecimal to keep every digit. For
				    			// example, 8412345678901.0 becomes "8412345678901", while the int
				    			// cast used elsewhere would cap it at 2147483647.
				    			cellValues[currentRow][columnIndex] = "" + new BigDecimal(cell.getNumericCellValue());
				    		}
							break;
						case Cell.CELL_TYPE_STRING:
							cellValues[currentRow][columnIndex] = cell.getStringCellValue();
							break;
						case Cell.CELL_TYPE_FORMULA:
							// Formula: take the cached text, then the numeric result if there is one
							try {
								cellValues[currentRow][columnIndex] = cell.getStringCellValue();
							} catch (Exception b) {
							}
							try {
								if (Math.round(cell.getNumericCellValue()) == cell.getNumericCellValue()) {
									cellValues[currentRow][columnIndex] = "" + (int) cell.getNumericCellValue();
								} else {
									cellValues[currentRow][columnIndex] = "" + cell.getNumericCellValue();
								}
							} catch (Exception b) {
							}
							break;
						case Cell.CELL_TYPE_BLANK:
							cellValues[currentRow][columnIndex] = "";
							break;
						case Cell.CELL_TYPE_BOOLEAN:
							cellValues[currentRow][columnIndex] = "" + cell.getBooleanCellValue();
							break;
					}
		        }
		        // currentRow counts iterated rows and so matches the rowCount taken from
		        // getPhysicalNumberOfRows.
		        currentRow++;
		    }
		    inp.close();
		    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();

		} catch (FileNotFoundException notFound) {
			notFound.printStackTrace();
		} catch (IOException io) {
			io.printStackTrace();
		} catch (Exception eCust) {
	    	eCust.toString();
	    }

	}

    /**
     * Imports the first sheet into at011997 and fracciones. It finds the header row by its NOMBRE
     * title and maps each title to a column, with -2 meaning absent. Each named row is looked up
     * among active articles by ID. A new row is inserted, and an existing one is updated with
     * missing columns left alone where an expression allows. A row with a FRACCION value writes a
     * price set for that fraction of the article instead of a separate article.
     */
    private void importArticulos() {

    		try {

    			FileInputStream inp = new FileInputStream(new File(filePath));

    			String type = filePath.substring(filePath.lastIndexOf("."));
                Iterator<Row> rowIterator;
				HSSFSheet sheet;
				XSSFSheet xsheet;
				boolean isXlsx;

                System.setProperty("org.apache.poi.javax.xml.stream.XMLInputFactory", "com.fasterxml.aalto.stax.InputFactoryImpl");
                System.setProperty("org.apache.poi.javax.xml.stream.XMLOutputFactory", "com.fasterxml.aalto.stax.OutputFactoryImpl");
                System.setProperty("org.apache.poi.javax.xml.stream.XMLEventFactory", "com.fasterxml.aalto.stax.EventFactoryImpl");

				// The XLS/XLSX choice works as in loadSheetData, and the workbook's first sheet is
				// always used.
				if (type.toUpperCase().equals(".XLS")) {
					sheet = new HSSFWorkbook(inp).getSheetAt(0);
				} else {
					sheet = null;
				}
				if (type.toUpperCase().equals(".XLSX")) {
					try {
						xsheet = new XSSFWorkbook(inp).getSheetAt(0);
						isXlsx = true;
					} catch (Throwable t) {
						showDialog("ERROR", "Error: " + t.toString());
						return;
					}
				} else {
					xsheet = null;
					isXlsx = false;
				}

				if (!isXlsx) {
				    rowCount = sheet.getPhysicalNumberOfRows();
				    columnCount = sheet.getRow(0).getLastCellNum();

				    // These widths come from row 0 and are computed again below once the real
				    // header row is found.
				    columnWidths = new int[1][columnCount];
				    for (int m = 0; m < columnCount; m++) {
				    	columnWidths[0][m] = sheet.getColumnWidth(m) / 10;
				    }
                    rowIterator = sheet.iterator();
				} else {
				    rowCount = xsheet.getPhysicalNumberOfRows();
				    columnCount = xsheet.getRow(0).getLastCellNum();

				    columnWidths = new int[1][columnCount];
				    for (int m = 0; m < columnCount; m++) {
				    	columnWidths[0][m] = xsheet.getColumnWidth(m) / 10;
				    }
                    rowIterator = xsheet.iterator();
				}

				// This array is allocated again just below, once columnCount is taken from the
				// header row.
				cellValues = new String[rowCount][columnCount];

				int ID = -2, ORDEN = -2, NOMBRE = -2, imageCol = -2, fIdCol = -2, fCol = -2, refCol = -2, posCol = -2, fraccCol = -2;
				int priceCol = -2, price2Col = -2, price3Col = -2, price4Col = -2, price5Col = -2;
				int coste = -2, combo1Col = -2, combo2Col = -2, combo3Col = -2, combo4Col = -2, combo5Col = -2;
				int descCol = -2, ivaCol = -2, proveed = -2, pesoCol = -2, hiddenCol = -2;
				Row row = null;
			    // If no row contains NOMBRE, the loop stops at the last row and that row is
			    // treated as the header.
			    if (rowIterator.hasNext()) {
				    row = rowIterator.next();  // Captura la 1ª fila
				    // The article export (articulos_lista) writes a title and a blank row above the column names
				    while (!holdsText(row, "NOMBRE") && rowIterator.hasNext()) row = rowIterator.next();
				    // The header row's width sets columnCount, so cells to the right of the last
				    // title are ignored in every data row.
				    columnCount = row.getLastCellNum();
				    // Rows are counted from the header row, which becomes index 0, so reading this
				    // array with rw stays in step with the rows read.
				    cellValues = new String[rowCount][columnCount];
				    columnWidths = new int[1][columnCount];
				    for (int m = 0; m < columnCount; m++) columnWidths[0][m] = row.getSheet().getColumnWidth(m) / 10;
				    for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
				    	Cell cell;
				        if (row.getCell(columnIndex) == null) {
				            cell = row.createCell(columnIndex);
				        } else {
				        	cell = row.getCell(columnIndex);
				        }
				        // Titles are matched left to right, so when two titles map to the same
				        // field the rightmost wins. NOMBRE and COSTE are matched in any case; the
				        // other titles must match exactly.
				        if (cell.getStringCellValue().equals("ID") || (cell.getStringCellValue().equals("REF"))) {
				            ID = columnIndex;
				        }
				        if (cell.getStringCellValue().toUpperCase().equals("NOMBRE")) {
				            NOMBRE = columnIndex;
				        }
				        if (cell.getStringCellValue().equals("ORDEN")) {
				            ORDEN = columnIndex;
				        }
				        if (cell.getStringCellValue().equals("IMAGEN")) {
				            imageCol = columnIndex;
				        }
				        if (cell.getStringCellValue().equals("ID FAMILIA")) {
				            fIdCol = columnIndex;
				        }
				        if (cell.getStringCellValue().equals("FAMILIA") || (cell.getStringCellValue().equals("Categoria"))) {
				            fCol = columnIndex;
				        }
				        if ((cell.getStringCellValue().equals("CODIGO BARRAS") || (cell.getStringCellValue().equals("Codigo de barras")))) {
				            refCol = columnIndex;
				        }
				        // Besides PRECIO1, any title that starts with "Precio " followed by a
				        // space, such as "Precio venta", becomes the main price column.
				        if (cell.getStringCellValue().equals("PRECIO1") || (cell.getStringCellValue().startsWith("Precio "))) {
				            priceCol = columnIndex;
				        }
				        if (cell.getStringCellValue().equals("PRECIO2")) {
				            price2Col = columnIndex;
				        }
				        if (cell.getStringCellValue().equals("PRECIO3")) {
				            price3Col = columnIndex;
				        }
				        if (cell.getStringCellValue().equals("PRECIO4")) {
				            price4Col = columnIndex;
				        }
				        if (cell.getStringCellValue().equals("PRECIO5")) {
				            price5Col = columnIndex;
				        }
				        if (cell.getStringCellValue().toUpperCase().equals("COSTE")) {
				            coste = columnIndex;
				        }
				        if (cell.getStringCellValue().equals("PRECIO C1")) {
				            combo1Col = columnIndex;
				        }
				        if (cell.getStringCellValue().equals("PRECIO C2")) {
				            combo2Col = columnIndex;
				        }
				        if (cell.getStringCellValue().equals("PRECIO C3")) {
				            combo3Col = columnIndex;
				        }
				        if (cell.getStringCellValue().equals("PRECIO C4")) {
				            combo4Col = columnIndex;
				        }
				        if (cell.getStringCellValue().equals("PRECIO C5")) {
				            combo5Col = columnIndex;
				        }
				        if (cell.getStringCellValue().equals("DESCUENTO")) {
				            descCol = columnIndex;
				        }
				        if (cell.getStringCellValue().equals("CODIGOIVA")) {
				            ivaCol = columnIndex;
				        }
				        if (cell.getStringCellValue().equals("REFPROV")) {
				            proveed = columnIndex;
				        }
				        if (cell.getStringCellValue().equals("FRACCION")) {
				            fraccCol = columnIndex;
				        }
				        if (cell.getStringCellValue().equals("PESO")) {
				            pesoCol = columnIndex;
				        }
				        if (cell.getStringCellValue().equals("OCULTO")) {
				            hiddenCol = columnIndex;
				        }
				        if (cell.getStringCellValue().equals("PUNTOSVENTA")) {
				            posCol = columnIndex;
				        }
				    }
			    }

			    // Points of sale used when the sheet has no PUNTOSVENTA column
			    String puestos;
			    // Without a PUNTOSVENTA column, every new article gets the same list of points of
			    // sale. With the articleAllPoints option disabled, that list is just this
			    // workstation's ID. With it enabled, it is all IDs in puntoventa joined by commas,
			    // such as "1,2,3", or "" when the query does not return exactly one row.
			    if (posCol == -2) {
			    	if (!AppParamDefinitions.articleAllPoints.isEnabled()) {
			    		puestos = Integer.toString(pendientes.getWorkstationId());
			    	} else {
		            	ResultSet rs = Database.query("SELECT GROUP_CONCAT(id) puntosventa FROM puntoventa");
		            	if (ResultSetUtils.count(rs) == 1) {
		            		rs.first();
		            		puestos = rs.getString("puntosventa");
		            	} else {
		            		puestos = "";
		            	}
                    }
			    } else {
			    	// With the column present, each row's own cell is used and this value is not
			    	// read.
			    	puestos = "";
			    }

			    // This is separate from refCol, which marks the barcode title found while mapping
			    // the header.
			    int barcodeCol = -1;
			    int rw = 0;
			    // The header row is already held in row, so the pass with rw 0 processes it again
			    // and later passes advance the iterator. If the header is the sheet's last row,
			    // the loop does not run at all.
			    while (rowIterator.hasNext()) {
			    	// The title row was already read
			    	if (rw > 0) {
			    		row = rowIterator.next();
			    	}
			        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			        	Cell cell;
			            if (row.getCell(columnIndex) == null) {
			                cell = row.createCell(columnIndex);
			            } else {
			            	cell = row.getCell(columnIndex);
			            }
			            // A barcode column is recognised here only when the header is the sheet's
			            // first physical row. Otherwise numeric barcodes take the same
			            // whole-number formatting as any other column.
			            if ((row.getRowNum() == 0) && (cell.getStringCellValue().equals("CODIGO BARRAS"))) {
			                barcodeCol = columnIndex;
			            }
			            switch (cell.getCellType()) {
			                case Cell.CELL_TYPE_NUMERIC:
			                    if (columnIndex != barcodeCol) {
			                        if (Math.round(cell.getNumericCellValue()) == cell.getNumericCellValue()) {
			                            cellValues[rw][columnIndex] = "" + (int) cell.getNumericCellValue();
			                        } else {
			                            cellValues[rw][columnIndex] = "" + cell.getNumericCellValue();
			                        }
			                    } else {
			                        cellValues[rw][columnIndex] = "" + new BigDecimal(cell.getNumericCellValue());
			                    }
			                    break;
			                case Cell.CELL_TYPE_STRING:
			                    cellValues[rw][columnIndex] = cell.getStringCellValue();
			                    break;
			                case Cell.CELL_TYPE_FORMULA:
			                	// Formula: take the cached text, then the numeric result if there is one
			                	try {
			                		cellValues[rw][columnIndex] = cell.getStringCellValue();
			                	} catch (Exception b) {
			                	}
			                	try {
			                		if (Math.round(cell.getNumericCellValue()) == cell.getNumericCellValue()) {
			                			cellValues[rw][columnIndex] = "" + (int) cell.getNumericCellValue();
			                		} else {
			                			cellValues[rw][columnIndex] = "" + cell.getNumericCellValue();
			                		}
			                	} catch (Exception b) {
			                	}
			                	break;
			                case Cell.CELL_TYPE_BLANK:
			                    cellValues[rw][columnIndex] = "";
			                    break;
			                case Cell.CELL_TYPE_BOOLEAN:
			                    cellValues[rw][columnIndex] = "" + cell.getBooleanCellValue();
			                    break;
			            }
			            // A blank ORDEN in a data row becomes "0" before it is used as REFERENCIA.
			            if ((rw > 0) && (columnIndex == ORDEN)) {
			                if (AppUtils.nullToEmpty(cellValues[rw][columnIndex]).equals("")) {
			                    cellValues[rw][columnIndex] = "0";
			                }
			            }
			        }
			        if ((rw > 0) && !AppUtils.nullToEmpty(cellValues[rw][NOMBRE]).equals("")) {
			        	String refValue;
			        	// Without an ID column the lookup below searches for ID 0.
			        	if (ID == -2) {
			        		refValue = "0";
			        	} else {
			        		refValue = AppUtils.nullToEmpty(cellValues[rw][ID]);
			        	}
			        	String DESCRIP;
			        	if (NOMBRE == -2) {
			        		DESCRIP = "";
			        	} else {
			        		DESCRIP = AppUtils.nullToEmpty(cellValues[rw][NOMBRE]);
			        	}
			        	// A non-empty FRACCION value makes the row a price set for that fraction
			        	// of the article named in NOMBRE, not a separate article.
			        	String FINNULL;
			        	if (fraccCol == -2) {
			        		FINNULL = "";
			        	} else {
			        		FINNULL = AppUtils.nullToEmpty(cellValues[rw][fraccCol]);
			        	}
			        	String FAMILIANULL;
			        	if (fCol == -2) {
			        		FAMILIANULL = "";
			        	} else {
			        		FAMILIANULL = AppUtils.nullToEmpty(cellValues[rw][fCol]);
			        	}

			        	if (!DESCRIP.equals("")) {
			        		// Only rows with BORRADO=0 count, so an ID that exists only as a
			        		// deleted article is treated as new.
			        		ResultSet rs = Database.query("SELECT ID from at011997 where BORRADO=0 AND ID=" + sqlQuote(refValue));
			        		boolean isNewArticle;
					    	String oldId;
			        		// A failed query is handled like "not found": the row is treated as a
			        		// new article.
			        		if (rs != null) {
			        			if (db.countRows(rs) > 0) {
			        				oldId = rs.next() ? rs.getString("ID") : "0";
			        				isNewArticle = false;
			        			} else {
			        				oldId = "0";
			        				isNewArticle = true;
			        			}
			        			rs.close();
			        		} else {
		        				oldId = "0";
		        				isNewArticle = true;
			        		}

			        		// Column expression used when a price column is missing
			        		String priceStr = "PRE_VENT";
			        		// New article. Priority goes to inserting the article and then, for
			        		// fraction rows, to attaching the fraction prices to it.
			        		if (isNewArticle) {
			        			if (!DESCRIP.equals("")) {
				        			boolean addArticle;
			        				// A plain row always adds an article. A fraction row adds the
			        				// article only when no active article has that description
			        				// yet. For example, "Vino/Copa" then "Vino/Botella" create
			        				// "Vino" once and add two fraction price sets.
			        				if (FINNULL.equals("")) {
			        					addArticle = true;
			        				} else {
			        					ResultSet rsDesc = Database.query("SELECT ID from at011997 where BORRADO=0 AND DESCRIPCIO =" + sqlQuote(DESCRIP));
			        					if (rsDesc != null) {
			        						addArticle = db.countRows(rsDesc) <= 0;
			        						rsDesc.close();
			        					} else {
			        						// If the description lookup fails, no article is
			        						// added, but the fraction step below still runs.
			        						addArticle = false;
			        					}
			        				}
			        				String artId;

			            			if (addArticle) {
			            				// The family is found by exact name. If no family has that
			            				// name, the ID FAMILIA cell is used, or "0" when that
			            				// column is absent.
			            				ResultSet rsFam = Database.query("SELECT ID from fa011997 where NOMBRE =" + sqlQuote(FAMILIANULL));
			            				String famId;
			            				if (rsFam != null) {
			            					if (db.countRows(rsFam) > 0) {
			            						famId = rsFam.next() ? rsFam.getString("ID") : "0";
			                				} else {
			                					famId = (fIdCol == -2) ? "0" : AppUtils.nullToEmpty(cellValues[rw][fIdCol]);
			                				}
			            					rsFam.close();
			            				} else {
			            					famId = "0";
			            				}

										String addIdCol;
										String addValueCol;
										boolean insertArticle;
										// A non-zero ID from the sheet is inserted explicitly.
										// Otherwise the ID column is left out of the statement and
										// the database assigns one.
										if (!AppUtils.zeroIfEmpty(refValue).equals("0")) {
											addValueCol = sqlQuote(refValue) + ",";
											insertArticle = !refValue.equals("");
											addIdCol = "ID,";
										} else {
											addIdCol = "";
											addValueCol = "";
											insertArticle = true;
										}

										if (insertArticle) {
											String familyNumber = AppUtils.zeroIfEmpty(famId);
			                            	// In MySQL, a column named inside VALUES takes the
			                            	// value already set earlier in the same row. So
			                            	// missing PRECIO2 to PRECIO5 and PRECIO C1 to C5 copy
			                            	// PRECIO1: a sheet with only PRECIO1=2.5 stores 2.5 in
			                            	// all ten price fields.
			                            	artId = Database.insertRow("insert into at011997 (" + addIdCol
			                            			+ " SIEMPRE, IMAGEN_CAT, REFERENCIA, DESCRIPCIO, FAMILIA, REFERENCI2, PRE_VENT, PRE_VENT2, PRE_VENT3, PRE_VENT4, PRE_VENT5, PRE_COMB, PRE_COMB2, PRE_COMB3, PRE_COMB4, PRE_COMB5, COSTE, IMAGEN, DES, ARTPESO, BLOQUEO, tiva, REFPROV, ptosventa, COLORFPDA ) VALUES ("
			                            			+ addValueCol + "0,'',"
			                            			+ ((ORDEN == -2) ? "0" : sqlQuote(cellValues[rw][ORDEN])) + ","
			                            			+ ((NOMBRE == -2) ? "" : sqlQuote(cellValues[rw][NOMBRE])) + ","
			                            			+ familyNumber + ","
			                            			+ ((refCol == -2) ? "''" : sqlQuote(cellValues[rw][refCol])) + ","
			                            			+ ((priceCol == -2) ? "0" : AppUtils.zeroIfEmpty(cellValues[rw][priceCol])) + ","
			                            			+ ((price2Col == -2) ? "PRE_VENT" : AppUtils.zeroIfEmpty(cellValues[rw][price2Col])) + ","
			                            			+ ((price3Col == -2) ? "PRE_VENT" : AppUtils.zeroIfEmpty(cellValues[rw][price3Col])) + ","
			                            			+ ((price4Col == -2) ? "PRE_VENT" : AppUtils.zeroIfEmpty(cellValues[rw][price4Col])) + ","
			                            			+ ((price5Col == -2) ? "PRE_VENT" : AppUtils.zeroIfEmpty(cellValues[rw][price5Col])) + ","
			                            			+ ((combo1Col == -2) ? "PRE_VENT" : AppUtils.zeroIfEmpty(cellValues[rw][combo1Col])) + ","
			                            			+ ((combo2Col == -2) ? "PRE_VENT" : AppUtils.zeroIfEmpty(cellValues[rw][combo2Col])) + ","
			                            			+ ((combo3Col == -2) ? "PRE_VENT" : AppUtils.zeroIfEmpty(cellValues[rw][combo3Col])) + ","
			                            			+ ((combo4Col == -2) ? "PRE_VENT" : AppUtils.zeroIfEmpty(cellValues[rw][combo4Col])) + ","
			                            			+ ((combo5Col == -2) ? priceStr : AppUtils.zeroIfEmpty(cellValues[rw][combo5Col])) + ","
			                            			+ ((coste == -2) ? "0" : AppUtils.zeroIfEmpty(cellValues[rw][coste])) + ","
			                            			+ ((imageCol == -2) ? "''" : sqlQuote(cellValues[rw][imageCol])) + ","
			                            			+ ((descCol == -2) ? "0" : AppUtils.zeroIfEmpty(cellValues[rw][descCol])) + ","
			                            			+ ((pesoCol == -2) ? "0" : AppUtils.zeroIfEmpty(cellValues[rw][pesoCol])) + ","
			                            			+ ((hiddenCol == -2) ? "0" : AppUtils.zeroIfEmpty(cellValues[rw][hiddenCol])) + ","
			                            			+ ((ivaCol == -2) ? "''" : sqlQuote(cellValues[rw][ivaCol])) + ","
			                            			+ ((proveed == -2) ? "''" : sqlQuote(cellValues[rw][proveed])) + ","
			                            			+ ((posCol == -2) ? sqlQuote(puestos) : sqlQuote(cellValues[rw][posCol])) + ","
			                            			+ AppUtils.defaultColor() + ")");
			                            	// insertRow returns "Error" on failure and otherwise
			                            	// the new ID, which the event log below uses when the
			                            	// sheet gave no ID.
			                            	if (artId.equals("Error")) {
						        				errorsTextView.setText(errorsTextView.getText() + "A100  " + Database.lastTicket + "\n");
						        				Database.logMessage("A100 fila: " + rw + Database.lastTicket);
			                            	} else if (!AppUtils.zeroIfEmpty(refValue).equals("0")) {
			                            		// The MODART event records the sheet's ID for
			                            		// explicit IDs and the returned ID otherwise,
			                            		// together with the first price.
			                            		AppUtils.logEvent("MODART", "Creado articulo (importar excel): " + cellValues[rw][NOMBRE], refValue, "PV1=" + cellValues[rw][priceCol], 0, 0.0, 0, false, null);
			                            	} else {
			                            		AppUtils.logEvent("MODART", "Creado articulo (importar excel): " + cellValues[rw][NOMBRE], artId, "PV1=" + cellValues[rw][priceCol], 0, 0.0, 0, false, null);
			                            	}
										} else {
											artId = "0";
										}
			        				} else {
			        					artId = "0";
			        				}

				        			// The article is found again by description, so this also
				        			// covers rows whose article was created by an earlier row. If
				        			// no active article matches, artId becomes "0".
				        			if (!FINNULL.equals("")) { //fracciones
				        				ResultSet rsArt = Database.query("SELECT ID from at011997 where BORRADO = 0 AND DESCRIPCIO = " + sqlQuote(DESCRIP));
				        				if (rsArt != null) {
				        					if (db.countRows(rsArt) > 0) {
				                    			if (rsArt.next()) {
				                    				artId = rsArt.getString("ID");
				                    			}
				        					} else {
				        						artId = "0";
				        					}
				        					rsArt.close();
				        				}

						    			// The fraction type comes from findOrCreateFraccion. ON
						    			// DUPLICATE KEY UPDATE lets a repeated import overwrite
						    			// the ten prices of an existing article-fraction pair
						    			// instead of failing.
						    			if (Database.insertRow("insert into fracciones (ID_ART, ID_FRACC, PRECIO, PRECIO2, PRECIO3, PRECIO4, PRECIO5, PRE_COMB, PRE_COMB2, PRE_COMB3, PRE_COMB4, PRE_COMB5 ) VALUES ("
						    					+ artId + ", " + findOrCreateFraccion(FINNULL) + ", "
						    					+ AppUtils.zeroIfEmpty(cellValues[rw][priceCol]) + ", "
						    					+ AppUtils.zeroIfEmpty(cellValues[rw][price2Col]) + ", "
						    					+ AppUtils.zeroIfEmpty(cellValues[rw][price3Col]) + ", "
						    					+ AppUtils.zeroIfEmpty(cellValues[rw][price4Col]) + ", "
						    					+ AppUtils.zeroIfEmpty(cellValues[rw][price5Col]) + ", "
						    					+ AppUtils.zeroIfEmpty(cellValues[rw][combo1Col]) + ", "
						    					+ AppUtils.zeroIfEmpty(cellValues[rw][combo2Col]) + ", "
						    					+ AppUtils.zeroIfEmpty(cellValues[rw][combo3Col]) + ", "
						    					+ AppUtils.zeroIfEmpty(cellValues[rw][combo4Col]) + ", "
						    					+ AppUtils.zeroIfEmpty(cellValues[rw][combo5Col])
						    					+ ") ON DUPLICATE KEY UPDATE PRECIO=VALUES(PRECIO), PRECIO2=VALUES(PRECIO2), PRECIO3=VALUES(PRECIO3), PRECIO4=VALUES(PRECIO4), PRECIO5=VALUES(PRECIO5), PRE_COMB=VALUES(PRE_COMB), PRE_COMB2=VALUES(PRE_COMB2), PRE_COMB3=VALUES(PRE_COMB3), PRE_COMB4=VALUES(PRE_COMB4), PRE_COMB5=VALUES(PRE_COMB5)").equals("Error")) {
					        				// The screen shows A100 while the log line shows A102
					        				// for this failure.
					        				errorsTextView.setText(errorsTextView.getText() + "A100  " + Database.lastTicket + "\n");
					        				Database.logMessage("A102 fila: " + rw + Database.lastTicket);
						    			}
				        			}
			        			}
			        		} else {
			        			// For an existing article, the family is resolved the same way as
			        			// on insert: first by name, then from the ID FAMILIA cell, then
			        			// "0".
			        			ResultSet rsFam = Database.query("SELECT ID from fa011997 where nombre=" + sqlQuote(FAMILIANULL));
			        			String famId;
			        			if (rsFam != null) {
			        				if (db.countRows(rsFam) > 0) {
			        					famId = rsFam.next() ? rsFam.getString("ID") : "0";
			        				} else {
		        						famId = (fIdCol == -2) ? "0" : cellValues[rw][fIdCol];
			        				}
			        				rsFam.close();
			        			} else {
		        					famId = "0";
			        			}

			        			if (FINNULL.equals("")) {
			        				// Missing columns keep their current value
			    					lastResponse = Database.executeUpdate("update at011997 set REFERENCIA=" + sqlQuote((ORDEN == -2) ? "REFERENCIA" : cellValues[rw][ORDEN])
			    							+ ",DESCRIPCIO=" + ((NOMBRE == -2) ? "DESCRIPCIO" : sqlQuote(cellValues[rw][NOMBRE]))
			    							+ ",FAMILIA=" + sqlQuote(famId)
			    							+ ",REFERENCI2=" + sqlQuote((refCol == -2) ? "REFERENCI2" : cellValues[rw][refCol])
			    							+ ",PRE_VENT=" + ((priceCol == -2) ? priceStr : AppUtils.zeroIfEmpty(cellValues[rw][priceCol]))
			    							+ ",PRE_VENT2=" + ((price2Col == -2) ? "PRE_VENT2" : AppUtils.zeroIfEmpty(cellValues[rw][price2Col]))
			    							+ ",PRE_VENT3=" + ((price3Col == -2) ? "PRE_VENT3" : AppUtils.zeroIfEmpty(cellValues[rw][price3Col]))
			    							+ ",PRE_VENT4=" + ((price4Col == -2) ? "PRE_VENT4" : AppUtils.zeroIfEmpty(cellValues[rw][price4Col]))
			    							+ ",PRE_VENT5=" + ((price5Col == -2) ? "PRE_VENT5" : AppUtils.zeroIfEmpty(cellValues[rw][price5Col]))
			    							+ ",PRE_COMB=" + ((combo1Col == -2) ? "PRE_COMB" : AppUtils.zeroIfEmpty(cellValues[rw][combo1Col]))
			    							+ ",PRE_COMB2=" + ((combo2Col == -2) ? "PRE_COMB2" : AppUtils.zeroIfEmpty(cellValues[rw][combo2Col]))
			    							+ ",PRE_COMB3=" + ((combo3Col == -2) ? "PRE_COMB3" : AppUtils.zeroIfEmpty(cellValues[rw][combo3Col]))
			    							+ ",PRE_COMB4=" + ((combo4Col == -2) ? "PRE_COMB4" : AppUtils.zeroIfEmpty(cellValues[rw][combo4Col]))
			    							+ ",PRE_COMB5=" + ((combo5Col == -2) ? "PRE_COMB5" : AppUtils.zeroIfEmpty(cellValues[rw][combo5Col]))
			    							+ ",FECHA_MOD=CURRENT_TIMESTAMP(),COSTE=" + ((coste == -2) ? "COSTE" : AppUtils.zeroIfEmpty(cellValues[rw][coste]))
			    							+ ",IMAGEN=" + ((imageCol == -2) ? "IMAGEN" : sqlQuote(cellValues[rw][imageCol]))
			    							+ ",TIVA=" + ((ivaCol == -2) ? "TIVA" : sqlQuote(cellValues[rw][ivaCol]))
			    							+ ",ARTPESO=" + ((pesoCol == -2) ? "ARTPESO" : AppUtils.zeroIfEmpty(cellValues[rw][pesoCol]))
			    							+ ", BLOQUEO=" + ((hiddenCol == -2) ? "BLOQUEO" : AppUtils.zeroIfEmpty(cellValues[rw][hiddenCol]))
			    							+ ",REFPROV=" + ((proveed == -2) ? "REFPROV" : sqlQuote(cellValues[rw][proveed]))
			    							+ " WHERE ID=" + oldId);
			        				if (!lastResponse.equals("Ok")) {
		        						errorsTextView.setText(errorsTextView.getText() + "A201 Fila: " + rw + "\n" + Database.lastTicket + "\n");
		        						Database.logMessage("A201 fila: " + rw + Database.lastTicket);
			        				} else {
                            			// A successful update is recorded as a MODART event with
                            			// the article ID found in the lookup.
                            			AppUtils.logEvent("MODART", "Modificado articulo (importar excel): " + cellValues[rw][NOMBRE], oldId, "PV1=" + cellValues[rw][priceCol], 0, 0.0, 0, false, null);
			        				}
			        			} else {
				        			// The fraction type ID and the sheet's article ID select the
				        			// row in fracciones, which is created with zero prices if
				        			// needed. Its ten prices are then overwritten by the update
				        			// below.
				        			String fraccId = findOrCreateFracciones(findOrCreateFraccion(FINNULL), refValue);
				        			lastResponse = Database.updateRow("update fracciones set PRECIO=" + AppUtils.zeroIfEmpty(cellValues[rw][priceCol]) + ",PRECIO2=" + AppUtils.zeroIfEmpty(cellValues[rw][price2Col]) + ",PRECIO3=" + AppUtils.zeroIfEmpty(cellValues[rw][price3Col]) + ",PRECIO4=" + AppUtils.zeroIfEmpty(cellValues[rw][price4Col]) + ",PRECIO5=" + AppUtils.zeroIfEmpty(cellValues[rw][price5Col]) + ",PRE_COMB=" + AppUtils.zeroIfEmpty(cellValues[rw][combo1Col]) + ",PRE_COMB2=" + AppUtils.zeroIfEmpty(cellValues[rw][combo2Col]) + ",PRE_COMB3=" + AppUtils.zeroIfEmpty(cellValues[rw][combo3Col]) + ",PRE_COMB4=" + AppUtils.zeroIfEmpty(cellValues[rw][combo4Col]) + ",PRE_COMB5=" + AppUtils.zeroIfEmpty(cellValues[rw][combo5Col]) + " where ID=" + fraccId);
				        			if (!lastResponse.equals("Ok")) {
				    					errorsTextView.setText(errorsTextView.getText() + "A204  " + Database.lastTicket + "\n");
				    					Database.logMessage("A204 fila: " + rw + Database.lastTicket);
				        			}
			        			}
			        		}
			        	}
			        }
				    rw++;
				}
			    inp.close();
                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
				// The completion dialog is shown only when the loop ends without an exception.
				showDialog("AVISO", "PROCESO FINALIZADO");

			} catch (FileNotFoundException notFound) {
				notFound.printStackTrace();
			} catch (IOException io) {
				io.printStackTrace();
			} catch (Exception eCust) {
				// Unexpected failures are both logged and shown; the I/O catches above only print
				// a stack trace.
				String errorStr = eCust.toString();
				Database.logMessage(errorStr);
	        	showDialog("Error", "Error: " + errorStr);
	        }
    }

    /** True when a cell of row reads text (upper case), as the row of column names does. */
    private static boolean holdsText(Row row, String text) {
    	for (Cell cell : row) {
    		// Only text cells are compared, so a numeric or formula cell never matches. Because
    		// the cell is upper-cased first, the text argument must already be upper case for a
    		// match.
    		if (cell.getCellType() == Cell.CELL_TYPE_STRING && cell.getStringCellValue().toUpperCase().equals(text)) return true;
    	}
    	return false;
    }

    /**
     * Returns an SQL string literal, or the bare word NULL for null. For example, O'Brien becomes
     * 'O\'Brien'. Every value written by the importers passes through here or through
     * AppUtils.zeroIfEmpty.
     */
    public static String sqlQuote(String s) {
        if (s == null) return "NULL";
        // Twice the input length leaves room for every character to be escaped without growing the
        // buffer.
        StringBuilder sb = new StringBuilder(s.length() * 2);
        appendSqlQuoted(sb, s);
        return sb.toString();
    }

    /**
     * Wraps s in single quotes and escapes NUL, LF, CR, Ctrl-Z, the single quote and the backslash
     * with a backslash, as MySQL reads them by default. For example, a value holding a line break
     * is written as the two characters backslash and n.
     */
    public static void appendSqlQuoted(StringBuilder sb, String s) {
        if (s == null) {
            sb.append("NULL");
            return;
        }
        sb.append('\'');
        for (int i = 0, n = s.length(); i < n; i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\0': sb.append('\\').append('0'); break; // NUL
                case '\n': sb.append('\\').append('n'); break; // LF
                case '\r': sb.append('\\').append('r'); break; // CR
                case '\u001A': sb.append('\\').append('Z'); break; // SUB (ctrl-Z)
                case '\'': sb.append('\\').append('\''); break; // comilla simple
                case '\\': sb.append('\\').append('\\'); break; // backslash
                default: sb.append(c);
            }
        }
        sb.append('\'');
    }

    final void openImagePicker(String url) {
        // The picker opens only when pendientes.useFilePicker is set. It starts in a fixed image
        // folder, and FilePickerCallback receives the choice.
        if (pendientes.useFilePicker) {
        	FilePicker.launch(this, MultimediaPickerActivity.class,
            					false, true, false, 0,
            					"/sdcard/tpv/imagenestpv/-botones",
            					new FilePickerCallback(this));
        }
    }

    /**
     * Builds and shows a modal alert with a single OK button. Touches outside the dialog do not
     * close it.
     */
    final void showDialog(String title, String message) {
        AlertDialog alert = new AlertDialog.Builder(this).create();

        alert.setTitle(title);

        alert.setMessage(message);

        alert.setCanceledOnTouchOutside(false);

        alert.setButton("OK", new NoOpDialogListener(this));

        alert.setIcon(R.drawable.icon);

        alert.show();
    }

    // Loads the user's permissions from "<file>.txt" next to the imported workbook
    private void loadUserAccess(String usrID, String fileName) {

    	// Strips everything from the last "/" onward to get the workbook's folder, for example
    	// "/sdcard/tpv/datos.xls" becomes "/sdcard/tpv". replace removes every occurrence of that
    	// tail, not only the last one.
    	String usrFolder = filePath.replace(filePath.substring(filePath.lastIndexOf("/")), "");

    	// The PERMISOS cell names the file. A value of "camarero" reads "camarero.txt" in the
    	// workbook's folder.
    	File accessFile = new File(usrFolder + "/" + fileName + ".txt");
    	try {
        	// Without the file, the employee's existing access rows are left as they are.
        	if (accessFile.exists()) {
        		BufferedReader r = new BufferedReader(new FileReader(accessFile));
        		String line;
        		// The old rows are deleted before reading, so the file fully replaces the user's
        		// access list. Each line, blank ones included, becomes one Funcion row.
        		Database.executeDelete("delete from accesos where Usuario=" + sqlQuote(usrID));
        		while ((line = r.readLine()) != null) {
        			Database.insertRecord("insert into accesos (Funcion, Usuario) VALUES (" + sqlQuote(line) + "," + sqlQuote(usrID) + ")");
        		}
        		r.close();
        	}
    	} catch (IOException exception) {
    	}

    }

    /**
     * Confirmation for the article import, warning that a sheet without ID columns duplicates rows
     * on a second import. It cannot be dismissed with the back key, and SI goes to
     * ConfirmYesListener2.
     */
    public void showConfirmArticulosDialog() {

        AlertDialog.Builder infoDialog = new AlertDialog.Builder(this);
        infoDialog.setCancelable(false);
		infoDialog.setTitle("AVISO!!!");
		infoDialog.setMessage("SI LA HOJA DEL LIBRO EXCEL NO CONTIENE COLUMNAS ID Y YA HA IMPORTADO PREVIAMENTE ESTE LIBRO SE DUPLICARÁ EL CONTENIDO, ¿DESEA CONTINUAR?");

        infoDialog.setPositiveButton("SI", new ConfirmYesListener2(this));

        infoDialog.setNegativeButton("NO", new CancelDialogListener4(this));

        infoDialog.setNegativeButton("NO", null);
        infoDialog.show();
    }

    /**
     * Same warning for importing several sheets at once. SI goes to ImportConfirmListener.
     */
    public void showConfirmAllDialog() {

        AlertDialog.Builder infoDialog = new AlertDialog.Builder(this);
        infoDialog.setCancelable(false);
		infoDialog.setTitle("AVISO!!!");
		infoDialog.setMessage("SI LA/LAS HOJAS DEL LIBRO EXCEL NO CONTIENEN COLUMNAS ID Y YA HA IMPORTADO PREVIAMENTE ESTE LIBRO SE DUPLICARÁ EL CONTENIDO, ¿DESEA CONTINUAR?");

        infoDialog.setPositiveButton("SI", new ImportConfirmListener(this));

        infoDialog.setNegativeButton("NO", new ImportarExcelCancelListener(this));

        infoDialog.setNegativeButton("NO", null);
        infoDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.fimportar_excel);

		mainBackground   = AppParamDefinitions.mainColor.intValue();
		headerBackground = AppParamDefinitions.secondaryColor.intValue();
		accentBackground = AppParamDefinitions.listColor.intValue();
		mainTextColor    = AppParamDefinitions.mainTextColor.intValue();
		headerTextColor  = AppParamDefinitions.secondaryTextColor.intValue();
		mainBackground   = Database.colorLightGray;
		headerBackground = Database.colorMidGray;
		accentBackground = Database.colorWhite;
		mainTextColor    = Database.colorTextGray;
		headerTextColor  = Database.colorBorderGray;
		accentTextColor  = Database.colorBlackText;

		// getExtras must not be null, because an intent with no extras throws here. Extras that
		// lack "tipo" fall back to "articulos".
		importType = getIntent().getExtras().getString("tipo");
		if (importType == null) importType = "articulos";

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        infoTextView = (TextView) findViewById(R.id.TV_TEXTOINFORME);
        errorsTextView = (TextView) findViewById(R.id.TV_ERRORES);

        DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);

        // Must be created before any import runs, because the importers call db.countRows.
        db = new Database(this);

    	articulosRadio = (RadioButton) findViewById(R.id.RB1);
    	familiasRadio = (RadioButton) findViewById(R.id.RB2);
    	empleadosRadio = (RadioButton) findViewById(R.id.RB3);
    	combosRadio = (RadioButton) findViewById(R.id.RB4);
    	zonasRadio = (RadioButton) findViewById(R.id.RB5);
    	mesasRadio = (RadioButton) findViewById(R.id.RB6);

        optionsLayout = (LinearLayout) findViewById(R.id.LinearLayout02);

    	exitButton = (Button) findViewById(R.id.BT_SALIR);
    	exitButton.setOnClickListener(new ImportarExcelCloseListener(this));

    	loadButton = (Button) findViewById(R.id.BT_CARGAR);
    	loadButton.setOnClickListener(new ImportExcelClickListener(this));

    	viewButton = (Button) findViewById(R.id.BT_VISUALIZAR);
    	viewButton.setOnClickListener(new ImportExcelClickListener2(this));

    	importButton = (Button) findViewById(R.id.BT_IMPORTAR);
    	// Both import buttons start hidden; only the exit, load and view buttons work at first.
    	importButton.setVisibility(View.GONE);
    	importButton.setOnClickListener(new ImportClickListener(this));

    	importAllButton = (Button) findViewById(R.id.BT_IMPORTAR_TODO);
    	importAllButton.setVisibility(View.GONE);
    	importAllButton.setOnClickListener(new ImportClickListener2(this));

		rowLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
		rowLayoutParams.setMargins(1, 1, 1, 1);

        listView = (ListView) findViewById(R.id.LV);
        // An adapter is attached at start-up. loadSheetData replaces it each time a sheet is
        // loaded.
        listView.setAdapter(new ExcelRowAdapter(importar_excel.this, importar_excel.this));

		((LinearLayout) findViewById(R.id.LinearLayout22)).setBackgroundColor(mainBackground);
		((LinearLayout) findViewById(R.id.LinearLayout05)).setBackgroundColor(headerBackground);
		((LinearLayout) findViewById(R.id.LinearLayout02)).setBackgroundColor(mainBackground);

		AppUtils.styleTree(optionsLayout, true, headerBackground, headerTextColor);
	    AppUtils.sizeButtons((LinearLayout) findViewById(R.id.LinearLayout05),
	    		(int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight),
	    		(int) Math.round(ScreenMetrics.baseFontSize),
	    		true, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);

		((TextView) findViewById(R.id.TextView01)).setBackgroundColor(headerBackground);
		((TextView) findViewById(R.id.TextView01)).setTextColor(headerTextColor);

        // Only these two types preselect a radio button and set the title; any other tipo leaves
        // no option checked.
        if (importType.equals("articulos")) {
        	articulosRadio.setChecked(true);
        	((TextView) findViewById(R.id.TextView01)).setText("Importación de Artículos");
        }
        if (importType.equals("familias")) {
        	familiasRadio.setChecked(true);
        	((TextView) findViewById(R.id.TextView01)).setText("Importación de Familias");
        }

    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items 1 and 2 are consumed with no action; all other items go to the default handling.
		switch (item.getItemId()) {
			case 1:
			case 2:
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

 	@Override
 	public void onActivityResult(int requestCode, int resultCode, Intent data) {
 	}

 	@Override
 	public boolean onCreateOptionsMenu(Menu menu) {
 		// Returning true with no items added gives an options menu with no entries.
 		return true;
 	}

	/**
	 * Returns the ct011997 ID whose DESCRIPCIO equals the fraction name exactly. If none exists, a
	 * row is created with SIEMPRE 0 and CANT_COMB 1, and insertRecord's result is returned as its
	 * ID. A failed query returns "0". This is the same table the combo import writes to, so a
	 * fraction name equal to a combo name reuses that row.
	 */
	private String findOrCreateFraccion(String fraccion) {

		ResultSet rs;
		String out = "0";
		try {
			rs = Database.query("SELECT ID from ct011997 where DESCRIPCIO = " + sqlQuote(fraccion));
			if (rs != null) {
				if (db.countRows(rs) > 0) {
					if (rs.next()) {
						out = rs.getString("ID");
					}
				} else {
					out = Database.insertRecord("INSERT INTO ct011997 (DESCRIPCIO, SIEMPRE, CANT_COMB) VALUES (" + sqlQuote(fraccion) + ",0,1)");
				}
				rs.close();
			}

		} catch (Exception c) {
			// Errors are shown in a dialog and the method still returns, with "0" or the ID found
			// before the failure.
			showDialog("Error", "Error en buscarocrearfraccion " + c.toString());
		}

		return out;
	}

	/**
	 * Returns the fracciones row ID for a fraction type and article. If none exists, a row is
	 * created with all ten prices 0, which the caller then overwrites. A failed query returns "0".
	 */
	private String findOrCreateFracciones(String fraccion, String artId) {

		ResultSet rs;
		String out = "0";
		try {
			rs = Database.query("SELECT ID from fracciones where ID_FRACC = " + sqlQuote(fraccion) + " and ID_ART=" + sqlQuote(artId));
			if (rs != null) {
				if (db.countRows(rs) > 0) {
					if (rs.next()) {
						out = rs.getString("ID");
					}
				} else {
					out = Database.insertRecord("INSERT INTO fracciones (ID_FRACC, ID_ART, PRECIO, PRECIO2, PRECIO3, PRECIO4, PRECIO5, PRE_COMB, PRE_COMB2, PRE_COMB3, PRE_COMB4, PRE_COMB5) VALUES (" + sqlQuote(fraccion) + "," + sqlQuote(artId) + ",0,0,0,0,0,0,0,0,0,0)");
				}
				rs.close();
			}

		} catch (Exception c) {
			showDialog("Error", "Error en buscarocrearfracciones " + c.toString());
		}
		return out;
	}

    /**
     * Imports the first sheet into fa011997, where the header must be the first row. A row with an
     * existing ID has its name and code updated. A row with a new ID is inserted with that ID. A
     * row without an ID is inserted only when no family already has that name, so repeated imports
     * by name do not add duplicates.
     */
    private void importFamilias() {

		try {
			FileInputStream inp = new FileInputStream(new File(filePath));

			String type = filePath.substring(filePath.lastIndexOf("."));
            Iterator<Row> rowIterator;
            HSSFSheet hssfSheet;
			XSSFSheet xssfSheet;
			boolean isXlsx;

            System.setProperty("org.apache.poi.javax.xml.stream.XMLInputFactory", "com.fasterxml.aalto.stax.InputFactoryImpl");
            System.setProperty("org.apache.poi.javax.xml.stream.XMLOutputFactory", "com.fasterxml.aalto.stax.OutputFactoryImpl");
            System.setProperty("org.apache.poi.javax.xml.stream.XMLEventFactory", "com.fasterxml.aalto.stax.EventFactoryImpl");

			if (type.toUpperCase().equals(".XLS")) {
				hssfSheet = new HSSFWorkbook(inp).getSheetAt(0);
			} else {
				hssfSheet = null;
			}
			if (type.toUpperCase().equals(".XLSX")) {
				try {
					xssfSheet = new XSSFWorkbook(inp).getSheetAt(0);
					isXlsx = true;
				} catch (Throwable t) {
					showDialog("ERROR", "Error: " + t.toString());
					return;
				}
			} else {
				xssfSheet = null;
				isXlsx = false;
			}

			if (!isXlsx) {
			    rowCount = hssfSheet.getPhysicalNumberOfRows();
			    columnCount = hssfSheet.getRow(0).getLastCellNum();

			    columnWidths = new int[1][columnCount];
			    for (int m = 0; m < columnCount; m++) {
			    	columnWidths[0][m] = hssfSheet.getColumnWidth(m) / 10;
			    }
			    rowIterator = hssfSheet.iterator();
			} else {
			    rowCount = xssfSheet.getPhysicalNumberOfRows();
			    columnCount = xssfSheet.getRow(0).getLastCellNum();

			    columnWidths = new int[1][columnCount];
			    for (int m = 0; m < columnCount; m++) {
			    	columnWidths[0][m] = xssfSheet.getColumnWidth(m) / 10;
			    }
                rowIterator = xssfSheet.iterator();
			}

			cellValues = new String[rowCount][columnCount];

			int ID = -2, fCol = -2, ORDEN = -2;
			Row row = null;
		    if (rowIterator.hasNext()) {
			    row = rowIterator.next();  // Captura la 1ª fila
			    for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			    	Cell cell;
			        if (row.getCell(columnIndex) == null) {
			            cell = row.createCell(columnIndex);
			        } else {
			        	cell = row.getCell(columnIndex);
			        }
                    // The article export's title cell in row 0 means the header is lower down.
                    // This importer refuses that layout instead of searching for the header.
                    if (cell.getStringCellValue().equals("Listado de Artículos")) {
                    	showDialog("Aviso", "La primera fila de la Hoja de Cálculo debe ser la fila con los encabezados / títulos de los datos" + "\n" + "Modifique su hoja excel y vuelva a intentarlo");
                    	return;
                    }
			        if (cell.getStringCellValue().equals("ID FAMILIA")) {
			            ID = columnIndex;
			        }
			        if (cell.getStringCellValue().equals("FAMILIA") || (cell.getStringCellValue().equals("Categoria"))) {
			            fCol = columnIndex;
			        }
			        if (cell.getStringCellValue().equals("ORDEN")) {
			            ORDEN = columnIndex;
			        }
			    }
		    }

		    int rw = 0;
		    while (rowIterator.hasNext()) {
		    	// The title row was already read
		    	if (rw > 0) {
		    		row = rowIterator.next();
		    	}
		        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
		        	Cell cell;
		            if (row.getCell(columnIndex) == null) {
		                cell = row.createCell(columnIndex);
		            } else {
		            	cell = row.getCell(columnIndex);
		            }
		            switch (cell.getCellType()) {
		                case Cell.CELL_TYPE_NUMERIC:
		                    if (Math.round(cell.getNumericCellValue()) == cell.getNumericCellValue()) {
		                        cellValues[rw][columnIndex] = "" + (int) cell.getNumericCellValue();
		                    } else {
		                        cellValues[rw][columnIndex] = "" + cell.getNumericCellValue();
		                    }
		                    break;
		                case Cell.CELL_TYPE_STRING:
		                    cellValues[rw][columnIndex] = cell.getStringCellValue();
		                    break;
		                case Cell.CELL_TYPE_FORMULA:
		                	// Formula: take the cached text, then the numeric result if there is one
		                	try {
		                		cellValues[rw][columnIndex] = cell.getStringCellValue();
		                	} catch (Exception b) {
		                	}
		                	try {
		                		if (Math.round(cell.getNumericCellValue()) == cell.getNumericCellValue()) {
		                			cellValues[rw][columnIndex] = "" + (int) cell.getNumericCellValue();
		                		} else {
		                			cellValues[rw][columnIndex] = "" + cell.getNumericCellValue();
		                		}
		                	} catch (Exception b) {
		                	}
		                	break;
		                case Cell.CELL_TYPE_BLANK:
		                    cellValues[rw][columnIndex] = "";
		                    break;
		                case Cell.CELL_TYPE_BOOLEAN:
		                    cellValues[rw][columnIndex] = "" + cell.getBooleanCellValue();
		                    break;
		            }
		            if ((rw > 0) && (columnIndex == ORDEN)) {
		                if (AppUtils.nullToEmpty(cellValues[rw][columnIndex]).equals("")) {
		                    cellValues[rw][columnIndex] = "0";
		                }
		            }
		        }
		        // Only data rows with a non-empty family name are written.
		        if ((rw > 0) && !AppUtils.nullToEmpty(cellValues[rw][fCol]).equals("")) {
		        	String familyId;
		        	if (ID == -2) {
		        		familyId = "0";
		        	} else {
		        		familyId = AppUtils.nullToEmpty(cellValues[rw][ID]);
		        	}
		        	// A blank or "0" ID counts as no ID, and the family is then matched by name
		        	// alone.
		        	boolean noId = AppUtils.zeroIfEmpty(familyId).equals("0");
		        	// Column expressions used when the sheet lacks the column
		        	String codeValue = "CODIGO";
		        	String nameValue = "NOMBRE";
		        	if (!noId) {
		        		ResultSet rs = Database.query("SELECT ID from fa011997 where ID=" + sqlQuote(familyId));
		        		if (rs != null) {
		        			if (db.countRows(rs) > 0) {
		        				// For an existing ID, each missing column is replaced by its own
		        				// column name, so NOMBRE=NOMBRE or CODIGO=CODIGO keeps the current
		        				// value.
		        				if (fCol != -2) {
		        					nameValue = sqlQuote(cellValues[rw][fCol]);
		        				}
		        				if (ORDEN != -2) {
		        					codeValue = sqlQuote(cellValues[rw][ORDEN]);
		        				}
		        				lastResponse = Database.executeUpdate("update fa011997 set NOMBRE=" + nameValue + ",FECHA_MOD=CURRENT_TIMESTAMP(),CODIGO=" + codeValue + " WHERE ID=" + sqlQuote(cellValues[rw][ID]));
		        				if (!lastResponse.equals("Ok")) {
		        					errorsTextView.setText(errorsTextView.getText() + "A101  " + Database.lastTicket + "\n");
		        					Database.logMessage("A101  " + Database.lastTicket);
		        				}
		        			} else {
		        				// noId is false on this branch, so addColumn always carries the
		        				// sheet's ID and the new family keeps that ID.
		        				String addColumn = !AppUtils.zeroIfEmpty(familyId).equals("0") ? "ID=" + sqlQuote(familyId) + "," : "";
		        				if (fCol != -2) {
		        					nameValue = sqlQuote(cellValues[rw][fCol]);
		        				}
		        				if (ORDEN != -2) {
		        					codeValue = cellValues[rw][ORDEN];
		        				}
		        				lastResponse = Database.updateRow("insert into fa011997 set " + addColumn + "NOMBRE=" + nameValue + ",OBSERVA='',IMAGEN_CAT='',COLORFPDA=" + AppUtils.defaultColor() + ",CODIGO=" + sqlQuote(codeValue));
		        				if (!lastResponse.equals("Ok")) {
		        					errorsTextView.setText(errorsTextView.getText() + "A100  fila: " + rw + "Error: " + Database.lastTicket + "\n");
		        					Database.logMessage("A100 fila: " + rw + "Error: " + Database.lastTicket);
		        				}
		        			}
		        			rs.close();
		        		}
		        	} else if (!AppUtils.nullToEmpty(cellValues[rw][fCol]).equals("")) {
		        		ResultSet rs = Database.queryRows("SELECT ID from fa011997 where NOMBRE=" + sqlQuote(AppUtils.nullToEmpty(cellValues[rw][fCol])));
		        		if (rs != null) {
		        			if (db.countRows(rs) <= 0) {
		        				// noId holds on this branch, so addColumn is always empty and the
		        				// database assigns the ID.
		        				String addColumn = !AppUtils.zeroIfEmpty(familyId).equals("0") ? "ID=" + sqlQuote(cellValues[rw][ID]) + "," : "";
		        				if (fCol != -2) {
		        					nameValue = sqlQuote(cellValues[rw][fCol]);
		        				}
		        				if (ORDEN != -2) {
		        					codeValue = sqlQuote(cellValues[rw][ORDEN]);
		        				}
		        				lastResponse = Database.updateRow("insert into fa011997 set " + addColumn + "NOMBRE=" + nameValue + ",OBSERVA='',IMAGEN_CAT='',COLORFPDA=" + AppUtils.defaultColor() + ",CODIGO=" + codeValue + "");
		        				if (!lastResponse.equals("Ok")) {
		        					errorsTextView.setText(errorsTextView.getText() + "A101  fila: " + rw + "Error: " + Database.lastTicket + "\n");
		        					Database.logMessage("A101  " + Database.lastTicket);
		        				}
		        			}
		        			rs.close();
		        		}
		        	}
		        }
			    rw++;
			}
		    inp.close();
	        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
			// The completion dialog is shown only when every row was processed without an
			// exception.
			showDialog("AVISO", "PROCESO FINALIZADO");

		} catch (FileNotFoundException notFound) {
			notFound.printStackTrace();
		} catch (IOException io) {
			io.printStackTrace();
		} catch (Exception e) {
        	// Any other exception is shown in a dialog, but not logged.
        	showDialog("ERROR", "Error" + e.toString());
        }
    }

}
