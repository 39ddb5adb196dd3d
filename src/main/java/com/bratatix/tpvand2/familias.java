/*
 * Edits one product family stored in fa011997. onCreate reads the family id from the launching
 * intent. When the id is "0" it inserts a blank row through createFamily; otherwise loadFamily
 * fills the form. It then builds a parent-family spinner from familyRows and styles or disables
 * controls according to parameters and user restrictions. saveFamily writes the form back, copies
 * the row into SQLite and upserts the per-position row in fam_puestos. In auxiliary mode it also
 * rewrites impaux from the printer SelectionDialogs that initViews/loadPrinterSlots create.
 * familyId, familyRows and the view fields are shared, so loadFamilyList must run before the
 * spinner is filled and before createFamily looks up a position.
 */
package com.bratatix.tpvand2;

import app.model.ParameterValue;
import app.model.AppParamDefinitions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.ui2.SqlUtils;
import app.ui2.Logger2;
import app.ui2.DisplayUtils;

import com.bratatix.winex_pda3.R;

import java.lang.reflect.Array;
import java.net.URL;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import app.tables.select.SearchMode;
import app.tables.select.SelectionDialog;

import app.drawable.ButtonDrawables;

public class familias extends Activity {
private Button saveButton, deleteButton, closeButton, newButton, imageButton, colorButton, imageCatButton, colorFButton;
/**
 * familyId is the edited family's id as text; "0" marks a new family. It is spliced into the SQL
 * of loadFamily, loadPrinterSlots, saveFamily and createFamily. errorMessage keeps the text of the
 * last caught exception.
 */
String errorMessage, familyId = "0";

private EditText orderField, codeField, usualField, familyIdField, detailField;
EditText descriptionField, imageField, colorField, colorFField, imageCatField;

ImageView imageView, imageCatView;

/**
 * Filled in onCreate in the same order as familyRows, so spinner position i always shows row i's
 * name.
 */
@SuppressWarnings("rawtypes")
private ArrayAdapter familyAdapter;

private Spinner familySpinner, textColorSpinner;

private TextView idView;

private CheckBox catalogCheck, catalogCheck1, ocultaCheck; 

/**
 * Assigned in initViews, which only runs in auxiliary mode.
 */
private static Database database;

/**
 * One dialog per filled printer slot, added in slot order, so list index i belongs to the slot
 * labelled TV_I(i+1); saveFamily depends on that pairing. Created in initViews before
 * loadPrinterSlots appends to them.
 */
private List<SelectionDialog> primaryPrinters, secondaryPrinters;

/**
 * Each row is {ID, NOMBRE, IMAGEN, COLORLETRAS}. It starts as a single row of nulls until
 * loadFamilyList replaces it, with row 0 as the "NINGUNA" placeholder whose id is "0".
 */
String [][]familyRows =(String[][]) Array.newInstance(String.class,1,4);

/**
 * Loads the given family
 */
private void loadFamily ()
{
	try
	{
		// The left join picks the fam_puestos override for this sale point and the configured
		// position. When there is none, CODIGO falls back to the family's own code and OCULTA to
		// the family flag. The override order comes back as CODIGO (cast to unsigned) and the
		// family's own code as ORDENFA. For example, family code 5 with override ORDEN 12 gives
		// CODIGO 12 and ORDENFA 5.
		String sql = "SELECT fa.ID, fa.IMAGEN_CAT, fa.DELDIA, fa.OBSERVA, fa.NOMBRE, fa.IMAGEN, fa.COLORLETRAS, fa.COLORFPDA, fa.SUB, fa.USUAL, CAST(CASE when fp.ORDEN IS NULL then fa.CODIGO else fp.ORDEN END AS UNSIGNED) as CODIGO,fa.CODIGO ORDENFA,CASE when fp.OCULTA IS NULL then fa.OCULTA else fp.OCULTA END as OCULTA,COMBINABLE, COLORLETRAS, COLORFPDA from fa011997 fa left join fam_puestos fp on fp.ID_FAM=fa.ID AND fp.puntoventa="+pendientes.puntoVenta+" AND fp.ID_PUESTO="+AppParamDefinitions.useFamiliesOfPosNumber.getValue()+" WHERE fa.ID='"+familyId+"'";
		ResultSet resultSet = Database.query(sql);
		// If no row matches, the form keeps its previous contents; if the join yields several
		// rows, the last row's values stay on screen.
		while (resultSet.next())
		{
			detailField.setText (resultSet.getString ("OBSERVA"));
			descriptionField.setText (resultSet.getString ("NOMBRE"));
			// CODIGO is null only when both the override order and the family code are null; the
			// order field then shows "0".
			if (resultSet.getString ("CODIGO") == null)
				orderField.setText ("0");
			else
				orderField.setText (resultSet.getString ("CODIGO"));
			// codeField holds the family's own code, while orderField above holds the per-position
			// order; saveFamily writes them to different tables.
			codeField.setText (resultSet.getString ("ORDENFA"));
			idView.setText(resultSet.getString ("ID"));
			usualField.setText (resultSet.getString ("USUAL"));
			imageField.setText (resultSet.getString ("IMAGEN"));
			colorField.setText (resultSet.getString ("COLORLETRAS"));
			colorFField.setText (resultSet.getString ("COLORFPDA"));
			// SUB is the parent family id; onCreate matches this field's text against familyRows
			// ids to choose the spinner position.
			familyIdField.setText (resultSet.getString ("SUB"));
			imageCatField.setText (resultSet.getString ("IMAGEN_CAT"));
			
			//pintar el color de la familia
			String colorFamilia= AppUtils.trimToEmpty(resultSet.getString ("COLORLETRAS"));
			// Colors are stored either as a signed int (leading "-") or as a string for
			// Color.parseColor. For example, "-16777216" is 0xFF000000, opaque black, and
			// "#FF0000" is red. An empty value makes substring throw, the catch ignores it, and
			// the background stays unchanged.
			try {
				if (colorFamilia.substring(0, 1).equals("-"))
					colorField.setBackgroundColor (Integer.parseInt(colorFamilia));
				else
				colorField.setBackgroundColor (Color.parseColor(colorFamilia));
			} catch (Exception e) {
			}
			String colorFamiliaPDA= AppUtils.trimToEmpty(resultSet.getString ("COLORFPDA"));
			// Same two color formats as the text color above, applied to the background-color
			// field.
			try {
				if (colorFamiliaPDA.substring(0, 1).equals("-"))
					colorFField.setBackgroundColor (Integer.parseInt(colorFamiliaPDA));
				else
				colorFField.setBackgroundColor (Color.parseColor(colorFamiliaPDA));
			} catch (Exception e) {
			}
			//leer imagen del terminal y cargarla
			String imagene=resultSet.getString ("IMAGEN");
			// The stored path is resolved through AppUtils.resolvePath before decoding; if
			// decodeFile returns null, the preview is cleared.
			if (imagene!=null && !imagene.equals(""))
			{
				String rutaBien=AppUtils.resolvePath(imagene);
				Bitmap bitma=BitmapFactory.decodeFile(rutaBien);
				imageView.setImageBitmap(bitma);

			}
			try {
				//leer imagen de catalogo (url o ruta local) y cargarla
				String imagene_cat=resultSet.getString ("IMAGEN_CAT");
				// A null value leaves the current catalog preview unchanged, while an empty string
				// clears it.
				if (imagene_cat!=null)
				{
					if (!imagene_cat.equals(""))
					{
							String urlImagenCat=AppUtils.resolvePath(imagene_cat);
							// URL values are downloaded synchronously through a connection opened
							// here, and plain paths are decoded from the file system. A failure in
							// either case is logged under its own tag and does not stop the
							// remaining fields.
							if (AppUtils.isUrl(urlImagenCat))
							{
								Bitmap bitma = BitmapFactory.decodeStream(new URL(imagene_cat).openConnection().getInputStream());
								imageCatView.setImageBitmap(bitma);
							}
							else
						{
								String rutaBien=urlImagenCat;
								Bitmap bitma=BitmapFactory.decodeFile(rutaBien);
								imageCatView.setImageBitmap(bitma);
						   }
					}
					else
					{
						imageCatView.setImageBitmap(null);
					}
				}
			} catch (Exception e) {
				errorMessage= e.toString();
				Logger2.log("1134FDS "+errorMessage);
			}

			// DELDIA works as a set of digit flags: a "6" unchecks the first catalog box and a "7"
			// the second. For example, "067" leaves both unchecked and "0" leaves both checked;
			// saveFamily builds the string the same way.
			catalogCheck.setChecked(!AppUtils.nullToEmpty(resultSet.getString ("DELDIA")).contains("6"));
			catalogCheck1.setChecked(!AppUtils.nullToEmpty(resultSet.getString ("DELDIA")).contains("7"));
			
			// Only the exact text "1" checks the hidden box; any other value unchecks it.
			if (resultSet.getString ("OCULTA").equals ("1"))
				ocultaCheck.setChecked (true);
			else
				ocultaCheck.setChecked (false);
		}

		resultSet.close ();
	}
	catch(Exception e)
	{
		// Any failure leaves the form partly filled and only logs the error.
		errorMessage=e.toString();
		Logger2.log("3334cdd "+errorMessage);
	}
}

private void loadFamilyList()
{
	try 
    {
    	// Two passes over the same query: the first counts rows so the array can be sized to
    	// count+1, the second fills it. The table must not change between the two queries, or rows
    	// are cut off or left null.
    	int conteoregistros=0;
		
		/**leer cantidad de registros y volver a leer para dimensionar la tabla**/    	
        Database db2 = pendientes.db;
        ResultSet resultSet = Database.query("SELECT ID, NOMBRE, IMAGEN, COLORLETRAS from fa011997 ORDER BY ID");
        while(resultSet.next())
		conteoregistros++;
    	
    	familyRows = (String[][]) Array.newInstance(String.class,conteoregistros+1,4);

    	Database db = pendientes.db;
        ResultSet resultSet3 = Database.query("SELECT ID, NOMBRE, IMAGEN, COLORLETRAS from fa011997 ORDER BY ID");
        
        // Placeholder row 0 with id "0" lets a family whose SUB is "0" select "NINGUNA" at spinner
        // index 0.
        familyRows[0][0]="0";
   		familyRows[0][1]="NINGUNA";
   		familyRows[0][2]="";
   		familyRows[0][3]="";
   		
   		int ind=1;
   		// Rows follow ORDER BY ID, so the spinner lists families by ascending id after the
   		// placeholder.
   		while(resultSet3.next())
   		{
   			familyRows[ind][0]=resultSet3.getString("ID");
   			familyRows[ind][1]=resultSet3.getString("NOMBRE");
   			familyRows[ind][2]=resultSet3.getString("IMAGEN");
   			familyRows[ind][3]=resultSet3.getString("COLORLETRAS");
        	ind++;
        }

    	resultSet3.close();
    } catch (Exception e) {
    	Logger2.log("FAM 4511 " + e.toString());
    }
 }

private void loadPrinterSlots() {
    // The layout provides fixed slots 1 to 14, each made of TV_I, ET_I, ET_SI, BT_DESP_I and
    // BT_DESP_SI views. They are looked up by building the resource name and calling
    // getIdentifier.
    final int MAX_SLOTS = 14;

    try {
        // Initialize all slots as hidden
        for (int slot = 1; slot <= MAX_SLOTS; slot++) {
            TextView label = (TextView) findViewById(getResources().getIdentifier("TV_I" + slot, "id", getPackageName()));
            ((EditText) findViewById(getResources().getIdentifier("ET_I" + slot, "id", getPackageName()))).setText("");
            ((EditText) findViewById(getResources().getIdentifier("ET_SI" + slot, "id", getPackageName()))).setText("");
            label.setText("");
            label.setVisibility(View.GONE);
            ((EditText) findViewById(getResources().getIdentifier("ET_I" + slot, "id", getPackageName()))).setVisibility(View.GONE);
            ((EditText) findViewById(getResources().getIdentifier("ET_SI" + slot, "id", getPackageName()))).setVisibility(View.GONE);
            ((Button) findViewById(getResources().getIdentifier("BT_DESP_I" + slot, "id", getPackageName()))).setVisibility(View.GONE);
            ((Button) findViewById(getResources().getIdentifier("BT_DESP_SI" + slot, "id", getPackageName()))).setVisibility(View.GONE);
            // The cast requires the label's layout params to be margin params.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) label.getLayoutParams();
            params.setMargins(0, 0, DisplayUtils.dpToPx(40.0), 0);
            label.setLayoutParams(params);
        }

        // Populate slots based on zone mode or puestos
        ResultSet resultSet;
        // The kitchenPrintByZone parameter picks zonas or puestos as the slot source; apart from
        // the table, the two branches do the same work.
        if (AppParamDefinitions.kitchenPrintByZone.isEditable()) {
            resultSet = Database.query("SELECT * from zonas order by id");
            int slot = 1;
            // Each result row fills the next slot: label text = row id, then the edit boxes, label
            // and both buttons are shown. If anything in the row throws, the empty catch swallows
            // it and slot is not advanced, so the next row reuses that slot.
            while (resultSet.next()) {
                try {
                    // Set zone ID text
                    ((TextView) findViewById(getResources().getIdentifier("TV_I" + slot, "id", getPackageName())))
                            .setText(resultSet.getString("id"));
                    ((EditText) findViewById(getResources().getIdentifier("ET_I" + slot, "id", getPackageName())))
                            .setVisibility(View.VISIBLE);
                    ((EditText) findViewById(getResources().getIdentifier("ET_SI" + slot, "id", getPackageName())))
                            .setVisibility(View.VISIBLE);
                    ((TextView) findViewById(getResources().getIdentifier("TV_I" + slot, "id", getPackageName())))
                            .setVisibility(View.VISIBLE);

                    // Store the slot ID for the printer queries
                    String zoneId = resultSet.getString("id");

                    // Show primary printer button
                    findViewById(getResources().getIdentifier("BT_DESP_I" + slot, "id", getPackageName()))
                            .setVisibility(View.VISIBLE);

                    // Show secondary printer button
                    findViewById(getResources().getIdentifier("BT_DESP_SI" + slot, "id", getPackageName()))
                            .setVisibility(View.VISIBLE);

                    // Get printer list for primary printer
                    primaryPrinters.add(SelectionDialog.create(this, SearchMode.ID,
                            (EditText) findViewById(getResources().getIdentifier("ET_I" + slot, "id", getPackageName())),
                            (Button) findViewById(getResources().getIdentifier("BT_DESP_I" + slot, "id", getPackageName())),
                            "SELECT numero, nombre_desc, " +
                            String.format("CASE WHEN FIND_IN_SET(numero, (SELECT imp FROM impaux WHERE ID_FAM=%s and puesto=%s)) > 0 THEN 1 ELSE 0 END AS selected ", 
                            		familyId, zoneId) +
                            "FROM impresoras ORDER BY nombre_desc"));

                    // Get printer list for secondary printer
                    secondaryPrinters.add(SelectionDialog.create(this, SearchMode.ID,
                    		(EditText) findViewById(getResources().getIdentifier("ET_SI" + slot, "id", getPackageName())),
                            (Button) findViewById(getResources().getIdentifier("BT_DESP_SI" + slot, "id", getPackageName())),
                            "SELECT numero, nombre_desc, " +
                            String.format("CASE WHEN FIND_IN_SET(numero, (SELECT imp2 FROM impaux WHERE ID_FAM=%s and puesto=%s)) > 0 THEN 1 ELSE 0 END AS selected ", 
                            		familyId, zoneId) +
                            "FROM impresoras ORDER BY nombre_desc"));
                    
                    // Advancing only after both dialogs are added keeps list index i equal to slot
                    // i+1.
                    ++slot;
                }
                catch (Exception e) {
                }
            }
        } 
        else {
            resultSet = Database.query("SELECT * from puestos order by id");
            int slot = 1;
            while (resultSet.next()) {
                try {
                	((TextView) findViewById(getResources().getIdentifier("TV_I" + slot, "id", getPackageName())))
                            .setText(resultSet.getString("id"));
                    ((EditText) findViewById(getResources().getIdentifier("ET_I" + slot, "id", getPackageName())))
                            .setVisibility(View.VISIBLE);
                    ((EditText) findViewById(getResources().getIdentifier("ET_SI" + slot, "id", getPackageName())))
                            .setVisibility(View.VISIBLE);
                    ((TextView) findViewById(getResources().getIdentifier("TV_I" + slot, "id", getPackageName())))
                            .setVisibility(View.VISIBLE);

                    // Store the slot ID for the printer queries
                    String puestoId = resultSet.getString("id");

                    // Show primary printer button
                    findViewById(getResources().getIdentifier("BT_DESP_I" + slot, "id", getPackageName()))
                            .setVisibility(View.VISIBLE);

                    // Show secondary printer button
                    findViewById(getResources().getIdentifier("BT_DESP_SI" + slot, "id", getPackageName()))
                            .setVisibility(View.VISIBLE);

                    // Get printer list for primary printer
                    primaryPrinters.add(SelectionDialog.create(this, SearchMode.ID,
                            (EditText) findViewById(getResources().getIdentifier("ET_I" + slot, "id", getPackageName())),
                            (Button) findViewById(getResources().getIdentifier("BT_DESP_I" + slot, "id", getPackageName())),
                            "SELECT numero, nombre_desc, " +
                            String.format("CASE WHEN FIND_IN_SET(numero, (SELECT imp FROM impaux WHERE ID_FAM=%s and puesto=%s)) > 0 THEN 1 ELSE 0 END AS selected ", 
                            		familyId, puestoId) +
                            "FROM impresoras ORDER BY nombre_desc"));

                    // Get printer list for secondary printer
                    secondaryPrinters.add(SelectionDialog.create(this, SearchMode.ID,
                    		(EditText) findViewById(getResources().getIdentifier("ET_SI" + slot, "id", getPackageName())),
                            (Button) findViewById(getResources().getIdentifier("BT_DESP_SI" + slot, "id", getPackageName())),
                            "SELECT numero, nombre_desc, " +
                            String.format("CASE WHEN FIND_IN_SET(numero, (SELECT imp2 FROM impaux WHERE ID_FAM=%s and puesto=%s)) > 0 THEN 1 ELSE 0 END AS selected ", 
                            		familyId, puestoId) +
                            "FROM impresoras ORDER BY nombre_desc"));
                    
                    ++slot;
                }
                catch (Exception e) {
                }
            }
        }

        resultSet.close();

        // Third pass: for each impaux row of this family, the slot whose label text equals PUESTO
        // has its views shown again. Rows whose PUESTO matches no label change nothing.
        resultSet = Database.query("SELECT * from impaux where ID_FAM='"+familyId+"' ORDER BY PUESTO");
        while (resultSet.next()) {
        	// The bound 14 matches MAX_SLOTS above.
        	for (int slot = 1; slot <= 14; ++slot) {
        		if (resultSet.getString("PUESTO").
        				equals(((TextView) findViewById(getResources().getIdentifier("TV_I" + slot, "id", getPackageName()))).
        						getText().toString())) {
        			((TextView) findViewById(getResources().getIdentifier("TV_I" + slot, "id", getPackageName())))
                    .setVisibility(View.VISIBLE);
        			((EditText) findViewById(getResources().getIdentifier("ET_I" + slot, "id", getPackageName())))
                    .setVisibility(View.VISIBLE);
        			((EditText) findViewById(getResources().getIdentifier("ET_SI" + slot, "id", getPackageName())))
                    .setVisibility(View.VISIBLE);
        			((Button) findViewById(getResources().getIdentifier("BT_DESP_I" + slot, "id", getPackageName())))
                    .setVisibility(View.VISIBLE);
        			((Button) findViewById(getResources().getIdentifier("BT_DESP_SI" + slot, "id", getPackageName())))
                    .setVisibility(View.VISIBLE);
        		}
        	}
        }
        resultSet.close();
    }
    catch (Exception e) {
    }
}

private void initViews() {
	final TextView TV_TIPO_IMPRESION = (TextView) findViewById(R.id.TV_TIPO_IMPRESION);
	
	// The static database field is created here and not in onCreate.
	database = new Database(this);
	
	// Fresh lists are required because loadPrinterSlots only appends; reusing old lists would
	// shift the index-to-slot pairing.
	primaryPrinters = new ArrayList<>();
	secondaryPrinters = new ArrayList<>();

	((TextView)findViewById(R.id.tv_auxiliares)).setBackgroundColor(Database.colorLightGray);
	((LinearLayout)findViewById(R.id.LY_IMPAUX)).setBackgroundColor(Database.colorLightGray);

	((LinearLayout)findViewById(R.id.LinearLayout04)).setBackgroundColor(Database.colorMidGray);
	((LinearLayout)findViewById(R.id.LinearLayout06)).setBackgroundColor(Database.colorMidGray);

	((LinearLayout)findViewById(R.id.LY_SEGUNDA_IMPRESORA)).setBackgroundColor(Database.colorMidGray);
	
	TV_TIPO_IMPRESION.setText("ZONA");

	// Must follow the list creation above, since it adds dialogs to both lists.
	loadPrinterSlots();
	((LinearLayout)findViewById(R.id.LY_SEGUNDA_IMPRESORA)).setVisibility(View.GONE);
}

/**
 * Updates a given family
 */
final void saveFamily (@SuppressWarnings("unused") String filePath)
{
	try
	{
		String description=descriptionField.getText().toString();
		String imagen= imageField.getText().toString();	
		// Both image paths are converted with AppUtils.toStoredPath, the inverse of the
		// resolvePath used when loading.
		String imagen_cat= AppUtils.toStoredPath(imageCatField.getText().toString());
		String imagen2=AppUtils.toStoredPath(imagen);		
		// deldia is "0" followed by "6" when the first catalog box is unchecked and "7" when the
		// second is. For example, both unchecked gives "067", which loadFamily reads back as both
		// unchecked.
		String deldia="0".replace("6", "");
		if (!catalogCheck.isChecked())			
			deldia+="6";
		
		deldia = deldia.replace("7", "");
		if (!catalogCheck1.isChecked())			
			deldia+="7";
	
		String oculta;
		if (ocultaCheck.isChecked())
			oculta="1";
		else
			oculta="0";
		
		// The parent id is found by matching the spinner's selected name against familyRows names.
		// When names repeat, the last match wins; with no match the family is saved with an empty
		// SUB.
		String familia = "";
		for (int i=0; i < familyRows.length; i++)
		{
			if (familySpinner.getSelectedItem().toString().equals(familyRows[i][1]))
					familia = familyRows[i][0];
		}
		
		// Empty order or code fields are replaced with "0" on screen before they are read into the
		// SQL below.
		if (AppUtils.nullToEmpty(orderField.getText().toString()).equals(""))
			orderField.setText("0");		
		if (AppUtils.nullToEmpty(codeField.getText().toString()).equals(""))
			codeField.setText("0");
		
		Database db3 = pendientes.db;
		// Text values pass through SqlUtils.quoteString; COLORFPDA has commas turned into dots
		// before it is stored.
		Database.executeUpdate("UPDATE fa011997 set"
				+ " OBSERVA=" + SqlUtils.quoteString(detailField.getText().toString())
			+",NOMBRE="+SqlUtils.quoteString(descriptionField.getText().toString())+""
			+",IMAGEN="+SqlUtils.quoteString(imagen2)+",IMAGEN_CAT="+SqlUtils.quoteString(imagen_cat)
			+",SUB="+SqlUtils.quoteString(familia)
			+",DELDIA="+SqlUtils.quoteString(deldia)
			+",USUAL="+SqlUtils.quoteString(usualField.getText().toString())+",COLORLETRAS="+SqlUtils.quoteString(colorField.getText().toString())
			+",COLORFPDA="+SqlUtils.quoteString(colorFField.getText().toString().replace(",", "."))+",CODIGO="+SqlUtils.quoteString(codeField.getText().toString())
			+" WHERE ID='"+familyId+"'");

		// Mirrors the updated row into the local SQLite copy of fa011997.
		Database.copyQueryToSqlite("SELECT * FROM fa011997 WHERE id = "+familyId, "fa011997", true);
		
		Database db2 = pendientes.db;
		ParameterValue Puesto = AppParamDefinitions.useFamiliesOfPosNumber;
		// Looks for a per-position row for this family, the configured position and the sale
		// point. If one exists it is updated; otherwise one is created with REPLACE INTO. Hidden
		// flag and order live only in that row.
		ResultSet resultSet = Database.query("SELECT id from fam_puestos where ID_PUESTO='"+Puesto.getValue()+"' and ID_FAM='"+familyId+"' and puntoventa='"+pendientes.puntoVenta+"'");
		
		if (resultSet.next()){
		Database db = pendientes.db;
		Database.executeUpdate("UPDATE fam_puestos set OCULTA='"+oculta+"',ID_PUESTO='"+Puesto.getValue()+"',ID_FAM='"+familyId+"',puntoventa='"+pendientes.puntoVenta+"',ORDEN="+SqlUtils.quoteString(orderField.getText().toString())+" where ID_PUESTO='"+Puesto.getValue()+"' and ID_FAM='"+familyId+"' and puntoventa='"+pendientes.puntoVenta+"'");
		}else {
			Database db = pendientes.db;
			Database.executeUpdate("REPLACE INTO fam_puestos set OCULTA='"+oculta+"',ID_PUESTO='"+Puesto.getValue()+"',ID_FAM='"+familyId+"',puntoventa='"+pendientes.puntoVenta+"',ORDEN="+SqlUtils.quoteString(orderField.getText().toString()));
		}

		// Refreshes the local snapshot of fam_puestos after the write.
		AppUtils.refreshTableSnapshot("fam_puestos", "SELECT * FROM fam_puestos", true, true);

		if (AppFlags.auxiliaryEnabled) {
			// Printer assignments are replaced wholesale: all impaux rows of the family are
			// deleted and one row is inserted per slot that has a primary or secondary choice.
			Database.executeUpdate("delete from impaux where ID_FAM =" + familyId);
	    
			// Bounded by the shorter list. Index i takes its PUESTO from label TV_I(i+1), matching
			// the order used in loadPrinterSlots.
			for (int i=0; i < primaryPrinters.size() && i < secondaryPrinters.size(); ++i) {
				String primary = primaryPrinters.get(i).selectedKeysText();
				String secondary = secondaryPrinters.get(i).selectedKeysText();
				if (!primary.isEmpty() || !secondary.isEmpty()) {
					// Dots in the key text become commas, so "2.5" is stored as "2,5", the comma
					// list that FIND_IN_SET reads in loadPrinterSlots.
					Database.executeUpdate("insert into impaux (PUESTO, ID_FAM, IMP, IMP2) values (" +
							"'" + 
							((TextView) findViewById(getResources().getIdentifier("TV_I" + 
							(i+1), "id", getPackageName()))).getText().toString() +
							"', '" +
							familyId +
							"', '" +
							primary.replace(".", ",") +
							"', '" +
							secondary.replace(".", ",").replace("\r", "") +
							"')");
				}
			}
		}
	}
	catch (Exception e)
	{
		errorMessage = "Error asas "+e.toString();

		Logger2.log(errorMessage);
	}
}

/**
 * Creates a new family
 */
final void createFamily (@SuppressWarnings("unused") String filePath)
{
	try
	{
	    String	idPostgres="";
		String id="";

		// With auto-increment ids, the id column is left out and familyId is whatever
		// Database.insert returns. Otherwise Database.nextId supplies the id, which is written
		// explicitly and then copied into familyId, replacing the insert's return value.
		if (pendientes.autoIncrementIds)
        {
        }
		else {
			// sin ids autogenerados se calcula el siguiente id
			String latestId = Database.nextId("id","fa011997");
			// The trailing commas let these strings be prefixed directly to the column list and
			// value list.
			idPostgres = "id" + ",";
			id = latestId + ",";
		}
		Database db = pendientes.db;
		// The new row starts with an empty name, not hidden, code '0', empty notes and catalog
		// image, and AppUtils.defaultColor() as COLORFPDA.
		familyId= Database.insert("INSERT INTO fa011997 ("+idPostgres+"NOMBRE, OCULTA, CODIGO, OBSERVA, IMAGEN_CAT,COLORFPDA) "
					+" values ("+id+"'',0,'0','','',"+AppUtils.defaultColor()+")");

		if (!pendientes.autoIncrementIds)
        {
    	    // For example, id "42," becomes "42".
    	    familyId=id.replace(",", "");
        }

		// The row is mirrored to SQLite and loaded into the form before the spinner position is
		// searched, because the search reads familyIdField.
		Database.copyQueryToSqlite("SELECT * FROM fa011997 WHERE id = "+familyId, "fa011997", true);
		loadFamily();

		// pos stays 0, the "NINGUNA" placeholder, when the parent id matches no familyRows id.
		int pos = 0;
    	// Seek position of created family.
    	if(familyRows!=null)
		{
			for (int i=0; i < familyRows.length-1; i++)
			{
				if(familyIdField.getText().toString().equals(familyRows[i][0]))
						pos = i;
			}
		}
    	familySpinner.setSelection(pos);
	}
	catch(Exception e)
	{
		errorMessage = "Error nuevo"+e.toString();

		Logger2.log(errorMessage);
	}
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data)
{
  // Request 100 comes from the main image button's ACTION_GET_CONTENT intent, 1001 from the
  // catalog image chooser. In both cases the chosen Uri is turned into a path, stored in its
  // stored form and previewed by decoding that path.
  if(requestCode == 100)
  {
    if(resultCode == RESULT_OK)
    {
      // A null intent or a Uri that cannot be resolved ends in the catch and is only logged.
      try {
    	    String rutaimagen=FileChooser.getPathFromUri(this, data.getData());
    	    Bitmap bitmap = BitmapFactory.decodeFile(rutaimagen);
    	    imageField.setText(AppUtils.toStoredPath(rutaimagen));
    		imageView.setImageBitmap(bitmap);
		} catch (Exception e) {
			errorMessage=e.toString();
			Logger2.log("ERROR: POSIBLEMENTE EL EXPLORADOR USADO NO SEA VÁLIDO "+errorMessage );
		}
    }
  }
  // The category image (FamiliasAddClickListener3).
  if(requestCode == 1001 && resultCode == RESULT_OK)
  {
      try {
    	    String rutaimagen=FileChooser.getPathFromUri(this, data.getData());
    	    imageCatField.setText(AppUtils.toStoredPath(rutaimagen));
    		imageCatView.setImageBitmap(BitmapFactory.decodeFile(rutaimagen));
		} catch (Exception e) {
			errorMessage=e.toString();
			Logger2.log("ERROR: POSIBLEMENTE EL EXPLORADOR USADO NO SEA VÁLIDO "+errorMessage );
		}
  }
}


@SuppressWarnings("unchecked")
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate (savedInstanceState);
    AppUtils.initActivity(this);
    setContentView(R.layout.ffamilias);
    // The launching intent must carry "id_fam"; the value "0" means a new family is created here.
    familyId=getIntent().getExtras().getString("id_fam");

