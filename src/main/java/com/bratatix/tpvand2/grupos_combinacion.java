/*
 * Lists the combination groups stored in art_grupos_combinacion, with a delete button
 * (button_borrar), a new button and an exit button. onCreate copies shared colors from Database
 * and attaches a ColorsHolder adapter and the click listeners. It then sizes and colors the
 * buttons and loads the rows through cargarGrupos into filasGrupos, with numFilas as the row
 * count. Adding a group opens the grupo_combinacion screen, and its return through
 * onActivityResult reloads the list.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

import app.drawable.ButtonDrawables;

public class grupos_combinacion extends Activity {

	private ListView listaGrupos;
	/**
	 * Holds up to 1000 rows of 6 columns; cargarGrupos fills columns 0 to 3 of the first numFilas
	 * rows.
	 */
	String [][] filasGrupos = new String[1000][6];
	private String campoOrden="NOMBRE";
	int numFilas=0;
	/**
	 * Static and replaced on each onCreate; the color fields below are static too and are copied
	 * from Database there.
	 */
	static Database database; 
	private static int colorFondoPrincipal,colorCabecera,alturaBoton,colorTextoBoton;
	static int colorLista,colorSeleccion;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        AppUtils.initActivity(this);
	        colorFondoPrincipal=Database.colorLightGray;
			colorCabecera=Database.colorMidGray;
			colorLista=Database.colorWhite;
			alturaBoton=Database.colorTextGray;
			colorTextoBoton=Database.colorBorderGray;
			colorSeleccion=Database.colorBlackText;
		    
			setContentView(R.layout.fgrupos_combinacion);
			database=new Database(this);
			filasGrupos=AppUtils.clearTable(filasGrupos);
			listaGrupos=(ListView)findViewById(R.id.list_cuenta);
		    ColorsHolder adapter=new ColorsHolder(this,this);
		    listaGrupos.setAdapter(adapter);
            // List item clicks and the three buttons are handled by separate listener classes,
            // each given this activity.
            listaGrupos.setOnItemClickListener(new GrupoCombinacionItemClickListener(this));
            Button boton2;
            Button boton3;

           
            boton2 = (Button)findViewById(R.id.button_borrar);
            boton2.setOnClickListener(new GruposConfirmListener(this));
            boton3 = (Button)findViewById(R.id.button_nueva);
            boton3.setOnClickListener(new GruposCombinacionClickListener(this));
            
            Button sa = (Button) findViewById(R.id.Button_salir);
    		sa.setOnClickListener(new FinishClickListener6(this));
    		
          

            // Each button's height and text size come from ScreenMetrics, rounded to whole pixels.
            sa.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,(int)Math.round(ScreenMetrics.headerHeight)));
		    sa.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));
		    
		    boton2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
		    boton2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));
		    boton3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
		    boton3.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));
	         
		    ViewGroup padre=(ViewGroup)(findViewById(android.R.id.content));
    		padre=(ViewGroup)padre.getChildAt(0);
    		AppUtils.styleTree(padre,true,colorCabecera, colorTextoBoton);
    		
		    // For button types 1, 2, 3, 4, 6, 10 or 11, the delete button gets a filled drawable
		    // in colorBotonBorrar with white text. The loomis and easypos checks near the end
		    // replace it, and easypos runs last, so it wins when both are set.
		    if((AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue()))){
    			boton2.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.colorBotonBorrar),android.graphics.Color.WHITE,null,null));
    			boton2.setTextColor(android.graphics.Color.WHITE);
    		}
    		
			((LinearLayout)findViewById(R.id.LinearLayout05)).setBackgroundColor(colorCabecera);
		    ((LinearLayout)findViewById(R.id.ly_inferior)).setBackgroundColor(colorCabecera);
		 
		    ((TextView)findViewById(R.id.TextView01)).setBackgroundColor(colorCabecera);
		    listaGrupos.setBackgroundColor(colorLista);
		    listaGrupos.setCacheColorHint(colorLista);
		    
            
            
    
		
			ViewGroup grupobotones = (ViewGroup) findViewById(R.id.ly_inferior);
		    // Each side's margin is half of buttonMargin by integer division, so a margin of 9
		    // gives 4.
		    AppUtils.sizeButtons(grupobotones, (int)Math.round(ScreenMetrics.buttonWidth), (int)Math.round(ScreenMetrics.headerHeight), (int)Math.round(ScreenMetrics.baseFontSize),true, pendientes.buttonMargin/2, pendientes.buttonMargin/2,  pendientes.buttonMargin/2, pendientes.buttonMargin/2);
	        boton2.setTextColor(android.graphics.Color.WHITE);
	        // Rows load only after the adapter is attached, because cargarGrupos notifies that
	        // adapter.
	        cargarGrupos();
	        
	        if(AppFlags.loomis){
	        	boton2.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.rojo_loomis),android.graphics.Color.WHITE,null,null));
	        }
	        if(pendientes.easyposMode){boton2.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.rojo_easypos),android.graphics.Color.WHITE,null,null));}
	        
	}
	
	
	/**
	 * Reloads the table from art_grupos_combinacion and tells the list to redraw. It runs from
	 * onCreate and again after the new group screen returns.
	 */
	final void cargarGrupos()
    {
    	 filasGrupos=AppUtils.clearTable(filasGrupos);
    	Integer f=0;
    	try
		{
    		
            numFilas=0;
            // Rows with ID 0 are left out, and campoOrden is NOMBRE, so rows come sorted by name.
            ResultSet tmp = Database.query("SELECT * from art_grupos_combinacion where ID<>0 ORDER BY "+campoOrden);
            while (tmp.next()) 
            {  // Leemos los campos, columna a columna 
            	filasGrupos[f][0]=tmp.getString("ID");
            	filasGrupos[f][1]=tmp.getString("NOMBRE");
           
            	
            	
            	// Columns 2 and 3 start as "0" for every loaded row.
            	filasGrupos[f][2]="0";
            	filasGrupos[f][3]="0";
            	
            	f++;
            }
            tmp.close();
            // numFilas is set only after the loop, so an exception leaves it at 0 and skips the
            // list notification.
            numFilas=f;   
            
   
    	 ((BaseAdapter)(listaGrupos.getAdapter())).notifyDataSetChanged();
		}
		catch(Exception ex)
		{
			Logger2.log("3334cdd_my "+ex.toString());   	        
		}
	    
    }
	
	/**
	 * Shows a yes/no prompt that the back key cannot dismiss. SI runs
	 * GruposCombinacionDeleteListener, and a null title leaves the dialog untitled.
	 */
	final void mostrarConfirmacion(String titulo,CharSequence mytext) 
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		if (titulo!=null) builder.setTitle(titulo); 
		builder.setMessage(mytext);
		builder.setPositiveButton("SI",new GruposCombinacionDeleteListener(this)
        );
    	builder.setNegativeButton("NO", (dialog, which) -> dialog.cancel());
		builder.setNegativeButton("NO", null);       

		builder.show();

	}
	
	/**
	 * Starts grupo_combinacion with id 0 under request code 0, which is the code onActivityResult
	 * reloads on.
	 */
	final void abrirNuevoGrupo()
    {
       
    	
       Intent ii = new Intent(com.bratatix.tpvand2.grupos_combinacion.this,com.bratatix.tpvand2.grupo_combinacion.class);
       ii.putExtra("id_grupo_combinacion",0);
       startActivityForResult(ii, 0);
       
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The list reloads for request 0 whatever the result code, so a cancelled screen also
		// causes a reload.
		if(requestCode==0){

			cargarGrupos();


		}
	}
	
	
}
