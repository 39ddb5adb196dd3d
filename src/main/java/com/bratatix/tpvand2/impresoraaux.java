/*
 * Edits one row of the impresoras table. The row is keyed by the "id_iva" intent extra. onCreate
 * binds the views and loads the codescape list into the codescapes array. It then calls
 * loadPrinter to fill the widgets from the row, fills the spinner from codescapes, and selects the
 * entry whose ID equals the loaded ID_ESC text. updateFieldVisibility shows or hides the test,
 * connection and speed controls according to the printer type code in typeField. savePrinter reads
 * the widgets back into a single UPDATE on the same ID, and printTest sends test output using the
 * type, connection, configuration and codescape fields.
 */
package com.bratatix.tpvand2;

import app.drawable.ButtonDrawables;
import app.model.AppParamDefinitions;
import app.ui2.Logger2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;
import java.util.ArrayList;

public class impresoraaux extends Activity {
  
	/**
	 * Each row holds [0] the codescape ID and [1] its NOMBRE; [2] and [3] are set to empty
	 * strings. Rows follow NOMBRE order, so row i matches spinner position i.
	 */
	private String[][] codescapes = new String[1][4];
    /**
     * Last error text from loadPrinter or savePrinter. In this class it is only written and
     * logged.
     */
    private String errorMessage;
    /**
     * Key of the edited row, used in the WHERE clause of both the SELECT in loadPrinter and the
     * UPDATE in savePrinter.
     */
    String printerId;
    
	EditText connectionField;
	EditText typeField;
	EditText nameDescField;
	private EditText copiarDeField;
	
	private EditText pf1Field, pf2Field, pf3Field, pf4Field, conf1Field, impSegField, estadoCocinaField, codescapeIdField;
	
	CheckBox controlCheck, controlAnulacionesCheck, stockMinimoCheck, stockCeroCheck;
	private CheckBox agrupadoCheck, papelmarcadorCheck, soloPapelMarcadorCheck, beepCheck;
	
	private  LinearLayout codescapeLayout, layout19, perfilesLayout; 
	
	private  Spinner codescapeSpinner;
	private  ArrayAdapter spinnerAdapter;
	/**
	 * The ET_NUMERO text field and the SP_NUMERO spinner. AppUtils.setPairValue and getPairValue
	 * read and write them together as the single NUMERO column.
	 */
	private  View[] numberViews;
	
	private  Button saveButton, closeButton, testButton, duplicateButton, typeButton, connectionButton, impSegButton, estadoCocinaButton;

	PopupMenu typePopup;
	PopupMenu connectionPopup;
	
	/**
	 * Copied from the Database statics at the start of onCreate, before any view styling uses
	 * them.
	 */
	private static int colorLightGray;
	private static int colorMidGray;
	private static int colorWhite;
	private static int colorTextGray;
	private static int colorBorderGray;
	private static int colorBlackText;

	/**
	 * Reassigned on every onCreate. The queries in this class go through the static Database.query
	 * and executeUpdate instead.
	 */
	static Database db;

	// Doubles single quotes so text values can be embedded in SQL literals
	private static String escapeSql(String value) {
		// Example: O'Brien becomes O''Brien. A null input returns null, and string concatenation
		// then writes it as the text null.
		return value == null ? null : value.replace("'", "''");
	}
	  
