/*
 * Edits one row of the plantilla table, a print layout made of header (LCAB), detail (CDETL,
 * PDETL) and footer (LPIE) lines, each paired with an ESC_ column. onCreate reads the row id and
 * template name from the intent extras and binds one EditText per column. It then runs a schema
 * step for IMPRIMIRHORA and calls loadRecord to copy the row into the fields. saveRecord writes
 * every field back in a single UPDATE built by string concatenation, with each value passed
 * through escapeSql and matched on recordId. The show…Picker methods store the pressed EditText in
 * targetEdit and open a list dialog whose choice goes to a listener given this activity and the
 * list. recordId and the bound views must be set before either loadRecord or saveRecord runs.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

import app.drawable.ButtonDrawables;

public class plantilla extends Activity {

	private static Database dbHelper;
	
	/**
	 * Text of the last exception caught by loadRecord or saveRecord. Each failure overwrites it,
	 * so only the most recent error is kept.
	 */
	private String lastError;
	/**
	 * Value of the ID column for the row being edited, taken from the id_iva extra in onCreate.
	 * Both the SELECT and the UPDATE match on it, so it must be set before either runs.
	 */
	private String recordId;
	
	/**
	 * Set to an empty string in onCreate, so it is not null after creation; it is package-visible,
	 * so other classes in this package can read or change it.
	 */
	String pendingText;
	String valueText = "";
	String otherText = "";
	/**
	 * Name from the nombre extra; onCreate uses it to decide whether LY_DETALLE is hidden, and it
	 * must be non-null there because equals and contains are called on it.
	 */
	String templateName;
	/**
	 * Builder for the most recent picker dialog; each show…Picker call replaces it with a new
	 * builder.
	 */
	private AlertDialog.Builder pickerDialog = null;
	/**
	 * EditText whose picker is currently open. Each show…Picker method stores its View here before
	 * building the dialog, so opening a second picker overwrites the first target.
	 * Package-visible, so the listener classes passed to setItems, which are unqualified names
	 * from this package, can reach it.
	 */
	EditText targetEdit = null;
	
	/**
	 * One EditText per column of the plantilla row. Each is bound in onCreate, filled in
	 * loadRecord and read back in saveRecord, so adding a column means changing all three places
	 * plus the column name in both SQL strings.
	 */
	private EditText nombreEdit;
	private EditText lcab1Edit;
	private EditText lcab2Edit;
	private EditText lcab3Edit;
	private EditText lcab4Edit;
	private EditText lcab5Edit;
	private EditText lcab6Edit;
	private EditText lcab7Edit;
	private EditText lcab8Edit;
	private EditText lcab9Edit;
	private EditText lcab10Edit;
	private EditText lcab11Edit;
	private EditText lcab12Edit;
	private EditText lcab13Edit;
	private EditText lcab14Edit;
	private EditText lcab15Edit;
	/**
	 * Edits for ESC_LCAB1 to ESC_LCAB15, one per header line; in onCreate they get the escape
	 * long-click listener while the matching LCAB edits get the field listener.
	 */
	private EditText escLcab1Edit;
	private EditText escLcab2Edit;
	private EditText escLcab3Edit;
	private EditText escLcab4Edit;
	private EditText escLcab5Edit;
	private EditText escLcab6Edit;
	private EditText escLcab7Edit;
	private EditText escLcab8Edit;
	private EditText escLcab9Edit;
	private EditText escLcab10Edit;
	private EditText escLcab11Edit;
	private EditText escLcab12Edit;
	private EditText escLcab13Edit;
	private EditText escLcab14Edit;
	private EditText escLcab15Edit;
	
	/**
	 * ESC_LCABDET1 and LCABDET1; unlike the other plain text columns, LCABDET1 is wired to the
	 * escape long-click listener in onCreate.
	 */
	private EditText escLcabDet1Edit;
	private EditText lcabDet1Edit;
	
	/**
	 * Detail columns. ESC_CDET1 and the CDETL1_ edits are loaded and saved like the others but are
	 * given no long-click listener in onCreate.
	 */
	private EditText escCdet1Edit;
	private EditText escLdet1Edit;
	private EditText escLdet2Edit;
	private EditText cdetl1_1Edit;
	private EditText cdetl1_2Edit;
	private EditText cdetl1_3Edit;
	private EditText cdetl1_4Edit;
	private EditText cdetl1_5Edit;
	private EditText cdetl1_6Edit;
	private EditText pdetl1_1Edit;
	private EditText pdetl1_2Edit;
	private EditText pdetl1_3Edit;
	private EditText pdetl1_4Edit;
	private EditText pdetl1_5Edit;
	private EditText pdetl1_6Edit;
	private EditText pdetl2_1Edit;
	private EditText pdetl2_2Edit;
	private EditText pdetl2_3Edit;
	private EditText pdetl2_4Edit;
	private EditText pdetl2_5Edit;
	private EditText pdetl2_6Edit;
	/**
	 * LPIE1 to LPIE15 and ESC_LPIE1 to ESC_LPIE15 follow the same pairing as the header fields:
	 * plain text with the field listener, ESC_ with the escape listener.
	 */
	private EditText lpie1Edit;
	private EditText lpie2Edit;
	private EditText lpie3Edit;
	private EditText lpie4Edit;
	private EditText lpie5Edit;
	private EditText lpie6Edit;
	private EditText lpie7Edit;
	private EditText lpie8Edit;
	private EditText lpie9Edit;
	private EditText lpie10Edit;
	private EditText lpie11Edit;
	private EditText lpie12Edit;
	private EditText lpie13Edit;
	private EditText lpie14Edit;
	private EditText lpie15Edit;
	private EditText escLpie1Edit;
	private EditText escLpie2Edit;
	private EditText escLpie3Edit;
	private EditText escLpie4Edit;
	private EditText escLpie5Edit;
	private EditText escLpie6Edit;
	private EditText escLpie7Edit;
	private EditText escLpie8Edit;
	private EditText escLpie9Edit;
	private EditText escLpie10Edit;
	private EditText escLpie11Edit;
	private EditText escLpie12Edit;
	private EditText escLpie13Edit;
	private EditText escLpie14Edit;
	private EditText escLpie15Edit;
	
	/**
	 * Fills every bound edit from the plantilla row whose ID equals recordId. Any exception inside
	 * the try, such as a column name unknown to getString or an unbound view, is stored in
	 * lastError and logged. Fields set before the failing statement keep their new text, and the
	 * rest keep what they had.
	 */
	private void loadRecord() {
		
		// Built before the try, so if recordId is null the exception from escapeSql is not caught
		// here and reaches onCreate. For recordId 7 the text is SELECT * from plantilla where
		// ID='7'.
		final String selectSql = "SELECT * from plantilla where ID='" + escapeSql(recordId) + "'";
        
        try  
        {       
            ResultSet r1 = Database.query(selectSql);      
            
            // Only the first row returned is used; if none matches, the fields keep the text the
            // layout gave them. Every field is filled regardless of whether LY_DETALLE is visible,
            // so hidden fields still hold stored values and saveRecord writes them back.
            if(r1.next()) {
            	
            	nombreEdit.setText(r1.getString("NOMBRE"));
            	lcab1Edit.setText(r1.getString("LCAB1"));
            	lcab2Edit.setText(r1.getString("LCAB2"));
            	lcab3Edit.setText(r1.getString("LCAB3"));
            	lcab4Edit.setText(r1.getString("LCAB4"));
            	lcab5Edit.setText(r1.getString("LCAB5"));
            	lcab6Edit.setText(r1.getString("LCAB6"));
            	lcab7Edit.setText(r1.getString("LCAB7"));
            	lcab8Edit.setText(r1.getString("LCAB8"));
            	lcab9Edit.setText(r1.getString("LCAB9"));
            	lcab10Edit.setText(r1.getString("LCAB10"));
            	lcab11Edit.setText(r1.getString("LCAB11"));
            	lcab12Edit.setText(r1.getString("LCAB12"));
            	lcab13Edit.setText(r1.getString("LCAB13"));
            	lcab14Edit.setText(r1.getString("LCAB14"));
            	lcab15Edit.setText(r1.getString("LCAB15"));
            	
            	// The ESC_ columns are read in the same order as their text columns; the names
            	// given to getString must match the table exactly, including the ESC_ prefix.
            	escLcab1Edit.setText(r1.getString("ESC_LCAB1"));
            	escLcab2Edit.setText(r1.getString("ESC_LCAB2"));
            	escLcab3Edit.setText(r1.getString("ESC_LCAB3"));
            	escLcab4Edit.setText(r1.getString("ESC_LCAB4"));
            	escLcab5Edit.setText(r1.getString("ESC_LCAB5"));
            	escLcab6Edit.setText(r1.getString("ESC_LCAB6"));
            	escLcab7Edit.setText(r1.getString("ESC_LCAB7"));
            	escLcab8Edit.setText(r1.getString("ESC_LCAB8"));
            	escLcab9Edit.setText(r1.getString("ESC_LCAB9"));
            	escLcab10Edit.setText(r1.getString("ESC_LCAB10"));
            	escLcab11Edit.setText(r1.getString("ESC_LCAB11"));
            	escLcab12Edit.setText(r1.getString("ESC_LCAB12"));
            	escLcab13Edit.setText(r1.getString("ESC_LCAB13"));
            	escLcab14Edit.setText(r1.getString("ESC_LCAB14"));
            	escLcab15Edit.setText(r1.getString("ESC_LCAB15"));
            	
            	escLcabDet1Edit.setText(r1.getString("ESC_LCABDET1"));
            	lcabDet1Edit.setText(r1.getString("LCABDET1"));
            	
            	// ESC_CDET1, ESC_LDET1 and ESC_LDET2 come before the CDETL1, PDETL1 and PDETL2
            	// groups of six; each group holds six fields numbered 1 to 6.
            	escCdet1Edit.setText(r1.getString("ESC_CDET1"));
            	escLdet1Edit.setText(r1.getString("ESC_LDET1"));
            	escLdet2Edit.setText(r1.getString("ESC_LDET2"));
            	cdetl1_1Edit.setText(r1.getString("CDETL1_1"));
            	cdetl1_2Edit.setText(r1.getString("CDETL1_2"));
            	cdetl1_3Edit.setText(r1.getString("CDETL1_3"));
            	cdetl1_4Edit.setText(r1.getString("CDETL1_4"));
            	cdetl1_5Edit.setText(r1.getString("CDETL1_5"));
            	cdetl1_6Edit.setText(r1.getString("CDETL1_6"));
            	pdetl1_1Edit.setText(r1.getString("PDETL1_1"));
            	pdetl1_2Edit.setText(r1.getString("PDETL1_2"));
            	pdetl1_3Edit.setText(r1.getString("PDETL1_3"));
            	pdetl1_4Edit.setText(r1.getString("PDETL1_4"));
            	pdetl1_5Edit.setText(r1.getString("PDETL1_5"));
            	pdetl1_6Edit.setText(r1.getString("PDETL1_6"));
            	pdetl2_1Edit.setText(r1.getString("PDETL2_1"));
            	pdetl2_2Edit.setText(r1.getString("PDETL2_2"));
            	pdetl2_3Edit.setText(r1.getString("PDETL2_3"));
            	pdetl2_4Edit.setText(r1.getString("PDETL2_4"));
            	pdetl2_5Edit.setText(r1.getString("PDETL2_5"));
            	pdetl2_6Edit.setText(r1.getString("PDETL2_6"));
            	lpie1Edit.setText(r1.getString("LPIE1"));
            	lpie2Edit.setText(r1.getString("LPIE2"));
            	lpie3Edit.setText(r1.getString("LPIE3"));
            	lpie4Edit.setText(r1.getString("LPIE4"));
            	lpie5Edit.setText(r1.getString("LPIE5"));
            	lpie6Edit.setText(r1.getString("LPIE6"));
            	lpie7Edit.setText(r1.getString("LPIE7"));
            	lpie8Edit.setText(r1.getString("LPIE8"));
            	lpie9Edit.setText(r1.getString("LPIE9"));
            	lpie10Edit.setText(r1.getString("LPIE10"));
            	lpie11Edit.setText(r1.getString("LPIE11"));
            	lpie12Edit.setText(r1.getString("LPIE12"));
            	lpie13Edit.setText(r1.getString("LPIE13"));
            	lpie14Edit.setText(r1.getString("LPIE14"));
            	lpie15Edit.setText(r1.getString("LPIE15")); 
            	
            	escLpie1Edit.setText(r1.getString("ESC_LPIE1"));
            	escLpie2Edit.setText(r1.getString("ESC_LPIE2"));
            	escLpie3Edit.setText(r1.getString("ESC_LPIE3"));
            	escLpie4Edit.setText(r1.getString("ESC_LPIE4"));
            	escLpie5Edit.setText(r1.getString("ESC_LPIE5"));
            	escLpie6Edit.setText(r1.getString("ESC_LPIE6"));
            	escLpie7Edit.setText(r1.getString("ESC_LPIE7"));
            	escLpie8Edit.setText(r1.getString("ESC_LPIE8"));
            	escLpie9Edit.setText(r1.getString("ESC_LPIE9"));
            	escLpie10Edit.setText(r1.getString("ESC_LPIE10"));
            	escLpie11Edit.setText(r1.getString("ESC_LPIE11"));
            	escLpie12Edit.setText(r1.getString("ESC_LPIE12"));
            	escLpie13Edit.setText(r1.getString("ESC_LPIE13"));
            	escLpie14Edit.setText(r1.getString("ESC_LPIE14"));
            	escLpie15Edit.setText(r1.getString("ESC_LPIE15"));
            	
            	
            }
            // Runs only when no statement above it threw; on an exception control jumps straight
            // to the catch.
            r1.close();
            
        }catch(Exception e) {
        	// The form is left in whatever state the filling reached; nothing is cleared or rolled
        	// back.
        	lastError = e.toString();
        	Logger2.log("3334cdd " + lastError);
        } 
		
	}

	// Doubles single quotes so user text cannot break out of the SQL string literal
	private static String escapeSql(String value) {
		// Example: it's becomes it''s, which the database reads back as it's inside a quoted
		// literal. A null value throws NullPointerException, so every caller must pass a non-null
		// string; getText().toString() on a bound EditText supplies one.
		return value.replace("'", "''");
	}
	
	/**
	 * Writes every edit field back to the plantilla row matching recordId in one UPDATE. Each
	 * value is read as text, escaped and quoted, so every column is stored as a quoted string,
	 * blanks included. On failure the message is stored in lastError with a prefix and logged, and
	 * nothing is returned to the caller.
	 */
	final void saveRecord() {
		
		String updateSql;
		
		
		try {
			
			// Every assignment ends with a comma except the last one, ESC_LPIE15, which leads
			// straight into the WHERE clause; a column appended at the end must take that comma
			// over. With NOMBRE set to TICKET and recordId 3, the statement starts UPDATE
			// plantilla set NOMBRE='TICKET',LCAB1='…' and ends WHERE ID='3'. If no row has that
			// ID, the UPDATE changes nothing and no row is created.
			updateSql = "UPDATE plantilla set " + 
					"NOMBRE" + "='" + escapeSql(nombreEdit.getText().toString()) + "'," +
					"LCAB1" + "='" + escapeSql(lcab1Edit.getText().toString()) + "'," +
					"LCAB2" + "='" + escapeSql(lcab2Edit.getText().toString()) + "'," +
					"LCAB3" + "='" + escapeSql(lcab3Edit.getText().toString()) + "'," +
					"LCAB4" + "='" + escapeSql(lcab4Edit.getText().toString()) + "'," +
					"LCAB5" + "='" + escapeSql(lcab5Edit.getText().toString()) + "'," +
					"LCAB6" + "='" + escapeSql(lcab6Edit.getText().toString()) + "'," +
					"LCAB7" + "='" + escapeSql(lcab7Edit.getText().toString()) + "'," +
					"LCAB8" + "='" + escapeSql(lcab8Edit.getText().toString()) + "'," +
					"LCAB9" + "='" + escapeSql(lcab9Edit.getText().toString()) + "'," +
					"LCAB10" + "='" + escapeSql(lcab10Edit.getText().toString()) + "'," +
					"LCAB11" + "='" + escapeSql(lcab11Edit.getText().toString()) + "'," +
					"LCAB12" + "='" + escapeSql(lcab12Edit.getText().toString()) + "'," +
					"LCAB13" + "='" + escapeSql(lcab13Edit.getText().toString()) + "'," +
					"LCAB14" + "='" + escapeSql(lcab14Edit.getText().toString()) + "'," +
					"LCAB15" + "='" + escapeSql(lcab15Edit.getText().toString()) + "'," +
					"ESC_LCAB1" + "='" + escapeSql(escLcab1Edit.getText().toString()) + "'," +					
					"ESC_LCAB2" + "='" + escapeSql(escLcab2Edit.getText().toString()) + "'," +
					"ESC_LCAB3" + "='" + escapeSql(escLcab3Edit.getText().toString()) + "'," +
					"ESC_LCAB4" + "='" + escapeSql(escLcab4Edit.getText().toString()) + "'," +
					"ESC_LCAB5" + "='" + escapeSql(escLcab5Edit.getText().toString()) + "'," +
					"ESC_LCAB6" + "='" + escapeSql(escLcab6Edit.getText().toString()) + "'," +
					"ESC_LCAB7" + "='" + escapeSql(escLcab7Edit.getText().toString()) + "'," +
					"ESC_LCAB8" + "='" + escapeSql(escLcab8Edit.getText().toString()) + "'," +
					"ESC_LCAB9" + "='" + escapeSql(escLcab9Edit.getText().toString()) + "'," +
					"ESC_LCAB10" + "='" + escapeSql(escLcab10Edit.getText().toString()) + "'," +
					"ESC_LCAB11" + "='" + escapeSql(escLcab11Edit.getText().toString()) + "'," +
					"ESC_LCAB12" + "='" + escapeSql(escLcab12Edit.getText().toString()) + "'," +
					"ESC_LCAB13" + "='" + escapeSql(escLcab13Edit.getText().toString()) + "'," +
					"ESC_LCAB14" + "='" + escapeSql(escLcab14Edit.getText().toString()) + "'," +
					"ESC_LCAB15" + "='" + escapeSql(escLcab15Edit.getText().toString()) + "'," +
					
					"ESC_LCABDET1" + "='" + escapeSql(escLcabDet1Edit.getText().toString()) + "'," +	
					"LCABDET1" + "='" + escapeSql(lcabDet1Edit.getText().toString()) + "'," +	
					
					"ESC_CDET1" + "='" + escapeSql(escCdet1Edit.getText().toString()) + "'," +
					"ESC_LDET1" + "='" + escapeSql(escLdet1Edit.getText().toString()) + "'," +
					"ESC_LDET2" + "='" + escapeSql(escLdet2Edit.getText().toString()) + "'," +
					"CDETL1_1" + "='" + escapeSql(cdetl1_1Edit.getText().toString()) + "'," +
					"CDETL1_2" + "='" + escapeSql(cdetl1_2Edit.getText().toString()) + "'," +
					"CDETL1_3" + "='" + escapeSql(cdetl1_3Edit.getText().toString()) + "'," +
					"CDETL1_4" + "='" + escapeSql(cdetl1_4Edit.getText().toString()) + "'," +
					"CDETL1_5" + "='" + escapeSql(cdetl1_5Edit.getText().toString()) + "'," +
					"CDETL1_6" + "='" + escapeSql(cdetl1_6Edit.getText().toString()) + "'," +
					"PDETL1_1" + "='" + escapeSql(pdetl1_1Edit.getText().toString()) + "'," +
					"PDETL1_2" + "='" + escapeSql(pdetl1_2Edit.getText().toString()) + "'," +
					"PDETL1_3" + "='" + escapeSql(pdetl1_3Edit.getText().toString()) + "'," +
					"PDETL1_4" + "='" + escapeSql(pdetl1_4Edit.getText().toString()) + "'," +
					"PDETL1_5" + "='" + escapeSql(pdetl1_5Edit.getText().toString()) + "'," +
					"PDETL1_6" + "='" + escapeSql(pdetl1_6Edit.getText().toString()) + "'," +
					"PDETL2_1" + "='" + escapeSql(pdetl2_1Edit.getText().toString()) + "'," +
					"PDETL2_2" + "='" + escapeSql(pdetl2_2Edit.getText().toString()) + "'," +
					"PDETL2_3" + "='" + escapeSql(pdetl2_3Edit.getText().toString()) + "'," +
					"PDETL2_4" + "='" + escapeSql(pdetl2_4Edit.getText().toString()) + "'," +
					"PDETL2_5" + "='" + escapeSql(pdetl2_5Edit.getText().toString()) + "'," +
					"PDETL2_6" + "='" + escapeSql(pdetl2_6Edit.getText().toString()) + "'," +
					
					"LPIE1" + "='" + escapeSql(lpie1Edit.getText().toString()) + "'," +
					"LPIE2" + "='" + escapeSql(lpie2Edit.getText().toString()) + "'," +
					"LPIE3" + "='" + escapeSql(lpie3Edit.getText().toString()) + "'," +
					"LPIE4" + "='" + escapeSql(lpie4Edit.getText().toString()) + "'," +
					"LPIE5" + "='" + escapeSql(lpie5Edit.getText().toString()) + "'," +
					"LPIE6" + "='" + escapeSql(lpie6Edit.getText().toString()) + "'," +
					"LPIE7" + "='" + escapeSql(lpie7Edit.getText().toString()) + "'," +
					"LPIE8" + "='" + escapeSql(lpie8Edit.getText().toString()) + "'," +
					"LPIE9" + "='" + escapeSql(lpie9Edit.getText().toString()) + "'," +
					"LPIE10" + "='" + escapeSql(lpie10Edit.getText().toString()) + "'," +
					"LPIE11" + "='" + escapeSql(lpie11Edit.getText().toString()) + "'," +
					"LPIE12" + "='" + escapeSql(lpie12Edit.getText().toString()) + "'," +
					"LPIE13" + "='" + escapeSql(lpie13Edit.getText().toString()) + "'," +
					"LPIE14" + "='" + escapeSql(lpie14Edit.getText().toString()) + "'," +
					"LPIE15" + "='" + escapeSql(lpie15Edit.getText().toString()) + "'," +
					
					"ESC_LPIE1" + "='" + escapeSql(escLpie1Edit.getText().toString()) + "'," +
					"ESC_LPIE2" + "='" + escapeSql(escLpie2Edit.getText().toString()) + "'," +
					"ESC_LPIE3" + "='" + escapeSql(escLpie3Edit.getText().toString()) + "'," +
					"ESC_LPIE4" + "='" + escapeSql(escLpie4Edit.getText().toString()) + "'," +
					"ESC_LPIE5" + "='" + escapeSql(escLpie5Edit.getText().toString()) + "'," +
					"ESC_LPIE6" + "='" + escapeSql(escLpie6Edit.getText().toString()) + "'," +
					"ESC_LPIE7" + "='" + escapeSql(escLpie7Edit.getText().toString()) + "'," +
					"ESC_LPIE8" + "='" + escapeSql(escLpie8Edit.getText().toString()) + "'," +
					"ESC_LPIE9" + "='" + escapeSql(escLpie9Edit.getText().toString()) + "'," +
					"ESC_LPIE10" + "='" + escapeSql(escLpie10Edit.getText().toString()) + "'," +
					"ESC_LPIE11" + "='" + escapeSql(escLpie11Edit.getText().toString()) + "'," +
					"ESC_LPIE12" + "='" + escapeSql(escLpie12Edit.getText().toString()) + "'," +
					"ESC_LPIE13" + "='" + escapeSql(escLpie13Edit.getText().toString()) + "'," +
					"ESC_LPIE14" + "='" + escapeSql(escLpie14Edit.getText().toString()) + "'," +
					"ESC_LPIE15" + "='" + escapeSql(escLpie15Edit.getText().toString()) + "'" +
					
					
					" WHERE ID='" + escapeSql(recordId) + "'";
							
			// Any exception it throws is caught below, so saveRecord itself never throws.
			Database.executeUpdate(updateSql);
			
		} catch (Exception e) {
			
			// The prefix is part of lastError, so it also appears in the logged line.
			lastError = "Error asas" + e.toString();
			Logger2.log(lastError);
			
		}
	}
	
	    //------------------------------------------------------------------------------------------
		//Dialogs
	    //------------------------------------------------------------------------------------------
		
		final void showFieldPicker(View v) {
			
			final String[] pickerList = {"__COPIAR", "__CORTAR", "__PEGAR",
		            					  "NOMBRE_EMP",
		            					  "NOMBREFISCAL_EMP",
		            					  "NIF_EMP",
		            					  "DOMICILIO_EMP",
		            					  "LOCALIDAD_EMP",
		            					  "PROVINCIA_EMP",
		            					  "CP_EMP",
		            					  "TELEFONO_EMP",
		            					  "TELEFONO2_EMP",
		            					  "MAIL_EMP",
		            					  "SLOGAN_EMP",
		            					  "NOMBRE_CLTE",
		            					  "NIF_CLTE",
		            					  "DOMICILIO_CLTE",
		            					  "LOCALIDAD_CLTE",
		            					  "PROVINCIA_CLTE",
		            					  "CP_CLTE",
		            					  "DCTO_CLTE",
		            					  "TELEFONO_CLTE",
		            					  "TELEFONO2_CLTE",
		            					  "DETALLE_CLTE",
		            					  "FECHA_TICK",
		            					  "SERIE_TICK",
		            					  "NUMERO_TICK",
		            					  "ID_TICK",
		            					  "IDCLIENTE_TICK",
		            					  "CONCEPTO_TICK",
		            					  "OPERARIO_TICK",
		            					  "SALA_TICK",
		            					  "MESA_TICK",
        					              "TOTAL_TICK",
		            					  "BASE_TICK",
		            					  "IVA_TICK",
		            					  "TIPO_IVA_TICK",
		            					  "ENTREGA_TICK",
		            					  "CAMBIO_TICK",
		            					  "DESGLOSE_COBRO",
		            					  "CANTIDAD_ART_TICK",
        					              "ID_ART",
        					              "NOMBRE_ART",
        					              "UNID_ART",
        					              "PRECIO_ART",
        					              "IMPORTE_ART",
        					              "DCTO_ART",
     					                  "DESGLOSE_IVA",
        					              "PUESTO",
        					              "CODBARRAS_TICKET",
        					              "NUMEROCODBARRAS_TICKET",
        					              "NUMERAC_TAKE",
        					              "SALDOCLIENTE_TICK",
        					              "NOMBRE_PUESTO",
        					              "NUM_PUESTO"
            					   };							

			// The cast needs the view to be an EditText; any other view throws ClassCastException.
			// Storing it before the dialog opens means targetEdit is already set when an item is
			// chosen.
			targetEdit = (EditText)v;
			pickerDialog = new AlertDialog.Builder(this);
			pickerDialog.setTitle("SELECCIONE UNA OPCION Ó CAMPO");
			
			// The listener gets the same array that is displayed, so the position of a click
			// refers to the entry shown there; index 3 is NOMBRE_EMP and index 27 is ID_TICK.
			pickerDialog.setItems(pickerList, new FieldPickerListener(this, pickerList));

	        // show returns at once, before the user picks, so this method ends while the dialog is
	        // still open and targetEdit stays set until another picker replaces it.
	        AlertDialog aDg = pickerDialog.create();
	        aDg.show();			
					
		}
		
		/**
		 * Same flow as showFieldPicker, with closing-report names such as OPERARIO_CIERRE at index
		 * 3, and the choice handled by PlantillaDialogListener.
		 */
		final void showCierrePicker(View v) {
			
			final String[] pickerList = {"__COPIAR", "__CORTAR", "__PEGAR",
					                     "OPERARIO_CIERRE",
	            					    "HORA_CIERRE",
	            					    "FECHA_HORA_HECHO_CIERRE",
	            					    "FECHA_CIERRE",
        					            "NUMERO_CIERRE",
        					            "NUMERO_PUESTO",
        					            "CAMBIO_INICIO_CIERRE",
        					            "FRA_SIMPL_DESDE",
        					            "FRA_SIMPL_HASTA",
     					                "ANUL_DESDE",
      					                "ANUL_HASTA",
     					                "TOTAL_CIERRE",
        					            "COBROS_EFECTIVO_CIERRE",
        					            "COBROS_DORREVEX_CIERRE",
        					            "PTE_COBRO_CIERRE",
   					                    "CHEQUE_REST",
        					            "CAJON_AUTOMATICO",
        					            "OTRAS",
        					            "PROPINAS_DORREVEX",
        					            "PAGOS_CAJA",
        					            "COBROS_CAJA",
     					                "COBROS_DATAF_CAJA",
   					                    "NUM_TOTAL_CIERRE",
      					                "NUM_COBROS_EFECTIVO_CIERRE",
        					            "NUM_COBROS_DORREVEX_CIERRE",
        					            "NUM_PTE_COBRO_CIERRE",
    					                "NUM_CHEQUE_REST",
    					                "NUM_CAJON_AUTOMATICO",
    					                "NUM_OTRAS",
  					                    "NUM_PROPINAS_DORREVEX",
  					                    "NUM_PAGOS_CAJA",
   					                    "NUM_COBROS_CAJA",
   					                    "EFECTIVO_CALCULADO_CIERRE",
    					                "EFECTIVO_CONTADO_CAJON_CIERRE",
    					                "DESGLOSE_IVA_CIERRE",
    					                "DESCUADRE_CIERRE",
   					                    "NUMERO_CTAS_ABIERTAS",
   					                    "IMPORTE_CTAS_ABIERTAS",
   					                    "DESCUENTOS",
   					                    "NUM_DESCUENTOS",
   					                    "INVITACIONES",
   					                    "NUM_INVITACIONES",
   					                    "NUM_COMENSALES",
   					                    "TOTAL_COBROS_DORREVEX"
            					   };							

			// Same cast rule as in showFieldPicker: the view must be an EditText.
			targetEdit = (EditText)v;
			
			pickerDialog = new AlertDialog.Builder(this);
			pickerDialog.setTitle("SELECCIONE UNA OPCION Ó CAMPO");
			
			pickerDialog.setItems(pickerList, new PlantillaDialogListener(this, pickerList));

	        AlertDialog aDg = pickerDialog.create();
	        aDg.show();			
					
		}
		
		/**
		 * Same flow for label placeholders, the _ETI names plus LE_SALE_EL_XX_A_YY, with the
		 * choice handled by LabelPickerListener.
		 */
		final void showLabelPicker(View v) {
			
			final String[] pickerList = {
					
		                    "__COPIAR", 
        					"__CORTAR",
        					"__PEGAR",
					        "ID_ART_ETI",
					        "NOMBRE_ART_ETI",
					        "PRECIO_ART_ETI",
					        "DETALLE_ART_ETI",
					        "CODBARRAS_ART_ETI",
					        "NUMEROCODBARRAS_ART_ETI",
               					   
               					   
               					   "CANTIDAD_EMPAQ_ART_ETI",
               					   "UNIDAD_MEDIDA_ART_ETI",
               					   "PRECIO_UNIDAD_MEDIDA_ART_ETI",
               					   "LE_SALE_EL_XX_A_YY"
            					   };							

			targetEdit = (EditText)v;
			
			pickerDialog = new AlertDialog.Builder(this);
			pickerDialog.setTitle("SELECCIONE UNA OPCION Ó CAMPO");
			
			pickerDialog.setItems(pickerList, new LabelPickerListener(this, pickerList));

	        AlertDialog aDg = pickerDialog.create();
	        aDg.show();			
					
		}
        
		/**
		 * Same flow for ticket names, handled by TemplateDialogListener. This list adds
		 * SITIO_ORIGEN_TRASPASO and lacks entries of showFieldPicker such as ID_TICK,
		 * TIPO_IVA_TICK and DESGLOSE_COBRO. Positions therefore differ between the two lists:
		 * index 27 here is IDCLIENTE_TICK, while in showFieldPicker it is ID_TICK.
		 */
		final void showTraspasoPicker(View v) {    	
			
			final String[] pickerList = {"__COPIAR", "__CORTAR", "__PEGAR",
		            					  "NOMBRE_EMP",
		            					  "NOMBREFISCAL_EMP",
		            					  "NIF_EMP",
		            					  "DOMICILIO_EMP",
		            					  "LOCALIDAD_EMP",
		            					  "PROVINCIA_EMP",
		            					  "CP_EMP",
		            					  "TELEFONO_EMP",
		            					  "TELEFONO2_EMP",
		            					  "MAIL_EMP",
		            					  "SLOGAN_EMP",
		            					  "NOMBRE_CLTE",
		            					  "NIF_CLTE",
		            					  "DOMICILIO_CLTE",
		            					  "LOCALIDAD_CLTE",
		            					  "PROVINCIA_CLTE",
		            					  "CP_CLTE",
		            					  "DCTO_CLTE",
		            					  "TELEFONO_CLTE",
		            					  "TELEFONO2_CLTE",
		            					  "DETALLE_CLTE",
		            					  "FECHA_TICK",
		            					  "SERIE_TICK",
		            					  "NUMERO_TICK",
		            					  "IDCLIENTE_TICK",
		            					  "OPERARIO_TICK",
		            					  "SALA_TICK",
		            					  "MESA_TICK",
		            					  "CONCEPTO_TICK",
		            					  "SITIO_ORIGEN_TRASPASO",
        					              "TOTAL_TICK",
		            					  "BASE_TICK",
		            					  "IVA_TICK",
		            					  "ENTREGA_TICK",
		            					  "CAMBIO_TICK",
		            					  "CANTIDAD_ART_TICK",
        					              "ID_ART",
        					              "NOMBRE_ART",
        					              "UNID_ART",
        					              "PRECIO_ART",
        					              "IMPORTE_ART",
        					              "DCTO_ART",
     					                  "DESGLOSE_IVA"
        					              
            					   };							

			targetEdit = (EditText)v;
			
			pickerDialog = new AlertDialog.Builder(this);
			pickerDialog.setTitle("SELECCIONE UNA OPCION Ó CAMPO");
			
			pickerDialog.setItems(pickerList, new TemplateDialogListener(this, pickerList));

	        AlertDialog aDg = pickerDialog.create();
	        aDg.show();	
	        
		}
		
		/**
		 * Same flow for the angle-bracket tags, with the choice handled by EscapePickerListener;
		 * the title ends in ESCAPE instead of CAMPO.
		 */
		final void showEscapePicker(View v) {

			final String[] pickerList = {
					
		                    "__COPIAR", 
        					"__CORTAR",
        					"__PEGAR",
					        "<ALINEACIONIZQUIERDA>",
					        "<ALINEACIONDERECHA>",
					        "<ALINEACIONCENTRO>",
					        "<BEEP>",
					        "<LETRA1>",
					        "<LETRA2>",
					        "<LETRA3>",
					        "<LETRA4>",
					        "<LETRA5>",
					        "<1x1>",
					        "<1x2>",
					        "<2x1>",
					        "<2x2>",
					        "<b1x1>",
					        "<b1x2>",
					        "<b2x1>",
					        "<b2x2>",
					        "<ENFASISSI>",
					        "<ENFASISNO>",
					        "<SUBRAYADOSI>",
					        "<SUBRAYADONO>",
					        "<LINEA>",
					        "<CADENACORTE>",
					        "<INVERTIDONEGROSI>",
					        "<INVERTIDONEGRONO>",
					        "<XNOMBRE>",
					        "<XDATOSCOMUNES>",
					        "<XCABDETALLE>",
					        "<XDETALLE>"
					   };							

			targetEdit = (EditText)v;
			
			pickerDialog = new AlertDialog.Builder(this);
			pickerDialog.setTitle("SELECCIONE UNA OPCION Ó ESCAPE");
			
			pickerDialog.setItems(pickerList, new EscapePickerListener(this, pickerList));

	        AlertDialog aDg = pickerDialog.create();
	        aDg.show();			
			
		}

		/** Called when the activity is first created. */
		@Override
		public void onCreate(Bundle savedInstanceState) {
		        
		    // Runs in a fixed order: layout, extras, views, listeners, schema step, loadRecord,
		    // then buttons and colours. The views must be bound before loadRecord writes into
		    // them. If they were bound later, the first setText would throw inside loadRecord's
		    // try and be logged, leaving the form empty.
		    super.onCreate(savedInstanceState);
		    AppUtils.initActivity(this);
		    setContentView(R.layout.fplantilla);
		    
		    // getExtras must be non-null. If id_iva is absent, recordId is null and loadRecord
		    // throws outside its try. If nombre is absent, templateName is null and the equals
		    // call below throws.
		    recordId = getIntent().getExtras().getString("id_iva");
		    templateName = getIntent().getExtras().getString("nombre");
		    // dbHelper is static, so every new instance of this screen replaces the one shared by
		    // all instances. The queries in this class go through static Database methods.
		    dbHelper = new Database(this);
		    
		    pendingText ="";
		    
			// Each cast assumes layout fplantilla has an EditText with that id; a missing id
			// yields null, and the later setOnLongClickListener call throws.
			nombreEdit = (EditText) findViewById(R.id.ET_NOMBRE);
			lcab1Edit = (EditText) findViewById(R.id.ET_LCAB1);
			lcab2Edit = (EditText) findViewById(R.id.ET_LCAB2);
			lcab3Edit = (EditText) findViewById(R.id.ET_LCAB3);
			lcab4Edit = (EditText) findViewById(R.id.ET_LCAB4);
			lcab5Edit = (EditText) findViewById(R.id.ET_LCAB5);
			lcab6Edit = (EditText) findViewById(R.id.ET_LCAB6);
			lcab7Edit = (EditText) findViewById(R.id.ET_LCAB7);
			lcab8Edit = (EditText) findViewById(R.id.ET_LCAB8);
			lcab9Edit = (EditText) findViewById(R.id.ET_LCAB9);
			lcab10Edit = (EditText) findViewById(R.id.ET_LCAB10);
			lcab11Edit = (EditText) findViewById(R.id.ET_LCAB11);
			lcab12Edit = (EditText) findViewById(R.id.ET_LCAB12);
			lcab13Edit = (EditText) findViewById(R.id.ET_LCAB13);
			lcab14Edit = (EditText) findViewById(R.id.ET_LCAB14);
			lcab15Edit = (EditText) findViewById(R.id.ET_LCAB15);
			escLcab1Edit = (EditText) findViewById(R.id.ET_ESC_LCAB1);
			escLcab2Edit = (EditText) findViewById(R.id.ET_ESC_LCAB2);
			escLcab3Edit = (EditText) findViewById(R.id.ET_ESC_LCAB3);
			escLcab4Edit = (EditText) findViewById(R.id.ET_ESC_LCAB4);
			escLcab5Edit = (EditText) findViewById(R.id.ET_ESC_LCAB5);
			escLcab6Edit = (EditText) findViewById(R.id.ET_ESC_LCAB6);
			escLcab7Edit = (EditText) findViewById(R.id.ET_ESC_LCAB7);
			escLcab8Edit = (EditText) findViewById(R.id.ET_ESC_LCAB8);
			escLcab9Edit = (EditText) findViewById(R.id.ET_ESC_LCAB9);
			escLcab10Edit = (EditText) findViewById(R.id.ET_ESC_LCAB10);
			escLcab11Edit = (EditText) findViewById(R.id.ET_ESC_LCAB11);
			escLcab12Edit = (EditText) findViewById(R.id.ET_ESC_LCAB12);
			escLcab13Edit = (EditText) findViewById(R.id.ET_ESC_LCAB13);
			escLcab14Edit = (EditText) findViewById(R.id.ET_ESC_LCAB14);
			escLcab15Edit = (EditText) findViewById(R.id.ET_ESC_LCAB15);
			escLcabDet1Edit = (EditText) findViewById(R.id.ET_ESC_LCABDET1);
			lcabDet1Edit = (EditText) findViewById(R.id.ET_LCABDET1);
			escCdet1Edit = (EditText) findViewById(R.id.ET_ESC_CDET1);
			escLdet1Edit = (EditText) findViewById(R.id.ET_ESC_LDET1);
			escLdet2Edit = (EditText) findViewById(R.id.ET_ESC_LDET2);
			cdetl1_1Edit = (EditText) findViewById(R.id.ET_CDETL1_1);
			cdetl1_2Edit = (EditText) findViewById(R.id.ET_CDETL1_2);
			cdetl1_3Edit = (EditText) findViewById(R.id.ET_CDETL1_3);
			cdetl1_4Edit = (EditText) findViewById(R.id.ET_CDETL1_4);
			cdetl1_5Edit = (EditText) findViewById(R.id.ET_CDETL1_5);
			cdetl1_6Edit = (EditText) findViewById(R.id.ET_CDETL1_6);
			pdetl1_1Edit = (EditText) findViewById(R.id.ET_PDETL1_1);
			pdetl1_2Edit = (EditText) findViewById(R.id.ET_PDETL1_2);
			pdetl1_3Edit = (EditText) findViewById(R.id.ET_PDETL1_3);
			pdetl1_4Edit = (EditText) findViewById(R.id.ET_PDETL1_4);
			pdetl1_5Edit = (EditText) findViewById(R.id.ET_PDETL1_5);
			pdetl1_6Edit = (EditText) findViewById(R.id.ET_PDETL1_6);
			pdetl2_1Edit = (EditText) findViewById(R.id.ET_PDETL2_1);
			pdetl2_2Edit = (EditText) findViewById(R.id.ET_PDETL2_2);
			pdetl2_3Edit = (EditText) findViewById(R.id.ET_PDETL2_3);
			pdetl2_4Edit = (EditText) findViewById(R.id.ET_PDETL2_4);
			pdetl2_5Edit = (EditText) findViewById(R.id.ET_PDETL2_5);
			pdetl2_6Edit = (EditText) findViewById(R.id.ET_PDETL2_6);
			
			
			// The detail section is hidden for exact names PRE-CIERRE and CIERRE and for any name
			// containing RECIBO or ETIQUETA. Matching is case-sensitive: CIERRE 2 stays visible
			// because equals needs an exact match, recibo stays visible, and RECIBO CAJA is
			// hidden. Hiding changes only visibility; the fields inside are still loaded and
			// saved.
			final LinearLayout detalleLayout = (LinearLayout) findViewById(R.id.LY_DETALLE);
			if(templateName.equals("PRE-CIERRE") || templateName.equals("CIERRE")) {
				detalleLayout.setVisibility(View.GONE);
			}
			
			if(templateName.contains("RECIBO")) {
				detalleLayout.setVisibility(View.GONE);
			}
			
			if(templateName.contains("ETIQUETA")) {
				detalleLayout.setVisibility(View.GONE);
			}
			
			
			// Footer fields are bound after the visibility check; loadRecord runs later, so this
			// order does not affect filling.
			lpie1Edit = (EditText) findViewById(R.id.ET_LPIE1);
			lpie2Edit = (EditText) findViewById(R.id.ET_LPIE2);
			lpie3Edit = (EditText) findViewById(R.id.ET_LPIE3);
			lpie4Edit = (EditText) findViewById(R.id.ET_LPIE4);
			lpie5Edit = (EditText) findViewById(R.id.ET_LPIE5);
			lpie6Edit = (EditText) findViewById(R.id.ET_LPIE6);
			lpie7Edit = (EditText) findViewById(R.id.ET_LPIE7);
			lpie8Edit = (EditText) findViewById(R.id.ET_LPIE8);
			lpie9Edit = (EditText) findViewById(R.id.ET_LPIE9);
			lpie10Edit = (EditText) findViewById(R.id.ET_LPIE10);
			lpie11Edit = (EditText) findViewById(R.id.ET_LPIE11);
			lpie12Edit = (EditText) findViewById(R.id.ET_LPIE12);
			lpie13Edit = (EditText) findViewById(R.id.ET_LPIE13);
			lpie14Edit = (EditText) findViewById(R.id.ET_LPIE14);
			lpie15Edit = (EditText) findViewById(R.id.ET_LPIE15);
			escLpie1Edit = (EditText) findViewById(R.id.ET_ESC_LPIE1);
			escLpie2Edit = (EditText) findViewById(R.id.ET_ESC_LPIE2);
			escLpie3Edit = (EditText) findViewById(R.id.ET_ESC_LPIE3);
			escLpie4Edit = (EditText) findViewById(R.id.ET_ESC_LPIE4);
			escLpie5Edit = (EditText) findViewById(R.id.ET_ESC_LPIE5);
			escLpie6Edit = (EditText) findViewById(R.id.ET_ESC_LPIE6);
			escLpie7Edit = (EditText) findViewById(R.id.ET_ESC_LPIE7);
			escLpie8Edit = (EditText) findViewById(R.id.ET_ESC_LPIE8);
			escLpie9Edit = (EditText) findViewById(R.id.ET_ESC_LPIE9);
			escLpie10Edit = (EditText) findViewById(R.id.ET_ESC_LPIE10);
			escLpie11Edit = (EditText) findViewById(R.id.ET_ESC_LPIE11);
			escLpie12Edit = (EditText) findViewById(R.id.ET_ESC_LPIE12);
			escLpie13Edit = (EditText) findViewById(R.id.ET_ESC_LPIE13);
			escLpie14Edit = (EditText) findViewById(R.id.ET_ESC_LPIE14);
			escLpie15Edit = (EditText) findViewById(R.id.ET_ESC_LPIE15);  
			
			
			
			
            // Two shared listener objects split the fields. fieldLongClickListener serves NOMBRE
            // and the plain LCAB, PDETL and LPIE fields. escapeLongClickListener serves the ESC_
            // fields and LCABDET1. One instance of each serves every field it is attached to.
            nombreEdit.setOnLongClickListener(fieldLongClickListener);
            
            lcab1Edit.setOnLongClickListener(fieldLongClickListener);
            lcab2Edit.setOnLongClickListener(fieldLongClickListener);
            lcab3Edit.setOnLongClickListener(fieldLongClickListener);
            lcab4Edit.setOnLongClickListener(fieldLongClickListener);
            lcab5Edit.setOnLongClickListener(fieldLongClickListener);
            lcab6Edit.setOnLongClickListener(fieldLongClickListener);
            lcab7Edit.setOnLongClickListener(fieldLongClickListener);
            lcab8Edit.setOnLongClickListener(fieldLongClickListener);
            lcab9Edit.setOnLongClickListener(fieldLongClickListener);
            lcab10Edit.setOnLongClickListener(fieldLongClickListener);
            lcab11Edit.setOnLongClickListener(fieldLongClickListener);
            lcab12Edit.setOnLongClickListener(fieldLongClickListener);
            lcab13Edit.setOnLongClickListener(fieldLongClickListener);
            lcab14Edit.setOnLongClickListener(fieldLongClickListener);
            lcab15Edit.setOnLongClickListener(fieldLongClickListener);
            escLcab1Edit.setOnLongClickListener(escapeLongClickListener);
            escLcab2Edit.setOnLongClickListener(escapeLongClickListener);
            escLcab3Edit.setOnLongClickListener(escapeLongClickListener);
            escLcab4Edit.setOnLongClickListener(escapeLongClickListener);
            escLcab5Edit.setOnLongClickListener(escapeLongClickListener);
            escLcab6Edit.setOnLongClickListener(escapeLongClickListener);
            escLcab7Edit.setOnLongClickListener(escapeLongClickListener);
            escLcab8Edit.setOnLongClickListener(escapeLongClickListener);
            escLcab9Edit.setOnLongClickListener(escapeLongClickListener);
            escLcab10Edit.setOnLongClickListener(escapeLongClickListener);
            escLcab11Edit.setOnLongClickListener(escapeLongClickListener);
            escLcab12Edit.setOnLongClickListener(escapeLongClickListener);
            escLcab13Edit.setOnLongClickListener(escapeLongClickListener);
            escLcab14Edit.setOnLongClickListener(escapeLongClickListener);
            escLcab15Edit.setOnLongClickListener(escapeLongClickListener);
            
            escLcabDet1Edit.setOnLongClickListener(escapeLongClickListener);
            lcabDet1Edit.setOnLongClickListener(escapeLongClickListener);
            
            pdetl1_1Edit.setOnLongClickListener(fieldLongClickListener);
            pdetl1_2Edit.setOnLongClickListener(fieldLongClickListener);
            pdetl1_3Edit.setOnLongClickListener(fieldLongClickListener);
            pdetl1_4Edit.setOnLongClickListener(fieldLongClickListener);
            pdetl1_5Edit.setOnLongClickListener(fieldLongClickListener);
            pdetl1_6Edit.setOnLongClickListener(fieldLongClickListener);
            
            escLdet1Edit.setOnLongClickListener(escapeLongClickListener);
            escLdet2Edit.setOnLongClickListener(escapeLongClickListener);
            
            pdetl2_1Edit.setOnLongClickListener(fieldLongClickListener);
            pdetl2_2Edit.setOnLongClickListener(fieldLongClickListener);
            pdetl2_3Edit.setOnLongClickListener(fieldLongClickListener);
            pdetl2_4Edit.setOnLongClickListener(fieldLongClickListener);
            pdetl2_5Edit.setOnLongClickListener(fieldLongClickListener);
            pdetl2_6Edit.setOnLongClickListener(fieldLongClickListener);
            
            lpie1Edit.setOnLongClickListener(fieldLongClickListener);
            lpie2Edit.setOnLongClickListener(fieldLongClickListener);
            lpie3Edit.setOnLongClickListener(fieldLongClickListener);
            lpie4Edit.setOnLongClickListener(fieldLongClickListener);
            lpie5Edit.setOnLongClickListener(fieldLongClickListener);
            lpie6Edit.setOnLongClickListener(fieldLongClickListener);
            lpie7Edit.setOnLongClickListener(fieldLongClickListener);
            lpie8Edit.setOnLongClickListener(fieldLongClickListener);
            lpie9Edit.setOnLongClickListener(fieldLongClickListener);
            lpie10Edit.setOnLongClickListener(fieldLongClickListener);
            lpie11Edit.setOnLongClickListener(fieldLongClickListener);
            lpie12Edit.setOnLongClickListener(fieldLongClickListener);
            lpie13Edit.setOnLongClickListener(fieldLongClickListener);
            lpie14Edit.setOnLongClickListener(fieldLongClickListener);
            lpie15Edit.setOnLongClickListener(fieldLongClickListener);
            escLpie1Edit.setOnLongClickListener(escapeLongClickListener);
            escLpie2Edit.setOnLongClickListener(escapeLongClickListener);
            escLpie3Edit.setOnLongClickListener(escapeLongClickListener);
            escLpie4Edit.setOnLongClickListener(escapeLongClickListener);
            escLpie5Edit.setOnLongClickListener(escapeLongClickListener);
            escLpie6Edit.setOnLongClickListener(escapeLongClickListener);
            escLpie7Edit.setOnLongClickListener(escapeLongClickListener);
            escLpie8Edit.setOnLongClickListener(escapeLongClickListener);
            escLpie9Edit.setOnLongClickListener(escapeLongClickListener);
            escLpie10Edit.setOnLongClickListener(escapeLongClickListener);
            escLpie11Edit.setOnLongClickListener(escapeLongClickListener);
            escLpie12Edit.setOnLongClickListener(escapeLongClickListener);
            escLpie13Edit.setOnLongClickListener(escapeLongClickListener);
            escLpie14Edit.setOnLongClickListener(escapeLongClickListener);
            escLpie15Edit.setOnLongClickListener(escapeLongClickListener);
            
          
            // Adds the IMPRIMIRHORA column; errors (e.g. column already present) are ignored
            try {
            	
            	String sql;
            	
            	// Runs on every creation of the screen. Both statements share one try, so if the
            	// ALTER throws the UPDATE is skipped. The UPDATE has no WHERE clause, so after an
            	// ALTER that succeeds it sets IMPRIMIRHORA to S on every row.
            	sql = "ALTER TABLE plantilla ADD IMPRIMIRHORA TEXT";
            	Database.executeUpdate(sql);
            	
            	sql = "UPDATE plantilla" + " SET IMPRIMIRHORA='S'";
            	
            	Database.executeUpdate(sql);
            	
            	
            }catch (Exception e) {
            	
            }
	        
            
            // Called after every field is bound and after the schema step, so the SELECT sees the
            // table as altered.
            loadRecord();
            
			Button button_cerrar = (Button) findViewById(R.id.button_cerrar);	    
	        // Both button listeners are built with this activity, so they work on this instance's
	        // fields and recordId.
	        button_cerrar.setOnClickListener(new TemplateCloseListener(this));	 
	        
			Button button_guardar = (Button) findViewById(R.id.button_guardar);	    
	        button_guardar.setOnClickListener(new TemplateClickListener(this));
	        
	        
	        
	        // Height is ScreenMetrics.headerHeight rounded to whole pixels, and width wraps the
	        // text; a header height of 47.6 gives 48 px. COMPLEX_UNIT_PX makes baseFontSize raw
	        // pixels rather than scaled units.
	        button_cerrar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
	        button_cerrar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));
	        
	        button_guardar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
	        button_guardar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));
	        
	        
	        // The save button gets a generated background with colorBotonGuardar only when the
	        // buttonType parameter is one of the codes in the comma-separated string; otherwise it
	        // keeps its layout background.
	        if(AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
	        	button_guardar.setBackgroundDrawable(ButtonDrawables.createButtonBackground(getResources().getColor(R.color.colorBotonGuardar), Color.WHITE, null, null));
	        }
	        // Styling runs after all views exist. The main colour goes to LinearLayout01 and
	        // LinearLayout04, and the secondary colour to TextView01 and TextView02.
	        AppUtils.styleTree((LinearLayout)findViewById(R.id.LinearLayout01), true);
	        ((TextView)findViewById(R.id.TextView01)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
	        ((TextView)findViewById(R.id.TextView02)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
	        AppUtils.setBackgroundColor((LinearLayout)findViewById(R.id.LinearLayout01), AppParamDefinitions.mainColor.getInt());
	        ((LinearLayout)findViewById(R.id.LinearLayout04)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
	        AppUtils.styleTree(((LinearLayout)findViewById(R.id.LinearLayout04)), true);
		    
		}

		/**
		 * Field initializers run when the activity object is constructed, before onCreate, so both
		 * listeners exist when onCreate attaches them even though they are declared below it. Each
		 * is given this activity.
		 */
		private View.OnLongClickListener fieldLongClickListener = new PlantillaLongClickListener(this);
		private View.OnLongClickListener escapeLongClickListener = new PlantillaLongClickListener2(this);

}
