/*
 * Activity for editing the fifteen kitchen group names held in the nomgruposcocina table. onCreate
 * inflates the layout and binds the fifteen EditTexts. It then calls loadNames, which fills them
 * from the first row, or inserts a row with NOMBRE1 set to ENTRANTES when the table is empty.
 * saveNames requires the first six names to be non-empty, then rewrites all fifteen columns with
 * one UPDATE. The rest of onCreate sizes and colours the save and close buttons and the header and
 * panel views.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;


import app.drawable.ButtonDrawables;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

public class nomgrupococina extends Activity {
	/**
	 * A new Database is assigned in every onCreate, but loadNames and saveNames go through
	 * Database's static methods instead.
	 */
	private static Database db;
	private static int panelColor;
	private static int headerColor;
	private static int textColor;
	private static int fontSize;
	private static int buttonColor;
	private static int margin;

	private Button saveButton, closeButton;
	private EditText nameField1, nameField2, nameField3, nameField4, nameField5, nameField6, nameField7, nameField8, nameField9, nameField10, nameField11, nameField12, nameField13, nameField14, nameField15;
	/**
	 * Text of the last exception caught in loadNames; it is only written and logged within this
	 * class.
	 */
	private String errorMessage;

	/**
	 * Fills the fields from the first row of nomgruposcocina; any further rows are ignored.
	 */
	private void loadNames() {

		try {
			ResultSet rs = Database.query("SELECT * from nomgruposcocina");
			// isBeforeFirst is true only when the result has at least one row. On an empty table
			// the else branch seeds a row, and the fields keep their layout text until the screen
			// is reopened.
			if (rs.isBeforeFirst()){
				
				if (rs.next()) {
					nameField1.setText(rs.getString("NOMBRE1"));
					nameField2.setText(rs.getString("NOMBRE2"));
					nameField3.setText(rs.getString("NOMBRE3"));
					nameField4.setText(rs.getString("NOMBRE4"));
					nameField5.setText(rs.getString("NOMBRE5"));
					nameField6.setText(rs.getString("NOMBRE6"));
					nameField7.setText(rs.getString("NOMBRE7"));
					nameField8.setText(rs.getString("NOMBRE8"));
					nameField9.setText(rs.getString("NOMBRE9"));
					nameField10.setText(rs.getString("NOMBRE10"));
					nameField11.setText(rs.getString("NOMBRE11"));
					nameField12.setText(rs.getString("NOMBRE12"));
					nameField13.setText(rs.getString("NOMBRE13"));
					nameField14.setText(rs.getString("NOMBRE14"));
					nameField15.setText(rs.getString("NOMBRE15"));
					
				}
			} else {
				Database.executeUpdate("insert into nomgruposcocina (NOMBRE1) values ('ENTRANTES')");
			}
			rs.close();

		} catch (Exception e) {
			// Any failure is logged and its text kept in errorMessage; the screen still opens with
			// whatever the fields hold.
			Logger2.error("Error en pantalla nombre grupos cocina", e);
			errorMessage = e.toString();
			Logger2.log("3334cdd " + errorMessage);
		}
		
	}

	// Doubles single quotes so the text can be placed inside an SQL string literal
	private static String escapeSql(CharSequence text) {
		// For example, CHEF'S becomes CHEF''S, which SQL reads back as CHEF'S inside the quotes.
		return text.toString().replace("'", "''");
	}
	
	final void saveNames(String value) {
		// nameField1 to nameField6 must be non-empty; the message calls them groups 0 to 5, so
		// field N is group N-1. A field holding only spaces passes this check.
		if (AppUtils.nullToEmpty(nameField1.getText().toString()).equals("") || AppUtils.nullToEmpty(nameField2.getText().toString()).equals("") || AppUtils.nullToEmpty(nameField3.getText().toString()).equals("") || AppUtils.nullToEmpty(nameField4.getText().toString()).equals("")
				|| AppUtils.nullToEmpty(nameField5.getText().toString()).equals("") || AppUtils.nullToEmpty(nameField6.getText().toString()).equals("")) {
			AppUtils.showMessage("AVISO",  "LOS GRUPOS DEL 0 AL 5 DEBEN TENER NOMBRE");
		}
		else {
			// The UPDATE has no WHERE clause, so it writes the same fifteen names to every row. It
			// depends on a row already existing, which loadNames ensures. On an empty table
			// nothing is saved.
			Database.executeUpdate("update nomgruposcocina set NOMBRE1='"+escapeSql(nameField1.getText())+"',NOMBRE2='"+escapeSql(nameField2.getText())+"',NOMBRE3='"+escapeSql(nameField3.getText())+"',NOMBRE4='"+escapeSql(nameField4.getText())+"',NOMBRE5='"+escapeSql(nameField5.getText())+"',NOMBRE6='"+escapeSql(nameField6.getText())+"',NOMBRE7='"+escapeSql(nameField7.getText())+"',NOMBRE8='"+escapeSql(nameField8.getText())+"',NOMBRE9='"+escapeSql(nameField9.getText())+"',NOMBRE10='"+escapeSql(nameField10.getText())+"',NOMBRE11='"+escapeSql(nameField11.getText())+"',NOMBRE12='"+escapeSql(nameField12.getText())+"',NOMBRE13='"+escapeSql(nameField13.getText())+"',NOMBRE14='"+escapeSql(nameField14.getText())+"',NOMBRE15='"+escapeSql(nameField15.getText())+"'");
		}

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		AppUtils.initActivity(this);
		panelColor = AppParamDefinitions.mainColor.intValue();
		headerColor = AppParamDefinitions.secondaryColor.intValue();
		textColor = AppParamDefinitions.listColor.intValue();
		fontSize = AppParamDefinitions.mainTextColor.intValue();
		buttonColor = AppParamDefinitions.secondaryTextColor.intValue();
		margin = AppParamDefinitions.listTextColor.intValue();

		// These assignments replace the values just read from AppParamDefinitions, so the colours
		// used below come from Database's fixed constants.
		panelColor =  Database.colorLightGray;
		headerColor = Database.colorMidGray;
		textColor = Database.colorWhite;
		fontSize = Database.colorTextGray;
		buttonColor = Database.colorBorderGray;
		margin = Database.colorBlackText;

		setContentView(R.layout.fnomgrupococina);
		db = new Database(this);
		
		nameField1 = (EditText) findViewById(R.id.ET_NOMBRE1);
		nameField2= (EditText) findViewById(R.id.ET_NOMBRE2);
		nameField3 = (EditText) findViewById(R.id.ET_NOMBRE3);
		nameField4 = (EditText) findViewById(R.id.ET_NOMBRE4);
		nameField5 = (EditText) findViewById(R.id.ET_NOMBRE5);
		nameField6 = (EditText) findViewById(R.id.ET_NOMBRE6);
		nameField7 = (EditText) findViewById(R.id.ET_NOMBRE7);
		nameField8 = (EditText) findViewById(R.id.ET_NOMBRE8);
		nameField9 = (EditText) findViewById(R.id.ET_NOMBRE9);
		nameField10 = (EditText) findViewById(R.id.ET_NOMBRE10);
		nameField11 = (EditText) findViewById(R.id.ET_NOMBRE11);
		nameField12 = (EditText) findViewById(R.id.ET_NOMBRE12);
		nameField13 = (EditText) findViewById(R.id.ET_NOMBRE13);
		nameField14 = (EditText) findViewById(R.id.ET_NOMBRE14);
		nameField15 = (EditText) findViewById(R.id.ET_NOMBRE15);
		// Must follow the findViewById calls, since loadNames writes into these fields.
		loadNames();
		
		// Display new layout parameters
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(int) Math.round(ScreenMetrics.buttonWidth),
				(int) Math.round(ScreenMetrics.headerHeight));
		// Each side gets half of pendientes.buttonMargin by integer division, so a margin of 9
		// gives 4 per side.
		layoutParams.setMargins(pendientes.buttonMargin/2,
				pendientes.buttonMargin/2, pendientes.buttonMargin/2, pendientes.buttonMargin/2);

		// The save button is one eighth wider than the close button: with buttonWidth 160.0 it
		// gets 160 + 20 = 180.
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				(int) Math.round(ScreenMetrics.buttonWidth)+ (int) Math.round(ScreenMetrics.buttonWidth)/8,
				(int) Math.round(ScreenMetrics.headerHeight));
		layoutParams2.setMargins(pendientes.buttonMargin/2,
				pendientes.buttonMargin/2, pendientes.buttonMargin/2, pendientes.buttonMargin/2);

		closeButton = (Button) findViewById(R.id.button_cerrar);
		closeButton.setOnClickListener(new NomGrupoCocinaCloseListener(this));
		
		saveButton = (Button) findViewById(R.id.BT_GUARDA);
		saveButton.setOnClickListener(new NomGrupoCocinaClickListener(this));
		
		// Styling starts at child 0 of the content frame, which is the root of the inflated
		// layout, and runs before the per-view colours set after it.
		AppUtils.styleTree((ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0),  true, headerColor, buttonColor);

		((LinearLayout) findViewById(R.id.LinearLayout04)).setBackgroundColor(headerColor); //Colores de fondo de elementos
		((TextView)findViewById(R.id.TextView01)).setBackgroundColor(headerColor); //Colores de fondo de elementos
		AppUtils.setBackgroundColor((LinearLayout)this.findViewById(R.id.LinearLayout01),panelColor);

		// The save-colour drawable is applied only when buttonType is in this list; other types
		// keep the layout's own background.
		if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.stringValue())) {
	        
			saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonGuardar), Color.WHITE, null, null));
		}
		saveButton.setTextColor(Color.WHITE);
		// The save text is two pixels smaller than the close button's.
		saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize)-2);
		// Save gets the wider layoutParams2, close the plain layoutParams.
		saveButton.setLayoutParams(layoutParams2);
		closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		closeButton.setLayoutParams(layoutParams);
		
		// headerColor+"" passes the int colour as decimal text, so -1 becomes "-1".
		AppUtils.colorView((TextView)findViewById(R.id.TextView01), headerColor+"");
		AppUtils.colorView((LinearLayout)findViewById(R.id.LinearLayout04), headerColor+"");
		
		// The loomis and easypos checks run last, so they replace any drawable set above; with
		// both flags on, the easypos green is the one that stays.
		if (AppFlags.loomis){
			saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_loomis),Color.WHITE,null,null));
			
		}
		if (pendientes.easyposMode){
			saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_easypos),Color.WHITE,null,null));
			
		}


	}
}
