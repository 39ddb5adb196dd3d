/*
 * Edits the NOMBRE of one concpagos record whose ID arrives in the "id_iva" intent extra. onCreate
 * reads the id, loads the current name into the text field, wires the close and save buttons to
 * listener objects, then sizes and colours the screen; saveName writes the field back with an
 * UPDATE. Load errors are logged twice, through Logger2.error with the exception and as text,
 * while save errors are logged as text only.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import app.ui2.Logger2;

import app.drawable.ButtonDrawables;


import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

public class conceptopagos extends Activity {
	private EditText etDescription;
	private String id;
	private static Database database;
	private String error;
    /**
     * Kept as fields so the theme code at the end of onCreate can restyle the save button.
     */
    private Button button_guardar;
    private Button button_cerrar;

	/**
	 * Static, so these are shared by all instances and reassigned on every onCreate.
	 */
	private static int primaryColor;
	private static int backgroundColor;
	private static int listColor;
	private static int accentColor;
	private static int borderColor;
	private static int textColor;
    
	private void loadName() {

		// String.valueOf turns a null id into the text "null", and doubling quotes keeps the id
		// inside the literal, e.g. 1'2 becomes '1''2'.
		String SQLs = "SELECT * from concpagos where ID='" + String.valueOf(id).replace("'", "''") + "'";
		try {
			ResultSet rs = Database.query(SQLs);
			// Only the first matching row is used; with no match the field keeps the text it had.
			if (rs.next()) {
				etDescription.setText(rs.getString("NOMBRE"));
			}
			rs.close();
		} catch (Exception e) {
            Logger2.error("Error en conceptopagos", e);
			error = e.toString();
			Logger2.log("3334cdd " + error);
		}
	}
	
	/**
	 * Package-visible so listener classes in this package can call it; it writes whatever the
	 * field holds, an empty name included.
	 */
	final void saveName() {
		try {
	     	// quotes in the name and id are doubled so they stay inside the SQL literals
	     	Database.executeUpdate("UPDATE concpagos set NOMBRE='" + etDescription.getText().toString().replace("'", "''")
		        + "' WHERE ID='" + String.valueOf(id).replace("'", "''") + "'");
        } catch(Exception e) {
     	   error="Error asas" + e.toString();
     	   Logger2.log(error);
        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.initActivity(this);
		
		primaryColor = AppParamDefinitions.mainColor.getInt();
		backgroundColor = AppParamDefinitions.secondaryColor.getInt();
		listColor = AppParamDefinitions.listColor.getInt();
		accentColor = AppParamDefinitions.mainTextColor.getInt();
		borderColor = AppParamDefinitions.secondaryTextColor.getInt();
		textColor = AppParamDefinitions.listTextColor.getInt();
		
		// These Database constants, being the last values assigned, are the colours the styling
		// calls below use.
		primaryColor = Database.colorLightGray;
		backgroundColor = Database.colorMidGray;
		listColor = Database.colorWhite;
		accentColor = Database.colorTextGray;
		borderColor = Database.colorBorderGray;
		textColor = Database.colorBlackText;
		
		setContentView(R.layout.fconceptopagos);
		Bundle extras = getIntent().getExtras();
    	// getExtras returns null when the intent has no extras, so this screen has to be started
    	// with the "id_iva" extra.
    	id = extras.getString("id_iva");
		database = new Database(this);
		etDescription = (EditText) findViewById(R.id.ET_DESCRIPCIO);
        // Called only after etDescription is found, since loadName writes into it.
        loadName();

        button_cerrar = (Button)findViewById(R.id.button_cerrar);
        button_cerrar.setOnClickListener(new ConceptopagosCloseListener(this));

        button_guardar = (Button) findViewById(R.id.button_guardar);
        button_guardar.setOnClickListener(new ConceptoPagosClickListener(this));    
        
  		button_cerrar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
	    button_cerrar.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));
  
      	button_guardar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
        button_guardar.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));

    ViewGroup parentPanel = (ViewGroup)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
    AppUtils.styleTree(parentPanel, true, backgroundColor, borderColor);

    // The save button gets a solid colorBotonGuardar drawable with white text only when the
    // configured button type is one of the listed values.
    if(AppUtils.inList("1,2,3,4,6,11,10",AppParamDefinitions.buttonType.getValue())){
			button_guardar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonGuardar),Color.WHITE,null,null));
			button_guardar.setTextColor(Color.WHITE);
		}
		
		((LinearLayout)findViewById(R.id.ly_inferior)).setBackgroundColor(backgroundColor);
		((TextView)findViewById(R.id.TextView01)).setBackgroundColor(backgroundColor);

    ViewGroup footer = (ViewGroup)findViewById(R.id.ly_inferior);
    AppUtils.sizeButtons(footer, (int)Math.round(ScreenMetrics.buttonWidth), (int)Math.round(ScreenMetrics.headerHeight), 
            (int)Math.round(ScreenMetrics.baseFontSize), true, pendientes.buttonMargin/2, pendientes.buttonMargin/2, pendientes.buttonMargin/2, pendientes.buttonMargin/2);
		
		// The colour int is passed as its decimal string, so white would arrive as "-1".
		AppUtils.colorView((TextView)findViewById(R.id.TextView01), ""+backgroundColor);
		AppUtils.colorView((LinearLayout)findViewById(R.id.ly_inferior), ""+backgroundColor,true);
		
		// These checks run last and in this order, so if both flags are set the partnerTheme
		// drawable wins over the brandedTheme one and either replaces the button-type drawable
		// above.
		if(AppFlags.brandedTheme){
			button_guardar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_loomis),Color.WHITE,null,null));
		}
		
		if(pendientes.partnerTheme){
			button_guardar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_easypos), Color.WHITE,null,null));
		}	
    
	 }
	
}