 	if(pendientes.deviceModel.contains("3nod-AJS")){
 		((LinearLayout) findViewById(R.id.LinearLayout02)).setLayoutParams(new FrameLayout.LayoutParams(pendientes.screenWidth,pendientes.screenHeight));
 	}
    
    familyIdField = (EditText) findViewById(R.id.ET_IDFAMILIA);
    descriptionField = (EditText) findViewById(R.id.ET_DESCRIPCION);
    orderField = (EditText) findViewById(R.id.ET_ORDEN);
    codeField = (EditText) findViewById(R.id.ET_ORDENfa);
    usualField = (EditText) findViewById(R.id.ET_USUAL);
    imageView= (ImageView) findViewById(R.id.imageView1);
    imageField= (EditText) findViewById(R.id.ET_IMAGEN);
    colorField= (EditText) findViewById(R.id.ET_COLOR);
    colorFField= (EditText) findViewById(R.id.ET_COLORF);
    idView= (TextView) findViewById(R.id.TV_ID);
    familySpinner= (Spinner) findViewById(R.id.SP_FAMILIA);
    ocultaCheck = (CheckBox)findViewById(R.id.check_oculta);
    imageCatField= (EditText) findViewById(R.id.et_imagen_cat);
    imageCatView= (ImageView) findViewById(R.id.img_imagen_cat);
    detailField= (EditText) findViewById(R.id.ET_DETALLE);
    catalogCheck = (CheckBox)findViewById(R.id.CHK_CATALOGO);
    catalogCheck1 = (CheckBox)findViewById(R.id.CHK_CATALOGO1);
    textColorSpinner = (Spinner)findViewById(R.id.SP_colortexto);
    
