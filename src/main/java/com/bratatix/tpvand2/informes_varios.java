/*
 * Lists the miscellaneous reports in two steps. loadReportTypes reads "tipos.wnf" from the
 * "informes" folder through AppUtils.readText and fills the first list, and loadDetails reads
 * "<type>_.wnf" and fills the second list. Each non-empty line is split on ";", stored in a string
 * array and added as a map row that InformesVariosAdapter or InformesVariosAdapter2 binds by its
 * id, nombre and tipo keys. The list, close and select listeners each receive this activity.
 * openSelectedReport and loadDetails are package-visible; openSelectedReport starts informe_vario
 * with informeseleccionado and titulo.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.ParameterValue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bratatix.winex_pda3.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

// Activity que lista "informes varios". Lee las definiciones desde ficheros
// y muestra una lista de tipos de informe y detalles que el usuario
// puede seleccionar.
public class informes_varios extends Activity {

	/**
	 * Starts at -1 before any item is chosen.
	 */
	int itemselected = -1;
	// detail item clicked (id)
	int detalleseleccionado = -1;
    private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> list_detalle = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter sadapter;
	private SimpleAdapter sadapter_detalle;
    private Button cerrarsalir, aceptar;
    ListView mainListView  ;
	ListView mainListView2 ;
	TextView textoinforme ;
	/**
	 * These 1x6 arrays are only initial values; the loaders replace them with arrays sized to the
	 * file's line count, with three columns.
	 */
	String[][] elementos = new String[1][6];
	String[][] elementos_detalle = new String[1][6];
	/**
	 * While this is null or empty, openSelectedReport does nothing.
	 */
	String informeseleccionado;
	String titulo;
    
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		
	        	
		super.onCreate(savedInstanceState);
		AppUtils.initActivity(this);
		setContentView(R.layout.finformes_varios);

        if (pendientes.deviceModel.contains("3nod-AJS"))
        {
			LinearLayout cuerpo = (LinearLayout) findViewById(R.id.LinearLayout02);
			// informes.windowHeight is a static int, so it is 0 if the informes menu has never
			// received window focus.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pendientes.screenWidth, informes.windowHeight);
			cuerpo.setLayoutParams(params);
	     }
		
		textoinforme = (TextView) findViewById(R.id.TV_TEXTOINFORME);
		
        mainListView = (ListView) findViewById( R.id.listView1 );
		
		mainListView2 = (ListView) findViewById( R.id.listView2 );
		
		mainListView.setOnItemClickListener(new InformesItemClickListener(this));
		
		mainListView2.setOnItemClickListener(new ReportItemClickListener(this));
		
		// Rows only carry "id" and "nombre"; SimpleAdapter shows empty text for the missing "tipo"
		// key.
		String[] from2 = new String[] {"id","nombre","tipo"};

        // The XML defined views which the data will be bound to
        int[] to2 = new int[] {R.id.id,R.id.nombre,R.id.tipo
							};

       // Both adapters share the row layout and the key-to-view mapping, and they must exist
       // before loadReportTypes, which attaches the first one.
       sadapter = new InformesVariosAdapter(this,this, list,R.layout.filas_informesvarios,from2,to2);

        sadapter_detalle = new InformesVariosAdapter2(this,this, list_detalle,R.layout.filas_informesvarios,from2,to2);
        
        //cargamos los informes disponibles para esta tpv:
        loadReportTypes();
		
// INFORMES VARIOS: boton salir (volver a Informes)
		cerrarsalir =(Button ) findViewById(R.id.BT_SALIR);
	       cerrarsalir.setOnClickListener(new InformesVariosCloseListener(this));
		   