	/**
	 * Fills the widgets from the first row matching printerId; if there is no row, the widgets
	 * keep their layout defaults. An exception part way through leaves the widgets set so far, and
	 * is stored in errorMessage and logged.
	 */
	private void loadPrinter()
	{
		try {
			String query = "SELECT * from impresoras where ID='"+escapeSql(printerId)+"'";
			ResultSet rs = Database.query(query);
			if(rs.next() )
		    {	        
				connectionField.setText(rs.getString("NOMBRE"));
				conf1Field.setText(rs.getString("conf1_impresora"));
				impSegField.setText(rs.getString("IMP_SEG"));
				nameDescField.setText(rs.getString("NOMBRE_DESC"));	
				AppUtils.setPairValue(rs.getString("NUMERO"), numberViews);
				typeField.setText(rs.getString("TIPO"));				
				estadoCocinaField.setText(rs.getString("ESTADO_DEF_COCINA"));
				copiarDeField.setText(rs.getString("COPIARDE"));
				codescapeIdField.setText(rs.getString("ID_ESC"));
				
				
				// IMPRESORACONTROL holds one code, so all four boxes are cleared first and then at
				// most one is checked. Example: 3 checks only stockMinimoCheck; 0 or any other
				// value leaves all four clear.
				controlCheck.setChecked(false);
				controlAnulacionesCheck.setChecked(false);
				stockMinimoCheck.setChecked(false);
				stockCeroCheck.setChecked(false);
				
				if(rs.getInt("IMPRESORACONTROL")==1)
					controlCheck.setChecked(true);
				if(rs.getInt("IMPRESORACONTROL")==2)
					controlAnulacionesCheck.setChecked(true);
				if(rs.getInt("IMPRESORACONTROL")==3)
					stockMinimoCheck.setChecked(true);
				if(rs.getInt("IMPRESORACONTROL")==4)
					stockCeroCheck.setChecked(true);
				
				if(rs.getInt("AGRUPADO")==1)
					agrupadoCheck.setChecked(true);
				else
					agrupadoCheck.setChecked(false);
				agrupadoCheck.setEnabled(true);

				
				// A PAPELITO value of 1 checks only papelmarcadorCheck, and 2 checks it together
				// with soloPapelMarcadorCheck. savePrinter maps the two boxes back to the same
				// codes.
				if(rs.getInt("PAPELITO")==1 || rs.getInt("PAPELITO")==2) 
					papelmarcadorCheck.setChecked(true);
				else
					papelmarcadorCheck.setChecked(false);
				if(rs.getInt("PAPELITO")==2)
					soloPapelMarcadorCheck.setChecked(true); 
				
				// The box is only ever checked here. For other BEEP values it keeps whatever state
				// it already had.
				if(rs.getInt("BEEP")==1)
					beepCheck.setChecked(true);
				
				pf1Field.setText(rs.getString("PF1"));
				pf2Field.setText(rs.getString("PF2"));
				pf3Field.setText(rs.getString("PF3"));
				pf4Field.setText(rs.getString("PF4"));
		    }
		    
			
			// Reached only when no exception occurred above.
			rs.close();
			
			
		} catch (Exception e) {
			errorMessage = e.toString();
			Logger2.log("3334cdd_my "+errorMessage);	
		}		
	}
	