    // An existing family is loaded before the list. For a new one the list is built first because
    // createFamily searches familyRows.
    if(!familyId.equals("0"))
    {
    	loadFamily(); 
    }
    
    loadFamilyList();
    
    if(familyId.equals("0"))
    { 
	 	createFamily(getIntent().getExtras().getString("familia")); 
    }

 	// Entries are added in familyRows order, so posi is the index of the row whose id equals the
 	// parent field, or 0 when none does.
 	familyAdapter = new ArrayAdapter (this, android.R.layout.simple_spinner_item);
    familyAdapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
    familySpinner.setAdapter (familyAdapter);
      
    int posi = 0;
	if(familyRows!=null)
	{
		for (int i=0; i < familyRows.length; i++)
		{
			familyAdapter.add(familyRows[i][1]);
			if(familyIdField.getText().toString().equals(familyRows[i][0]))
					posi = i;
		}
	}
    familySpinner.setSelection(posi);
    
    // Three button sizes are used: standard, one eighth wider for save, and one fifth shorter for
    // image and color buttons. For example, width 80 gives a save width of 90, and height 50 gives
    // the shorter height 40.
    LinearLayout.LayoutParams layoutParamsBotones = new LinearLayout.LayoutParams (
            (int) Math.round (ScreenMetrics.buttonWidth),(int) Math.round (ScreenMetrics.headerHeight));
    layoutParamsBotones.setMargins(pendientes.buttonMargin/2,pendientes.buttonMargin/2,pendientes.buttonMargin/2,pendientes.buttonMargin/2);
    
