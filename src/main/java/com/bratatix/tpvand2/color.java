/*
 * Edits the NOMBRE of one colores record, whose ID arrives as the "id_iva" intent extra. onCreate
 * reads the id, loads the current name into the text field, then wires the close and save buttons
 * and styles the screen; saveName writes the field back with an UPDATE. Errors from either query
 * are kept in error and logged, not shown to the user.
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

public class color extends Activity {
	private EditText etDescription;
	/**
	 * Read from the intent in onCreate and must be set before loadName or saveName run.
	 */
	private String id;
	private static Database database;
	private String error;

	private void loadName() {

		// String.valueOf turns a null id into the text "null", and doubling quotes keeps the id
		// inside the literal, e.g. 1'2 becomes '1''2'.
		String SQLs = "SELECT * from colores where ID='" + String.valueOf(id).replace("'", "''") + "'";
		try {
			ResultSet rs = Database.query(SQLs);
			// Only the first matching row is used; with no match the field keeps the text it had.
			if (rs.next()) {
				etDescription.setText(rs.getString("NOMBRE"));
			}
			rs.close();
		} catch (Exception e) {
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
	     	Database.executeUpdate("UPDATE colores set NOMBRE='" + etDescription.getText().toString().replace("'", "''")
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
		
		setContentView(R.layout.fcolor);
		Bundle extras = getIntent().getExtras();
		// getExtras returns null when the intent has no extras, so this screen has to be started
		// with the "id_iva" extra.
		id = extras.getString("id_iva");
		database = new Database(this);
		etDescription = (EditText) findViewById(R.id.ET_DESCRIPCIO);
        // Called only after etDescription is found, since loadName writes into it.
        loadName();

        Button button_cerrar = (Button)findViewById(R.id.button_cerrar);
        button_cerrar.setOnClickListener(new ColorCancelClickListener(this));

        Button button_guardar = (Button) findViewById(R.id.button_guardar);
        button_guardar.setOnClickListener(new ColorClickListener(this)); 	

  		button_cerrar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
	    button_cerrar.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));
  
      	button_guardar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
        button_guardar.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));

        ViewGroup parentPanel = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		AppUtils.styleTree(parentPanel, true);

		if(AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())){
			button_guardar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonGuardar),Color.WHITE,null,null));
		}

		// White text is set whatever the button type is.
		button_guardar.setTextColor(Color.WHITE);
		((LinearLayout)findViewById(R.id.LinearLayout05)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
		((TextView)findViewById(R.id.TextView01)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
	 }
}