	/**
	 * Maps the type code text to control visibility. Codes 0, 1 and 10 show the test and
	 * connection buttons and hide ly_velocidad; codes 2 and 98 also show ly_velocidad. Code 100
	 * hides the codescape, test, connection, LinearLayout19 and speed views. Any other text, such
	 * as 80, 95 or an empty field, hides the test, connection and speed views. codescapeLayout is
	 * made visible first so that leaving code 100 restores it, but layout19 is never shown again
	 * here. Exceptions are swallowed.
	 */
	final void updateFieldVisibility() {
		try {
			codescapeLayout.setVisibility(View.VISIBLE);
			if(typeField.getText().toString().equals("0")){
				testButton.setVisibility(View.VISIBLE);
				connectionButton.setVisibility(View.VISIBLE);
				((LinearLayout) findViewById(R.id.ly_velocidad)).setVisibility(View.GONE);
			}
			else if(typeField.getText().toString().equals("1")){
				testButton.setVisibility(View.VISIBLE);
				connectionButton.setVisibility(View.VISIBLE);
				((LinearLayout) findViewById(R.id.ly_velocidad)).setVisibility(View.GONE);
			}
			
			else if(typeField.getText().toString().equals("2")){
				testButton.setVisibility(View.VISIBLE);
				connectionButton.setVisibility(View.VISIBLE);
				((LinearLayout) findViewById(R.id.ly_velocidad)).setVisibility(View.VISIBLE);
			}
			else if(typeField.getText().toString().equals("10")){
				testButton.setVisibility(View.VISIBLE);
				connectionButton.setVisibility(View.VISIBLE);
				((LinearLayout) findViewById(R.id.ly_velocidad)).setVisibility(View.GONE);
			}
			
			else if(typeField.getText().toString().equals("98")){
				testButton.setVisibility(View.VISIBLE);
				connectionButton.setVisibility(View.VISIBLE);
				((LinearLayout) findViewById(R.id.ly_velocidad)).setVisibility(View.VISIBLE);
			}
			else if(typeField.getText().toString().equals("100")){
				codescapeLayout.setVisibility(View.GONE);
				testButton.setVisibility(View.GONE);
				connectionButton.setVisibility(View.GONE);
				layout19.setVisibility(View.GONE);
				((LinearLayout) findViewById(R.id.ly_velocidad)).setVisibility(View.GONE);
			} else{
				testButton.setVisibility(View.GONE);
				connectionButton.setVisibility(View.GONE);
				((LinearLayout) findViewById(R.id.ly_velocidad)).setVisibility(View.GONE);
			}
			
		}
		catch(Exception e){}
		
		
	}

	/**
	 * Makes two passes over the same ordered query: the first counts the rows to size the array,
	 * and the second fills it. Example: 3 codescape rows give a 3x4 array. A failure is only
	 * logged, and the array may then be resized but only partly filled.
	 */
	private void loadCodescapes()
	{
		try {
			
			// count how many rows
			String query = "SELECT ID, NOMBRE FROM codescape ORDER BY NOMBRE";
			ResultSet rs = Database.query(query);
		    int n=0;
		    while( rs.next() )
		    {
		    	n++;
		    }		    
		    
		    // load array
		    codescapes = new String[n][4];		
		    rs = Database.query("SELECT ID, NOMBRE from codescape ORDER BY NOMBRE");
		    n=0;
		    while( rs.next() ) {		      	
		      	codescapes[n][0] = rs.getString("ID");
		      	codescapes[n][1] = rs.getString("NOMBRE");
		      	codescapes[n][2] = "";
		      	codescapes[n][3] = "";			      			      	
		      	n++;
		    }		    
		    rs.close();

		}
		catch(Exception e) {
			Logger2.log("FAM 4511 "+e.toString());			
		}	
			
	  }
	