// INFORMES VARIOS: boton seleccionar (abrir informe elegido)
		aceptar =(Button ) findViewById(R.id.BT_SELECCIONAR);
	       aceptar.setOnClickListener(new SelectButtonListener(this));

		AppUtils.styleTree((ViewGroup) ((ViewGroup)this
                  .findViewById(android.R.id.content)).getChildAt(0), true);
		
			LinearLayout linearLayout1 = (LinearLayout)this.findViewById(R.id.LinearLayout05);
            // aplicar color secundario a la cabecera
                ParameterValue SecondColor = AppParamDefinitions.secondaryColor;
            linearLayout1.setBackgroundColor(SecondColor.getInt());

            // aplicar color secundario a los botones
            LinearLayout bodylayout = (LinearLayout)this.findViewById(R.id.ly_botones);
                    bodylayout.setBackgroundColor(SecondColor.getInt());  
            // aplicar color principal al titulo
			TextView tv_nombre = (TextView) findViewById(R.id.textView97);
			tv_nombre.setBackgroundColor(AppParamDefinitions.mainColor.getInt());
			tv_nombre.setTextColor(AppParamDefinitions.mainTextColor.getInt());

			TextView tv_numero = (TextView) findViewById(R.id.TV_TITULO);
			tv_numero.setTextColor(AppParamDefinitions.secondaryTextColor.getInt());
		
		AppUtils.styleView((LinearLayout) findViewById(R.id.LinearLayout05));
		
		AppUtils.styleView((LinearLayout) findViewById(R.id.LinearLayout01));
		
		AppUtils.styleView((LinearLayout) findViewById(R.id.LinearLayout02));

		LinearLayout ly_2 = (LinearLayout) findViewById(R.id.LinearLayout02);
            ly_2.setBackgroundColor(SecondColor.getInt());  
		
		 AppUtils.styleView(textoinforme);
		   
		 if (!pendientes.wideLayout)
		 {
		 // Only the narrow layout resizes the bottom buttons, using the width plus one fifth and 2
		 // px margins.
		 AppUtils.sizeButtons((LinearLayout) findViewById(R.id.ly_botones),
		 
											(int) Math.round(ScreenMetrics.buttonWidth)+(int) Math.round(ScreenMetrics.buttonWidth)/5,
											(int) Math.round(ScreenMetrics.headerHeight),
											(int) Math.round(ScreenMetrics.fontSizeG),
											true,
											2,2,2,2);
		 }
		 textoinforme.setTextColor(Color.BLACK);
		 		 textoinforme.setBackgroundColor(Color.WHITE);
		 
		 // The size is given in raw pixels, one pixel above the rounded fontSizeG.
		 textoinforme.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(ScreenMetrics.fontSizeG)+2L);
	}		

	private void loadReportTypes(){
		// The text is read twice: the first pass counts every line, including blank ones, to size
		// the array, and the second pass parses the lines. For example, "Ventas;5" stores
		// elementos[k] = {"Ventas","5"} and adds a row with id "5" and nombre "Ventas".
		String dato = "";
		
		try {

		Environment.getExternalStorageDirectory().toString();
		// lee el listado de tipos de informe
		dato = AppUtils.readText("informes", "tipos.wnf");
		Integer k = 0;
		String cadena = dato;
           
          // An empty file lists nothing and no adapter is attached to the first list.
          if 	((cadena.length()>0))
		  {
			  Integer l = 0;
			  InputStream is;  
				is = new ByteArrayInputStream(cadena.getBytes("UTF-8"));   
			  
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			
						while ((reader.readLine()) != null) {
							l=l+1;
						}
						elementos = new String[l][3];
	        
				is = new ByteArrayInputStream(cadena.getBytes("UTF-8"));   
				BufferedReader reader2 = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				String line2;   
			    while ((line2 = reader2.readLine()) != null) {

					if (!AppUtils.nullToEmpty(line2).equals("")){
				      // A line without ";" throws at RowData[1]. The catch shows a toast with the
				      // exception text; the rows added before it stay in the list, but the adapter
				      // is never attached.
				      String[] RowData = line2.split(";"); 
							
							elementos[k][0] = RowData[0];
							elementos[k][1] = RowData[1];
							
							HashMap<String, String> temp = new HashMap<String, String>();
							
							temp.put("id", elementos[k][1]);
							temp.put("nombre",elementos[k][0]);
							// el tipo "21" no se muestra
							if (!AppUtils.nullToEmpty(elementos[k][1]).equals("21"))
							{
								list.add(temp);
							}
							k=k+1;
					  }
				      
		           }
		  mainListView.setAdapter(sadapter);
		  }
		
		}
		catch (Exception e) {
		
		 Toast.makeText(this,"3334cdd "+e.toString(), Toast.LENGTH_LONG).show();
		}
	
	}

	final void loadDetails(String reportType){
		try {
			// The list is cleared and notified before reading, so the old details disappear even
			// if the new file is missing or unreadable.
			list_detalle.clear();
			sadapter_detalle.notifyDataSetChanged();
			Environment.getExternalStorageDirectory().toString();
			// lee el listado de detalles del tipo de informe elegido
			String dato = AppUtils.readText("informes", reportType + "_.wnf");
			Integer k = 0;
			String cadena = dato;
			if (cadena.length() > 0) {
				Integer l = 0;
				InputStream is;
				is = new ByteArrayInputStream(cadena.getBytes("UTF-8"));
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

				while ((reader.readLine()) != null) {
					l = l + 1;
				}
				elementos_detalle = new String[l][3];

				is = new ByteArrayInputStream(cadena.getBytes("UTF-8"));
				BufferedReader reader2 = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				String line2;
				while ((line2 = reader2.readLine()) != null) {
					if (!AppUtils.nullToEmpty(line2).equals("")) {
						// The field order is the reverse of the types file: the first field is the
						// id and the second is the name; the optional third field is stored only
						// in the array.
						String[] RowData = line2.split(";");

								elementos_detalle[k][0] = AppUtils.nullToEmpty(RowData[0]);
								elementos_detalle[k][1] = AppUtils.nullToEmpty(RowData[1]);
								if (RowData.length > 2){elementos_detalle[k][2] = RowData[2];}

							HashMap<String, String> temp = new HashMap<String, String>();

							temp.put("id", elementos_detalle[k][0]);
							temp.put("nombre", elementos_detalle[k][1]);

								k = k + 1;
								list_detalle.add(temp);

						}

					}
				mainListView2.setAdapter(sadapter_detalle);
			}
		} catch (Exception e) {
			sadapter_detalle.notifyDataSetChanged();
			// The catch refreshes the cleared list and shows a fixed message without the exception
			// text.
			Toast.makeText(this, "3334cdd " , Toast.LENGTH_LONG).show();
		}
	}

	final void openSelectedReport() {
		if (!AppUtils.nullToEmpty(informeseleccionado).equals("")) {
    // titulo is passed as it stands, null if nothing has set it.
    Intent activityChange = new Intent(this,informe_vario.class);
            activityChange.putExtra("informe",informeseleccionado);
			activityChange.putExtra("tituloinforme",titulo);
            startActivity(activityChange);
		}
	}
	
}
