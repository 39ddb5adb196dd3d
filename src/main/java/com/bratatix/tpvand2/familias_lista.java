/*
 * Lists product families from table fa011997 and lets the user search them by name, change the
 * sort order, create a family and print the list. onCreate styles the layout, wires the buttons
 * and then calls cargarFamilias, which rebuilds the filas rows and notifies the list adapter.
 * nuevaFamilia inserts a blank row and opens the familias editor, and onActivityResult reloads the
 * list when any started activity returns. The sort menu sets ordenCampo, which goes into every
 * query, and imprimirListado prints from the filas rows that are already loaded.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.dialogs2.MenuItemListener;
import app.dialogs2.OptionsMenuDialog;

import app.migration.ViewStyler;

import app.drawable.ButtonDrawables;

import app.model.AppParamDefinitions;

public class familias_lista extends Activity{

	/**
	 * Holds the text of the last exception caught by cargarFamilias or nuevaFamilia; it is only
	 * logged.
	 */
	private String mensajeError;

	/**
	 * Replaced by a new instance on each onCreate; the queries in this class go through static
	 * Database methods instead.
	 */
	private static Database database;
	
	private Button botonSalir;
	private Button botonImprimir;
	private Button botonNueva;
	private Button botonDetalle;
	private Button botonBuscar;
	private EditText campoBuscar;
	private ListView lista;
	/**
	 * Rows for display and printing; cargarFamilias replaces the array with one that has a row per
	 * record, holding ID in column 2, SUB in column 3 and the trimmed NOMBRE in column 4, while
	 * columns 0 and 1 are fixed to "0" and "".
	 */
	String [][] filas= new String[0][22];
	String estado = "N";
	/**
	 * Column name placed after ORDER BY in every query; seleccionarOrden sets it only to NOMBRE or
	 * ID.
	 */
	private String ordenCampo = "NOMBRE";
	/**
	 * These colors are static and filled in onCreate from Database values, so all instances share
	 * them.
	 */
	private static int colorEncabezado;
	private static int colorFondo;
	private static int colorLista;
	private static int tamanoTexto;
	private static int colorTexto;
	private static int colorSecundario;

	/**
	 * Rebuilds filas from every fa011997 row whose ID is not 0, filtered by a substring match on
	 * the search text and sorted by ordenCampo, and then refreshes the list. If an exception
	 * occurs it is logged; filas then stays as it was, or stays partly filled if the failure
	 * happens while copying rows.
	 */
	final void cargarFamilias(String xid_local,String accion){
		ResultSet rs=null;
		
		try {
			String texto = campoBuscar.getText().toString(); 
			
			// Single quotes are doubled so that the text stays inside the SQL literal; for
			// example, typing pan produces NOMBRE LIKE '%pan%'.
			if (!texto.equals("")) {
				rs = Database.query("SELECT * from fa011997 where " + "ID<>0" + " AND (NOMBRE LIKE '%"+texto.replace("'", "''")+"%') " + "ORDER BY " + ordenCampo);
			}else if (texto.equals("")) {
				rs = Database.query("SELECT * from fa011997 where " + "ID<>0" + " ORDER BY " + ordenCampo);
			}
			// Searching for the literal xxxxx runs the query and then clears the field.
			if (texto.equals("xxxxx")) {
				campoBuscar.setText("");
			}
			// Rows are counted first to size the array, and the result set is rewound with
			// beforeFirst before the second read, so the query must return a scrollable result
			// set.
			int numRegistros = 0;
			while(rs.next()) numRegistros++;
			filas = new String [numRegistros][21];
			Integer contador = 0;
			rs.beforeFirst();
			while(rs.next()) {
				filas[contador][0]="0";
				filas[contador][1]="";
				filas[contador][2]=rs.getString("ID"); //identificador
				filas[contador][3]=rs.getString("SUB");//subfamilia
				// A null NOMBRE becomes an empty string, so the trim here and the later printing
				// never receive null.
				if (rs.getString("NOMBRE")!=null){	
					filas[contador][4]=rs.getString("NOMBRE").trim();//nombre
				}else{
					filas[contador][4]="";
				}
				contador++;
			}
			rs.close();
			((BaseAdapter)lista.getAdapter()).notifyDataSetChanged();
			
		} catch (Exception e) {
			mensajeError = e.toString();
			Logger2.log("3334cdd " + mensajeError);
		}
	}
	
	/**
	 * Inserts a family with an empty name, OCULTA 0, CODIGO '0' and the default color, reloads the
	 * list, and opens familias with the new id in the id_fam extra. When
	 * pendientes.autoIncrementIds is false, the id comes from Database.nextId, is written
	 * explicitly, and replaces whatever insertRecord returns.
	 */
	final void nuevaFamilia() {		
		try {			
			String id = "";
			String campos = "";
			
			if (!pendientes.autoIncrementIds){
				id = Database.nextId("id", "fa011997");
				// The trailing commas join the id column and its value to the fixed lists; for
				// example, nextId "15" gives values (15,'',0,'0','','',color). Both stay empty
				// when the database assigns the id.
				campos = "id"+",";
				id = id+",";
			}
			
			String sql = "INSERT " +
					"INTO fa011997 (" + 
					campos + 
					"NOMBRE" + ", " + 
					"OCULTA" + ", " + 
					"CODIGO" + ", " +						
					"OBSERVA" + ", " +
					"IMAGEN_CAT" + ", " +
					"COLORFPDA"+
					")  values " +
					"(" + 
					id + 
					"'" + "" + "',"+ 
					"0," +
					"'" + "0" + "',"+ 
					"'" + "" + "'," + 
					"'" +""+ "'," +
					AppUtils.defaultColor()+
					")";
			Database tr = null;
			tr = pendientes.db;
			String idCliente = Database.insertRecord(sql);
			if (!pendientes.autoIncrementIds){
				// Removes the comma added above, so "15," becomes "15".
				idCliente = id.replace(",", "");
			}
			
			cargarFamilias("","");
            Intent intent = new Intent(familias_lista.this,familias.class);
            intent.putExtra("id_fam", idCliente);
            startActivityForResult(intent, 0);
		} catch (Exception e) {
			mensajeError = "Error nuevo"+e.toString();
			Logger2.log(mensajeError);
		}
	}
	 /**
	  * Reloads the list for every request and result code, so leaving the editor without saving
	  * also refreshes it.
	  */
	 @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) 
     {
             cargarFamilias("","");
     }
	
	/**
	 * Prints a title with the current date, a heading, one line per loaded row with its name and
	 * subfamily, and a record count, using the printer codes and width held in AppUtils. Because
	 * it prints filas as loaded, the current search filter and sort order apply. cabecerasTiempos
	 * is not read, and any exception ends printing without a message.
	 */
	final void imprimirListado(String cabecerasTiempos){
		try {	
			String estado = "";
			DecimalFormat formato1 = new DecimalFormat("0.00");
			DateFormat formatoFecha;
			formatoFecha = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
			
			// A true result from beginPrint stops the listing before any code is sent.
			if (AppUtils.beginPrint(true)) return;
		
			String xtitulo = "";
			String xsistema = AppUtils.initCode;
			String xempresa = AppUtils.resetCode;
			String xalineacionLogo = AppUtils.centerCode;
			
			xtitulo = "LISTADO DE FAMILIAS";
			
			
			AppUtils.sendCode(xsistema);
			AppUtils.sendCode(xempresa);
			AppUtils.sendCode(xalineacionLogo);
			
			AppUtils.printLine(AppUtils.alignment,estado);
			
			// AppUtils.alignment is shared static state, so the value set here stays in effect
			// after this listing.
			if (AppUtils.centerCode.equals("")){
				AppUtils.alignment = "CENTRO";	
			}else{
				AppUtils.alignment = "";
			}
			AppUtils.setSection("XNOMBRE");
			AppUtils.printLine(AppUtils.alignment,xtitulo);
			
			AppUtils.setSection("XDETALLE");
			AppUtils.printLine(AppUtils.alignment,"");
			Date d = new Date(); 
	
			AppUtils.printLine(AppUtils.alignment,"A FECHA: "+formatoFecha.format(d));
			
			AppUtils.sendCode(AppUtils.headerCode);
			if (AppUtils.headerCode.equals("")){
				AppUtils.alignment = "IZQUIERDA";	
			}else{
				AppUtils.alignment = "";
			}
			
			AppUtils.printLine(AppUtils.alignment,"");
			
			Integer xancho = 7;
			// With printWidth 32, xformato is 24, so names are padded to 24 and cut at 25
			// characters, and the 7-wide subfamily column ends each row at 32 characters.
			Integer xformato = AppUtils.printWidth - xancho - 1;
			String patron1 = "%-"+xformato+"s";
			String patron2 = "%"+xancho.toString()+"s";			
			String xarticulo = String.format(patron1, "NOMBRE");
			String xcantidad = String.format(patron2, "SUBF.");
			String xpreciolinea = String.format(patron2, "");
			String xprecio= String.format(patron2, "");
			String xdto= String.format(patron2, "");
			String xpr = String.format(patron2, "");
			String xdetalle = xarticulo+" "+xcantidad+xpreciolinea+xprecio+xdto+xpr;
			AppUtils.setSection("XDETALLE");
			AppUtils.alignment = "IZQUIERDA";
			
			AppUtils.sendCode(AppUtils.headerCode);
			AppUtils.printLine(AppUtils.alignment,xdetalle);			
			
			
			AppUtils.sendCode(AppUtils.detailCode);
			for (int t = 0; t < filas.length; t++) {
				try {
					String xcantidadA = String.format(patron2, filas[t][3]);
					String xdetalleA = filas[t][4];
					String xarticuloA = String.format(patron1,xdetalleA);
					if (xarticuloA.length()>xformato+1){
						xarticuloA = xarticuloA.substring(0,xformato+1);
					}
					
					AppUtils.printLine(AppUtils.alignment,xarticuloA+""+xcantidadA+"");
					
					// el resto del nombre que no cabe se imprime en otra linea
					if (xdetalleA.length()>xformato){
						// The overflow starts at xformato+1, matching the cut above. With xformato
						// 24, a 30-character name prints 25 characters and then the last 5,
						// trimmed. A name of exactly 25 characters leaves an empty rest, which is
						// skipped.
						String trozo = xdetalleA.substring(xformato+1,xdetalleA.length());
						if (trozo.length()>0){
							AppUtils.printLine(AppUtils.alignment,trozo.trim());
						}
					}
				} catch (Exception e) {			
					// A row that fails to format is skipped, and the loop continues with the next
					// row.
					e.toString();	
				}
			}
			AppUtils.printLine(AppUtils.alignment,"");
			

			AppUtils.setSection("XDATOSCOMUNES");
			
			AppUtils.sendCode(AppUtils.footerCode);
			// The count is the number of rows loaded, which reflects the current search filter.
			AppUtils.printLine(AppUtils.alignment,"NUMERO DE REGISTROS: " + filas.length);
			AppUtils.printLine(AppUtils.alignment,"");
			
			AppUtils.printLine(AppUtils.alignment,"");			
			
			AppUtils.endPrint(Database.printerStatus);
			AppUtils.sendDocument(Database.printerStatus);
			
			
		} catch (Exception x) {
			x.toString();
		}
	}

	/**
	 * Callback for the sort menu: item 1 sorts by NOMBRE and item 2 by ID, and each reloads the
	 * list. Any other id changes nothing but still returns true as handled.
	 */
	public boolean seleccionarOrden(MenuItem item) {
		switch(item.getItemId()){
		case 1:
			ordenCampo="NOMBRE";
			cargarFamilias("","");
			return true;
		case 2:
			ordenCampo="ID";
			cargarFamilias("","");
			return true;
		}
		return true;
	}

	/**
	 * The item ids 1 and 2 must match the cases in seleccionarOrden, because the method reference
	 * sends the chosen item there.
	 */
	public void mostrarMenuOrden() {
		OptionsMenuDialog s = new OptionsMenuDialog(this,(MenuItemListener) this::seleccionarOrden);
		s.agregarOpcion(0,1, 0, "Orden Nombre").icono(R.drawable.ordenalfabetico);
		s.agregarOpcion(0,2, 0, "Orden Creacion").icono(R.drawable.ordenfecha);
		s.show();
		
	};


	@Override 
    public void onCreate(Bundle savedInstanceState) {       
        // The list must have its adapter before cargarFamilias runs, because that call notifies
        // the adapter; without it, the load would fail and only be logged.
        super.onCreate(savedInstanceState);
		AppUtils.initActivity(familias_lista.this);
	    // These are static fields assigned through this, so each new instance overwrites the
	    // values for all instances.
	    this.colorEncabezado = Database.colorLightGray ;
	    this.colorFondo = Database.colorMidGray;
	    this.colorLista = Database.colorWhite;
	    this.tamanoTexto = Database.colorTextGray;
	    this.colorTexto = Database.colorBorderGray;	
	    this.colorSecundario = Database.colorBlackText;

	    setContentView(R.layout.ffamilias_lista);

	    ViewStyler.styleActivity(this);
                            						  
		database = new Database(this)	;	  
		if (estado == null) estado = "N";
		filas = AppUtils.clearTable(filas);

	    campoBuscar = (EditText) findViewById(R.id.ET_BUSCAR);
	    botonNueva =  (Button) findViewById(R.id.bt_nueva);
	    
	    lista = (ListView) findViewById(R.id.list_cuenta);
	    
        lista.setAdapter(new FamiliasAdapter(this,this));
        lista.setOnItemClickListener(new FamiliaItemClickListener(this));
    	
        botonImprimir = (Button) findViewById(R.id.BT_IMPRIMIR);
        botonImprimir.setOnClickListener(new FamiliasResetClickListener(this));	  
	    
        botonDetalle = (Button) findViewById(R.id.ButtonD);
        botonDetalle.setOnClickListener(new FamiliasListClickListener2(familias_lista.this));

	    Button menuButton = (Button) findViewById(R.id.showMenuButton);
	    menuButton.setOnClickListener(new FamiliasListClickListener(this));	 	  

        botonSalir = (Button) findViewById(R.id.Button_salir);
        botonSalir.setOnClickListener(new FinishClickListener9(familias_lista.this));

	    botonBuscar = (Button) findViewById(R.id.Button_buscar); 
        botonBuscar.setOnClickListener(new BuscarClickListener(this)); 

        
        
        botonNueva.setOnClickListener(new FamiliasRefreshClickListener2(familias_lista.this));
        
        // Text sizes are set in pixels from ScreenMetrics.baseFontSize, rounded to an integer.
        botonBuscar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize) );
        botonImprimir.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize) );
        menuButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize) );
        botonSalir.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize) );
        
    
        
        
		ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content))
				.getChildAt(0);
		AppUtils.styleTree(viewGroup, true, colorFondo, colorTexto);
		TextView rotulo1 = (TextView) findViewById(R.id.TextView01);
		rotulo1.setBackgroundColor(colorEncabezado);
		LinearLayout layoutAExpandir = (LinearLayout) findViewById(R.id.LinearLayout04);
		layoutAExpandir.setBackgroundColor(colorFondo);
		
		LinearLayout ly = (LinearLayout) findViewById(R.id.LY_ENCABEZADO_TABLA);
		ly.setBackgroundColor(colorEncabezado);
		
		viewGroup = (LinearLayout) findViewById(R.id.LY_ENCABEZADO_TABLA);
		AppUtils.styleTree(viewGroup, true, colorFondo, colorTexto);
		
	    
		// The five bar buttons share this one LayoutParams sized from ScreenMetrics; each side
		// gets half of pendientes.buttonMargin, so a margin of 10 gives 5 per side.
		LinearLayout.LayoutParams paramsBotones = new LinearLayout.LayoutParams((int)Math.round(ScreenMetrics.buttonWidth), (int)Math.round(ScreenMetrics.headerHeight));
		paramsBotones.setMargins(pendientes.buttonMargin/2, pendientes.buttonMargin/2, pendientes.buttonMargin/2, pendientes.buttonMargin/2);
		
        
        botonImprimir.setLayoutParams(paramsBotones);
        menuButton.setLayoutParams(paramsBotones);
        botonSalir.setLayoutParams(paramsBotones);
        botonBuscar.setLayoutParams(paramsBotones);
        botonNueva.setLayoutParams(paramsBotones);

        // nullToEmpty lets contains run when codigoParametros is null. NOCREARFAMILIAS hides the
        // new button with INVISIBLE, so it keeps its space in the row.
        String parametros = AppUtils.nullToEmpty(pendientes.codigoParametros);
        if (parametros.contains("NOCREARFAMILIAS")){
        	botonNueva.setVisibility(View.INVISIBLE);
        }

		cargarFamilias("","");	
		
		AppUtils.colorView(ly,""+colorEncabezado);	
		AppUtils.colorView(rotulo1,""+colorFondo);	
		AppUtils.colorView(layoutAExpandir,""+colorFondo);
		
		((LinearLayout)campoBuscar.getParent()).setBackgroundColor(Database.colorLightGray);
		AppUtils.colorView(ly,""+Database.colorMidGray);	
		AppUtils.colorView(rotulo1,""+Database.colorLightGray);	
		AppUtils.colorView(layoutAExpandir,""+Database.colorMidGray);	
		lista.setBackgroundColor(Database.colorWhite);
        lista.setCacheColorHint(Database.colorWhite);
        
        // Unless the alternative look is on, button types 1, 2, 3, 4, 6, 10 and 11 get a fitted
        // drawable in colorBotonTicket, and the search button text turns white for every type.
        if (!pendientes.aspectoAlternativo){
        	if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())){
        		botonBuscar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonTicket), Color.WHITE, null, null));
        	}
        	botonBuscar.setTextColor(Color.WHITE);
        }
        
        
        botonNueva.setPadding(3, 1, 3, 1);
		
		botonBuscar.setPadding(3, 1, 3, 1);
		
		botonImprimir.setPadding(3, 1, 3, 1);
		
		// This runs last, so when grayButtons is set, the gray drawable and black text replace the
		// search button styling above.
		if (AppFlags.grayButtons){
			botonBuscar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.gris_btn_menu_loomis), Color.BLACK, null, null));
			botonBuscar.setTextColor(Color.BLACK);
		}
		
	}

}