	/**
	 * The codescape ID is resolved by matching the spinner's selected text against codescapes
	 * names. If names repeat, the last match wins, and with no match "0" is written. The ID goes
	 * into ID_ESC unquoted.
	 */
	final void savePrinter() {
		try {
			
			String id_codescape = "0";
			for(int i=0; i<codescapes.length; i++) {
				if(codescapeSpinner.getSelectedItem().toString().equals(codescapes[i][1]))
				{
					id_codescape = codescapes[i][0];

				}
			}
			
			// The checks run in order and a later checked box overrides an earlier one. Example:
			// with controlCheck and stockCeroCheck both checked, 4 is saved. The codes 1 to 4
			// match those read in loadPrinter.
			String s_impresoracontrol="0";
			if(controlCheck.isChecked())
				s_impresoracontrol="1";  
			
			if(controlAnulacionesCheck.isChecked())
				s_impresoracontrol="2";
			if(stockMinimoCheck.isChecked())
				s_impresoracontrol="3";
			if(stockCeroCheck.isChecked())
				s_impresoracontrol="4";				
			
			
			String s_agrupado ="0";
			if(agrupadoCheck.isChecked())
				s_agrupado ="1";				
			
			String s_papelmarcador = "0";
			if(papelmarcadorCheck.isChecked())
				s_papelmarcador = "1";
			
			// The solo box wins and writes 2 even when papelmarcadorCheck is unchecked.
			if(soloPapelMarcadorCheck.isChecked())
				s_papelmarcador = "2";
			
			String s_beep = "0";
			if(beepCheck.isChecked())
				s_beep = "1";
			

			// NOMBRE and conf1_impresora are trimmed and the other text fields are stored as
			// typed. Text values are escaped and quoted, while the four computed flags and ID_ESC
			// are inserted as bare numbers.
			String query = "UPDATE impresoras set NOMBRE='"+escapeSql(connectionField.getText().toString().trim())+"',conf1_impresora='"+escapeSql(conf1Field.getText().toString().trim())+"',NOMBRE_DESC='"+escapeSql(nameDescField.getText().toString())+"',IMP_SEG='"+escapeSql(impSegField.getText().toString())+"',NUMERO='"+escapeSql(AppUtils.getPairValue(numberViews))+"',IMPRESORACONTROL="+s_impresoracontrol
			+", PAPELITO="+s_papelmarcador+", BEEP="+s_beep+", AGRUPADO="+s_agrupado+", COPIARDE='"+escapeSql(copiarDeField.getText().toString())+"',ESTADO_DEF_COCINA='"+escapeSql(estadoCocinaField.getText().toString())+"',TIPO='"+escapeSql(typeField.getText().toString())+"',PF1='"+escapeSql(pf1Field.getText().toString())+"',PF2='"+escapeSql(pf2Field.getText().toString())+"',PF3='"
			+escapeSql(pf3Field.getText().toString())+"',PF4='"+escapeSql(pf4Field.getText().toString())+"',ID_ESC="+id_codescape+"  WHERE ID='"+escapeSql(printerId)+"'";
			Database.executeUpdate(query);
			
		} catch (Exception e) {
			errorMessage = "Error GUARDAR "+e.toString();
			Logger2.log(errorMessage);
		}   
	}
	
	/**
	 * Logs the attempt with the device model before the try block. It then sends the test ticket,
	 * a fixed block of numbered test lines followed by blank lines, and closeTicketJob with the
	 * same type. Failures of the print calls are silently ignored.
	 */
	final void printTest() {
		String printType = typeField.getText().toString();
		String impresoraname = connectionField.getText().toString();
		AppUtils.logPrinterTest(printType, impresoraname, pendientes.deviceModel, 1, true);

		String codeScape = codescapeIdField.getText().toString();
		String configuration = conf1Field.getText().toString();

		try {
			AppUtils.printTestTicket(this, -1, printType, impresoraname, configuration, codeScape, null);

			AppUtils.printLines(printType, impresoraname, "",
				"0 ESTO ES UNA LINEA DE PRUEBA\n"+
				"1 ESTO ES UNA LINEA DE PRUEBA\n"+
				"2 ESTO ES UNA LINEA DE PRUEBA\n"+
				"3 ESTO ES UNA LINEA DE PRUEBA\n"+
				"4 ESTO ES UNA LINEA DE PRUEBA\n"+
				"5 ESTO ES UNA LINEA DE PRUEBA\n"+
				"6 ESTO ES UNA LINEA DE PRUEBA\n"+
				"7 ESTO ES UNA LINEA DE PRUEBA\n"+                                  
				"9 ESTO ES UNA LINEA DE PRUEBA\n"+  
				"9 ESTO ES UNA LINEA DE PRUEBA\n"+  
				"10 ESTO ES UNA LINEA DE PRUEBA\n"+		
				"\n\n\n\n");
			AppUtils.closeTicketJob(printType);

		} catch(Exception e) {} 
	}
	
