/*
 * Edits the NOMBRE of one row in the invitables table, whose ID arrives as the "id_iva" extra.
 * onCreate loads the current name into the EditText through the static Database.query, and the
 * save button's InvitadorClickListener receives this activity; editarinsertardescripcionproducto
 * writes the text back with a single UPDATE through Database.executeUpdate. The rest of onCreate
 * sizes the buttons and colors the layout from Database color constants.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

import app.drawable.ButtonDrawables;

// Activity sencilla para renombrar un invitable. Permite cargar/guardar el
// nombre en la base de datos.
public class invitador extends Activity {
	
	/**
	 * Holds the text of the last exception, which is then passed to Logger2.
	 */
	private String error;
	/**
	 * ID of the invitables row being edited, taken from the "id_iva" extra.
	 */
	private String iva;
	private EditText et;
    private static Database bd;
    // color caches para este screen
    private static int colorFondo,colorFondodos ,colorAzubordes ,colorBordemedio ,colortexto  ,colorbordeazul;
	
    /**
     * Needs et and iva set first; if no row matches, the field stays empty.
     */
    private void cargareditadescr()
 	{
 	     try
 			{

 	    	 // Doubling single quotes keeps an ID such as O'1 inside the SQL literal as 'O''1'.
 	    	 String sql="SELECT * from invitables where ID='"+String.valueOf(iva).replace("'", "''")+"'";
 		   
 		   	 ResultSet cursor = Database.query(sql);	 

 	         //nos situamos en el primer registro	

 	         if(cursor.next())
 	         {
 				        //asignamos los valores del registro a variables que se mostrarán en pantalla
 	        		 et.setText(cursor.getString("NOMBRE"));
 	      
 	         }
 	         
 	         // Skipped when next() or getString throws, since the catch below only logs the
 	         // exception.
 	         cursor.close();
 			}
 			catch (Exception e) {
 			  error = e.toString();

 			  Logger2.log("3334cdd "+error);
 			}
 	}
     
  // writes edited name back to DB (only UPDATE, no create)
  final void editarinsertardescripcionproducto() {
        try {
		 		
			// Only an UPDATE is run, so an ID with no matching row changes nothing and raises no
			// error; a name such as O'Neil is written as 'O''Neil'.
			String sql="UPDATE invitables set NOMBRE='"+et.getText().toString().replace("'", "''")+"' WHERE ID='"+String.valueOf(iva).replace("'", "''")+"'";
			
			Database.executeUpdate(sql);
			
        } catch (Exception e) {
 			  error = "Error asas"+e.toString();
 			 Logger2.log(error);
 		}
    }

  @Override
  public void onCreate(Bundle savedInstanceState) { 
	        
	        
		super.onCreate(savedInstanceState);
		AppUtils.initActivity(this);

		// These fields are copied again from the Database constants on every onCreate.
		colorFondo=Database.colorLightGray;     
		
		colorFondodos=Database.colorMidGray;
		colorAzubordes=Database.colorWhite;
		colorBordemedio=Database.colorTextGray;
		colortexto=Database.colorBorderGray;
		colorbordeazul=Database.colorBlackText;
		
		AppUtils.dataChanged=true;
		setContentView(R.layout.finvitador);

		
		 Intent a = getIntent();

	     // The caller must supply extras, because getExtras() returns null when there are none and
	     // this line then throws.
	     iva = a.getExtras().getString("id_iva");

		//abrimos la base de datos:
        bd = new Database(this);

 		 et = (EditText) findViewById(R.id.ET_DESCRIPCIO);
  	     // Must come after et is found and iva is read, since the load fills et using iva.
  	     cargareditadescr();
  	     
		Button buttoncerrar = (Button ) findViewById(R.id.button_cerrar);
        buttoncerrar.setOnClickListener(v -> finish());
         
		   Button button2 = (Button) this.findViewById(R.id.button_guardar);
	       button2.setOnClickListener(new InvitadorClickListener(this));

			// Both buttons get a fixed height of headerHeight and a pixel text size of
			// baseFontSize before the shared sizing below.
			buttoncerrar.setLayoutParams(
							
										  new LinearLayout.LayoutParams(
															 LinearLayout.LayoutParams.WRAP_CONTENT,
															(int) Math.round(ScreenMetrics.headerHeight)
														));
			buttoncerrar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
			
			button2.setLayoutParams(
							
							new LinearLayout.LayoutParams(
													   LinearLayout.LayoutParams.WRAP_CONTENT,
													   (int) Math.round(ScreenMetrics.headerHeight)
												));
			button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));

    ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(
                                      android.R.id.content)).getChildAt(0);

    // Aplicamos la función de colores personalizados aquí
    AppUtils.styleTree(root, true, colorFondodos, colortexto);
			
		((TextView) findViewById(R.id.TextView01)).setBackgroundColor(colorFondodos);
			
		((LinearLayout) findViewById(R.id.ly_inferior)).setBackgroundColor(colorFondodos);

		// Uses half of pendientes.buttonMargin on each side of the bottom buttons.
		AppUtils.sizeButtons((ViewGroup) findViewById(R.id.ly_inferior), 
												(int) Math.round(ScreenMetrics.buttonWidth),
												(int) Math.round(ScreenMetrics.headerHeight),
												(int) Math.round(ScreenMetrics.baseFontSize),
												true,pendientes.buttonMargin/2,pendientes.buttonMargin/2,pendientes.buttonMargin/2,pendientes.buttonMargin/2);

		AppUtils.colorView((TextView) findViewById(R.id.TextView01), ""+colorFondodos);
		AppUtils.colorView((LinearLayout) findViewById(R.id.ly_inferior), ""+colorFondodos);
	
	
			if (AppFlags.loomis){
				button2.setBackgroundDrawable(
									ButtonDrawables.createFitDrawable(
										getResources().getColor(R.color.verde_loomis),
										Color.WHITE,
										null,
										null
								));

			button2.setTextColor(Color.WHITE);
				}
			
			
			// This check runs after the AppFlags check, so when both are set its drawable replaces
			// the earlier one.
			if (pendientes.brandedTheme)
			{
			button2.setBackgroundDrawable(
									ButtonDrawables.createFitDrawable(
										getResources().getColor(R.color.verde_easypos),
										Color.WHITE,
										null,
										null
								));

			button2.setTextColor(Color.WHITE);
			}
    }
}