    LinearLayout.LayoutParams layoutParamsBotones2 = new LinearLayout.LayoutParams (
            (int) Math.round (ScreenMetrics.buttonWidth)+((int) Math.round (ScreenMetrics.buttonWidth)/8),(int) Math.round (ScreenMetrics.headerHeight));
    layoutParamsBotones2.setMargins(pendientes.buttonMargin/2,pendientes.buttonMargin/2,pendientes.buttonMargin/2,pendientes.buttonMargin/2);
    
    
    LinearLayout.LayoutParams layoutParamsBotones3 = new LinearLayout.LayoutParams (
            (int) Math.round (ScreenMetrics.buttonWidth),(int) Math.round (ScreenMetrics.headerHeight)-((int) Math.round (ScreenMetrics.headerHeight)/5));
    layoutParamsBotones3.setMargins(pendientes.buttonMargin/2,pendientes.buttonMargin/2,pendientes.buttonMargin/2,pendientes.buttonMargin/2);
    imageCatButton= (Button) findViewById(R.id.bt_imagen_cat);
    imageCatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) Math.round (ScreenMetrics.baseFontSize));
    imageCatButton.setLayoutParams(layoutParamsBotones3);
    imageCatButton.setOnClickListener(new FamiliasAddClickListener3(this));

    colorButton= (Button) findViewById(R.id.button_color);
    colorButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) Math.round (ScreenMetrics.baseFontSize));
    colorButton.setLayoutParams(layoutParamsBotones3);
    colorButton.setOnClickListener(v -> new ColorPickerDialog(this, new ColorCallback2(this)).show());

    colorFButton= (Button) findViewById(R.id.BT_COLORF);
    colorFButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) Math.round (ScreenMetrics.baseFontSize));
    colorFButton.setLayoutParams(layoutParamsBotones3);
    colorFButton.setOnClickListener(new FamiliasAddClickListener2(this));
    
    deleteButton = (Button) findViewById(R.id.Button_borrar);
    deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) Math.round (ScreenMetrics.baseFontSize));
    deleteButton.setLayoutParams(layoutParamsBotones);
    deleteButton.setOnClickListener(new FamiliasDeleteListener(this));
    
    closeButton= (Button) findViewById(R.id.button_cerrar);
    closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) Math.round (ScreenMetrics.baseFontSize));
    closeButton.setLayoutParams(layoutParamsBotones);
    closeButton.setOnClickListener(new FamiliasResultListener(this));
    
    saveButton= (Button) findViewById(R.id.button_guardar);
    saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) Math.round (ScreenMetrics.baseFontSize)-2);
    saveButton.setLayoutParams(layoutParamsBotones2);
    saveButton.setOnClickListener(new FamilyBackClickListener(this));
    
    newButton= (Button) findViewById(R.id.button_nuevo);
    newButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) Math.round (ScreenMetrics.baseFontSize));
    newButton.setLayoutParams(layoutParamsBotones);
    newButton.setOnClickListener(new FamiliasClickListener2(this));
    
    imageButton= (Button) findViewById(R.id.button_imagen);
    imageButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) Math.round (ScreenMetrics.baseFontSize));
    imageButton.setLayoutParams(layoutParamsBotones3);
    // Launches the image picker with request code 100, handled in onActivityResult.
    imageButton.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 100));
    
    // The first child of the content frame is the inflated layout root, which AppUtils.styleTree
    // styles recursively.
    ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
	AppUtils.styleTree(root, true);
	
	imageCatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) Math.round(ScreenMetrics.baseFontSize));
	
	imageCatButton.setBackgroundDrawable(ButtonDrawables
			.createFitDrawable(
					AppParamDefinitions.secondaryColor.getInt(), 
					AppParamDefinitions.mainTextColor.getInt(),
					null, null));
	imageButton.setBackgroundDrawable(ButtonDrawables
			.createFitDrawable(
					AppParamDefinitions.secondaryColor.getInt(), 
					AppParamDefinitions.mainTextColor.getInt(),
					null, null));
	colorButton.setBackgroundDrawable(ButtonDrawables
			.createFitDrawable(
					AppParamDefinitions.secondaryColor.getInt(), 
					AppParamDefinitions.mainTextColor.getInt(),
					null, null));
	colorFButton.setBackgroundDrawable(ButtonDrawables
			.createFitDrawable(
					AppParamDefinitions.secondaryColor.getInt(), 
					AppParamDefinitions.mainTextColor.getInt(),
					null, null));
	
    
 
	// Several of these secondaryColor and mainColor settings are overwritten further down by the
	// gray palette, which runs later; LinearLayout02 and ly_inferior end up gray.
	AppUtils.setBackgroundColor((LinearLayout)findViewById(R.id.LinearLayout02), AppParamDefinitions.secondaryColor.getInt());
	((LinearLayout)findViewById(R.id.ly_inferior)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
	
	((TextView)findViewById(R.id.TextView01)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
	
	saveButton.setTextColor(Color.WHITE);
	deleteButton.setTextColor(Color.WHITE);
	
	idView.setTextColor(Color.BLACK);
	idView.setBackgroundColor(Color.WHITE);
	
	// When Database.hasFeature is set, the usual field, its labels and both catalog boxes are
	// hidden.
	if (Database.hasFeature)
	{
		((LinearLayout)findViewById(R.id.LinearLayout03)).setVisibility(View.GONE);
		((TextView)findViewById(R.id.textView112)).setVisibility(View.GONE);
		((EditText)findViewById(R.id.ET_USUAL)).setVisibility(View.GONE);
		catalogCheck.setVisibility(View.GONE);
		catalogCheck1.setVisibility(View.GONE);
	}
	
	//pintar colores y textos en formulario
	AppUtils.setBackgroundColor((LinearLayout)findViewById(R.id.LinearLayout02), Database.colorLightGray);
	((LinearLayout)findViewById(R.id.LinearLayout22)).setBackgroundColor(Database.colorLightGray);
	AppUtils.setBackgroundColor((LinearLayout)findViewById(R.id.LinearLayout22), Database.colorLightGray);
	((LinearLayout)findViewById(R.id.ly_inferior)).setBackgroundColor(Database.colorMidGray);
	((TextView)findViewById(R.id.TextView01)).setTextColor(Database.colorTextGray);
	AppUtils.styleTree(root , true, Database.colorMidGray,  Database.colorBorderGray);
	// Button type values listed here give save and delete their fixed colors from resources.
	if(AppUtils.inList("1,2,3,4,6,11,10",AppParamDefinitions.buttonType.getValue())){
		saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonGuardar), Color.WHITE, null, null));
		deleteButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonBorrar), Color.WHITE, null, null));
		deleteButton.setTextColor(Color.WHITE);	
		saveButton.setTextColor(Color.WHITE);
	}
	
	// Read-only mode disables editing fields, image and color pickers, the parent spinner and the
	// delete and new buttons.
	if (pendientes.readOnly) {
		descriptionField.setEnabled(false);
		codeField.setEnabled(false);
		usualField.setEnabled(false);
		imageField.setEnabled(false);
		colorField.setEnabled(false);	
		colorFField.setEnabled(false);	
		familySpinner.setEnabled(false);
		imageCatField.setEnabled(false);
		catalogCheck.setEnabled(false);
		catalogCheck1.setEnabled(false);
		detailField.setEnabled(false);
		imageButton.setEnabled(false);
		colorButton.setEnabled(false);
		colorFButton.setEnabled(false);
		colorFField.setEnabled(false);
		colorField.setEnabled(false);	
		imageField.setEnabled(false);
		imageCatButton.setEnabled(false);
		deleteButton.setEnabled(false);
		newButton.setEnabled(false);
	}


    // Restriction codes are matched as substrings of userRestrictions; INVISIBLE keeps the
    // button's space in the layout.
    if (AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOBORRARFAMILIAS")) {
    	deleteButton.setVisibility(Button.INVISIBLE);
    }
    if (AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOMODIFICARFAMILIAS")) {
    	saveButton.setVisibility(Button.INVISIBLE);
    }
    
    if (AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOCREARFAMILIAS")) {
    	newButton.setVisibility(Button.INVISIBLE);
    }
    
  //pintar colores y textos en formulario
  	AppUtils.colorView((TextView)findViewById(R.id.TextView01), Database.colorMidGray+"");
  	AppUtils.colorView((LinearLayout)findViewById(R.id.ly_inferior), Database.colorMidGray+"");
  	((LinearLayout)findViewById(R.id.ly_inferior)).setBackgroundColor(Database.colorMidGray);
  	((LinearLayout)findViewById(R.id.LinearLayout05g)).setBackgroundColor(Database.colorMidGray);
  	
  	// Auxiliary mode swaps the text-color edit box for a spinner bound to colorField. It also
  	// hides the image area unless allowPossmartImages is editable and, at the end, builds the
  	// printer slots.
  	boolean auxiliaryEnabled=  AppFlags.auxiliaryEnabled;
	if (auxiliaryEnabled) {
  	newButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.blanco), Color.BLACK, null, null));
	saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_loomis), Color.WHITE, null, null));
	deleteButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_loomis), Color.WHITE, null, null));

	textColorSpinner.setVisibility(View.VISIBLE);
	colorField.setVisibility(View.GONE);
	colorButton.setVisibility(View.GONE); 
	  	
	if (!AppParamDefinitions.allowPossmartImages.isEditable()) {
		findViewById(R.id.View_imagen).setVisibility(View.GONE);
	}
	AppUtils.setupColorSpinner(this, textColorSpinner, colorField);
	}
	
	// Runs after the auxiliary colors, so these button colors win when both modes are on.
	if(pendientes.easyposMode){
		newButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.blanco), Color.BLACK, null, null));
		saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_easypos), Color.WHITE, null, null));
		deleteButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_easypos), Color.WHITE, null, null));
	}
	
	// In simulated mode the auxiliary printer section is made visible.
	if (Database.isSimulated){
		findViewById(R.id.tv_auxiliares).setVisibility(View.VISIBLE);
		findViewById(R.id.LY_IMPAUX).setVisibility(View.VISIBLE);
	}
	// Runs last, after createFamily, because the printer queries embed the final familyId.
	if (auxiliaryEnabled){
		initViews();
	}
}

public void showConfirmDialog(String title, CharSequence message){
  AlertDialog.Builder builder = new AlertDialog.Builder(this);        
  // Not cancelable, so the dialog closes only through its buttons; "SI" hands the deletion to
  // DeleteFamiliaClickListener.
  builder.setCancelable(false); 
  if (title != null) builder.setTitle(title);
  builder.setMessage(message);     
  builder.setPositiveButton("SI", new DeleteFamiliaClickListener(this));
  builder.setNegativeButton("NO", new ConfirmNoListener2(this));
  builder.setNegativeButton("NO", null);
  builder.show();
} 
}