	/**
	 * Must run after estadoCocinaButton and impSegButton are bound in onCreate. The kitchen state
	 * picker pairs each label with a stored code from 1 to 4. The secondary printer picker takes
	 * its labels and values from nombre_desc and numero in impresoras.
	 */
	private void setupViews() {

		AppUtils.styleView((ViewGroup) findViewById(R.id.LinearLayout));

		AppUtils.setupPicker(this, estadoCocinaButton, estadoCocinaField,
			new String[][] { { "Normal", "1" }, { "Reclamado", "2" }, { "Finalizado en Cocina", "3" }, { "Servido", "4" } });

		AppUtils.setupPicker(this, impSegButton, impSegField,
			"SELECT nombre_desc, numero FROM impresoras");
	}	
	
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
	    // Only a RESULT_OK result for request code 15603 is consumed: the returned device address
	    // is upper-cased into connectionField. Every other result goes to the superclass.
	    if (requestCode == 15603 && resultCode == Activity.RESULT_OK) 
	    {
	    	connectionField.setText(data.getExtras().getString(  DeviceListActivity.EXTRA_DEVICE_ADDRESS).toUpperCase());
	    }
	    else
	    	super.onActivityResult(requestCode, resultCode, data);

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);    
    AppUtils.initActivity(this);     
    colorLightGray = Database.colorLightGray;
    colorMidGray = Database.colorMidGray;
    colorWhite = Database.colorWhite;
    colorTextGray = Database.colorTextGray;
    colorBorderGray = Database.colorBorderGray;
    colorBlackText = Database.colorBlackText;
    setContentView(R.layout.fimpresoraaux);

    // The printer key travels under the extra name "id_iva".
    printerId = getIntent().getExtras().getString("id_iva");   
    
    db = new Database(this);
    
    testButton = (Button) findViewById(R.id.button_test);
    codescapeLayout = (LinearLayout) findViewById(R.id.View_codescape);
    layout19 = (LinearLayout) findViewById(R.id.LinearLayout19);
    perfilesLayout = (LinearLayout) findViewById(R.id.LY_PERFILES);
    
    estadoCocinaField = (EditText) findViewById(R.id.ET_ESTADO_DEF_COCINA);
    
    typeField = (EditText) findViewById(R.id.ET_TIPO);    
    // The watcher is attached before loadPrinter, so setting TIPO during loading already fires it.
    typeField.addTextChangedListener(new TypeTextWatcher(this));
    
    pf1Field = (EditText) findViewById(R.id.ET_PF1);
    pf2Field = (EditText) findViewById(R.id.ET_PF2);
    pf3Field = (EditText) findViewById(R.id.ET_PF3);
    pf4Field = (EditText) findViewById(R.id.ET_PF4);
    
    connectionField = (EditText) findViewById(R.id.ET_CONEXION);
    conf1Field = (EditText) findViewById(R.id.et_conf1_impresora);
    
    impSegField = (EditText) findViewById(R.id.ET_IMP_SEG);
    
    nameDescField = (EditText) findViewById(R.id.ET_NOMBRE_DESC);    
    numberViews = new View[] { findViewById(R.id.ET_NUMERO), findViewById(R.id.SP_NUMERO) };
    copiarDeField = (EditText) findViewById(R.id.ET_COPIARDE);
    
    codescapeIdField = (EditText) findViewById(R.id.ET_IDCODESCAPE);
    codescapeSpinner = (Spinner) findViewById(R.id.SP_CODESCAPE);
    
    controlCheck = (CheckBox) findViewById(R.id.CHK_IMPCONTROL);
    controlAnulacionesCheck = (CheckBox) findViewById(R.id.CHK_IMPCONTROL_ANULACIONES);
    stockMinimoCheck = (CheckBox) findViewById(R.id.CHK_STOCK_BAJO_MINIMO);
    stockCeroCheck = (CheckBox) findViewById(R.id.CHK_STOCK_BAJO_CERO);
    
    agrupadoCheck = (CheckBox) findViewById(R.id.CHK_AGRUPADO);
    papelmarcadorCheck = (CheckBox) findViewById(R.id.CHK_PAPELMARCADOR);
    soloPapelMarcadorCheck = (CheckBox) findViewById(R.id.CHK_SOLOPAPELMARCADOR);
    beepCheck= (CheckBox) findViewById(R.id.CHK_BEEP_IMPRIMIR);
    
    estadoCocinaButton = (Button) findViewById(R.id.BT_DESPLEGA_ESTADO_DEF_COCINA_BT);
    impSegButton = (Button)  findViewById(R.id.BT_DESPLEGA_ET_IMP_SEG_BT);

    // Placed after both picker buttons are bound, because setupViews passes them to
    // AppUtils.setupPicker.
    setupViews();
    
    // These listeners are registered before loadPrinter, so the setChecked calls made while
    // loading trigger them whenever a box's state changes.
    controlCheck.setOnCheckedChangeListener(new ControlCheckListener(this));
    controlAnulacionesCheck.setOnCheckedChangeListener(new ExclusiveCheckListener(this));
    stockMinimoCheck.setOnCheckedChangeListener(new StockMinimoCheckListener(this));
    stockCeroCheck.setOnCheckedChangeListener(new PrinterExclusiveCheckListener(this));
    
    // Order matters: codescapes must be filled before the spinner is populated, and loadPrinter
    // must set codescapeIdField before the selection lookup below.
    loadCodescapes();
	loadPrinter();
    
	testButton.setOnClickListener(new ActionClickListener2(this));
    closeButton = (Button) findViewById(R.id.button_cerrar);
    closeButton.setOnClickListener(v -> finish());
    saveButton=(Button) findViewById(R.id.button_guardar);
    saveButton.setOnClickListener(new PrinterAuxClickListener(this));
    
    duplicateButton = (Button) findViewById(R.id.BT_DUPLICAR);
    duplicateButton.setOnClickListener(new ImpresoraDuplicarListener(this));
    
    // Create an ArrayAdapter using the default spinner layout
    spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
    // Specify the layout to use when the list of choices appears
    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    
    // Apply the adapter to the spinner
    codescapeSpinner.setAdapter(spinnerAdapter);	

    // Items are added in codescapes row order, so spinner position i refers to codescapes[i].
    if(codescapes!=null)
    for(int i=0; i<codescapes.length; i++) {
    	spinnerAdapter.add(codescapes[i][1]);            
    }    
            
    // Finds the row whose ID equals the loaded ID_ESC text and falls back to position 0 when none
    // does. Example: if ID_ESC is 7 and codescapes[2][0] is "7", position 2 is selected.
    Integer i_lsCentroPedido=0;
    if(codescapes!=null)
    for(int i=0; i<codescapes.length; i++) {

       if(codescapeIdField.getText().toString().equals(codescapes[i][0]))
       {
          i_lsCentroPedido=i;

       }
    }
                	
    codescapeSpinner.setSelection(i_lsCentroPedido);	
    
    // Perfiles
	if (pendientes.profilesEnabled)
	    perfilesLayout.setVisibility(View.VISIBLE);
	else
	    perfilesLayout.setVisibility(View.GONE);
	
	connectionButton = (Button) findViewById(R.id.BT_DESPLEGAR_CONEXION);
	connectionButton.setOnClickListener(new ImpresoraAuxPrinterListener(this));
	
	connectionPopup = new PopupMenu(new android.view.ContextThemeWrapper(this, R.style.MyPopupMenu),connectionField);
	AppUtils.attachPopupMenu(connectionPopup, connectionField);
	
	typeButton = (Button) findViewById(R.id.BT_DESPLEGAR_TIPO);
	typeButton.setOnClickListener(new ImpresoraClickListener(this));
	typePopup = new PopupMenu(new android.view.ContextThemeWrapper(this, R.style.MyPopupMenu),typeField);
	
	// values is passed to every addMenuItem call and then to the menu listener, so it collects the
	// type codes in menu order.
	ArrayList<String> values = new ArrayList();
	AppUtils.addMenuItem(typePopup.getMenu(), values, "Ethernet","0");
	AppUtils.addMenuItem(typePopup.getMenu(), values, "Bluetooth","1");
	AppUtils.addMenuItem(typePopup.getMenu(), values, "Puerto Serie","2");
	AppUtils.addMenuItem(typePopup.getMenu(), values, "USB","10");

	AppUtils.addMenuItem(typePopup.getMenu(), values, "Artemis Saturn 1000","80");
	AppUtils.addMenuItem(typePopup.getMenu(), values, "PAX A920/E800","81");
	AppUtils.addMenuItem(typePopup.getMenu(), values, "Geon NB11","82");
	AppUtils.addMenuItem(typePopup.getMenu(), values, "ITOS CM35","83");
	AppUtils.addMenuItem(typePopup.getMenu(), values, "Interna Sunmi","95");

	// The two CASIO entries, codes 98 and 99, are offered only when the device model string
	// contains CASIO. updateFieldVisibility shows the speed row for 98.
	if(pendientes.deviceModel.contains("CASIO")) {
	    AppUtils.addMenuItem(typePopup.getMenu(), values, "Puerto Serie Equipos CASIO","98");
	    AppUtils.addMenuItem(typePopup.getMenu(), values, "Interna CASIO V-X100 y V-R100","99");
	}
	AppUtils.addMenuItem(typePopup.getMenu(), values, "Panel Cocina","100");
	typePopup.setOnMenuItemClickListener(new PrinterMenuItemClickListener(this, values));

	LinearLayout lyInferir = (LinearLayout) findViewById(R.id.ly_inferior);
	lyInferir.setBackgroundColor(colorMidGray);
	
	
	TextView tV = (TextView) findViewById(R.id.TextView01);
	tV.setBackgroundColor(colorLightGray);
		   
	ViewGroup layout = (ViewGroup) findViewById(R.id.ly_inferior);
	// Each of the four margins gets half of pendientes.buttonMargin.
	AppUtils.sizeButtons(layout, (int) Math.round(ScreenMetrics.buttonWidth),  (int) Math.round(ScreenMetrics.headerHeight), (int) Math.round(ScreenMetrics.buttonHeight),true, pendientes.buttonMargin/2,pendientes.buttonMargin/2,pendientes.buttonMargin/2,pendientes.buttonMargin/2);	

    AppUtils.styleTree((ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0), true,colorMidGray, colorBorderGray);

    
    
	// Personalizada
	if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions
		.buttonType.getValue())) {

	    // Only for the button types listed above do the save button and the four picker buttons
	    // get fitted drawables.
	    saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(
		    getResources().getColor(R.color.colorBotonGuardar), Color.WHITE,
		     null, null));
	    
	    typeButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(
		    colorMidGray, colorTextGray, null, null));
	    
	    connectionButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(
		    colorMidGray, colorTextGray, null, null));
	    
	    estadoCocinaButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(
		    colorMidGray, colorTextGray, null, null));
   	    
	    impSegButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(
		    colorMidGray, colorTextGray, null, null));

	}
	
	// Runs after loadPrinter, so the controls match the stored TIPO, and after connectionButton is
	// bound, since the method changes its visibility.
	updateFieldVisibility();
			
	AppUtils.colorView((TextView) findViewById(R.id.TextView01), ""+colorMidGray);
	AppUtils.colorView((LinearLayout) findViewById(R.id.ly_inferior), ""+colorMidGray);
	
	saveButton.setTextColor(Color.WHITE);
	// If both the loomis and easypos flags are set, the easypos green is applied last and stays.
	if (AppFlags.loomis)
		saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_loomis),
				Color.WHITE, null, null));
	// Si es el modo easypos, aplicamos color verde al boton guardar
	if (pendientes.easyposMode) { 
		saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_easypos),
				Color.WHITE, null, null));
	}
	
  }
}
