/*
 * Activity that lists cl011997 records whose TIPO is 'EMPLEADO', with a search box, an options
 * menu and buttons to search, create and exit. cargarLista queries the table filtered by the
 * search text and ordered by campoOrden, copies ID and trimmed NOMBRE into filas, and refreshes
 * the list adapter. onResume calls cargarLista, so the list reloads each time the screen is shown.
 * The menu changes campoOrden and reloads, or inserts a blank record and opens the operarios
 * editor for it.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.dialogs2.MenuItemListener;
import app.dialogs2.OptionsMenuDialog;
import app.drawable.ButtonDrawables;
import app.model.AppParamDefinitions;
import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

import app.migration.ViewStyler;

public class operarios_lista extends Activity {

	/**
	 * Static and reassigned on each onCreate, so all instances share the most recently created
	 * helper.
	 */
	static Database dbHelper;
	private ListView listaCuentas ;
	private String errorMsg;
	private Button botonNuevo;
	private Button botonBuscar;
	private Button botonSalir;
	/**
	 * Appended unquoted after ORDER BY; only the menu changes it, to NOMBRE or ID.
	 */
	private String campoOrden = "NOMBRE";
	private EditText campoBuscar;
	/**
	 * Filled by cargarLista: slot 0 is "0", slot 1 is empty, slot 2 holds ID and slot 4 the
	 * trimmed NOMBRE.
	 */
	String[][] filas = new String[0][22];
	String modo="N";
	
	 /**
	  * Reads a single result set in two passes: the first counts rows to size filas, beforeFirst
	  * rewinds, and the second fills them. Any exception is caught and its text is kept in
	  * errorMsg and logged.
	  */
	 final void cargarLista() {
		ResultSet cursor = null;
		int i;
		String sql = "";

		try {			
			String stextoBuscar = campoBuscar.getText().toString();
			// With search text, NOMBRE is matched with LIKE '%text%'; an empty box lists every
			// EMPLEADO record.
			if (!stextoBuscar.equals("")) {
				// escapar comillas y barras del texto buscado
				String textoSql = stextoBuscar.replace("\\", "\\\\").replace("'", "''");
				// For example, a search for O'Neil becomes O''Neil, so the quote stays inside the
				// LIKE literal.
				sql = "SELECT * from cl011997 where ID<>0 AND TIPO='EMPLEADO' AND (NOMBRE LIKE '%"
						+ textoSql + "%') " + "ORDER BY " + campoOrden;
				cursor = Database.query(sql);
			}

			else if (stextoBuscar.equals("")) {
				sql = "SELECT * from cl011997 where ID<>0 AND TIPO='EMPLEADO' ORDER BY "
						+ campoOrden;
						
						cursor = Database.query(sql);
			}

			// The literal xxxxx is cleared from the box after the query has already run with it.
			if (stextoBuscar.equals("xxxxx")) {
				campoBuscar.setText("");
			}

			i = 0;

			// contamos filas

			while (cursor.next())
				i++;
			// Sized to the counted rows, e.g. 3 matches give 3 rows, so no rows from a longer
			// earlier result remain.
			filas = new String[i][21];
			// Rewinds so the second loop starts at the first row; JDBC requires a scrollable
			// result set for this.
			cursor.beforeFirst();

			i = 0;

			// leemos filas
			while (cursor.next()) {

				filas[i][0] = "0";
				filas[i][1] = "";

				filas[i][2] = (cursor.getString("ID"));
				// A null NOMBRE is stored as an empty string, so slot 4 never holds null.
				if (cursor.getString("NOMBRE") != null)
					filas[i][4] = (cursor.getString("NOMBRE")).trim();
				else
					filas[i][4] = "";
				i++;

			}
			cursor.close();
			((BaseAdapter) listaCuentas.getAdapter()).notifyDataSetChanged();
		} catch (Exception e) {
			errorMsg = e.toString(); Logger2.log("3334cdd " + errorMsg);
		}
	}
	
	/**
	 * Opens the operarios editor with id_operario "0" from the pendientes activity with request
	 * code 5, only when checkAccess grants OPERARIOS, so the result goes to pendientes and not to
	 * this screen.
	 */
	final void nuevoOperario() { 	

		try {	
			if (Database.checkAccess(pendientes.instance, "OPERARIOS")) {
			Intent i = new Intent(pendientes.instance, operarios.class);							
			i.putExtra("id_operario", "0");		
			
			pendientes.instance.startActivityForResult(i, 5);
			}
		} catch (Exception e) {Logger2.log(errorMsg = "Error nuevo" + e.toString());}
	}
	 
	 
	 
	
	  /**
	   * Menu callback: 1 sorts by NOMBRE, 2 by ID, 3 creates a record; it returns true for every
	   * item.
	   */
	  public boolean onMenuOpcion(MenuItem item) {
		    switch (item.getItemId()) {
		        case 1:
		            campoOrden = "NOMBRE";	
		            cargarLista();
		            break;
		        case 2:
		        	campoOrden = "ID";	
		            cargarLista();
		            break;
		        case 3: {
		        	// Inserts a blank EMPLEADO record and passes its new id as the familia extra
		        	// with "of" set to "2"; parseLong throws if insertRecord returns non-numeric
		        	// text.
		        	long newId = Long.parseLong(Database.insertRecord("insert into cl011997 (NOMBRE, CODICLIENT, TIPO, INTERNAL_USE) values "
							+ "('','0', 'EMPLEADO', 1)"));		            
		            String lastInsertRowId = Long.valueOf(newId).toString();

		            Intent i = new Intent(this, operarios.class);
		            i.putExtra("familia", lastInsertRowId);
		            i.putExtra("of", "2");
		            startActivityForResult(i,0);
		            break;
				}
		        default:
		            break;
		    }
		    return true;
		}


		 // Método para crear el menú

		public void mostrarMenu() {
			// Option ids 1 to 3 must match the cases handled in onMenuOpcion.
			OptionsMenuDialog menu = new OptionsMenuDialog(this, (MenuItemListener) this::onMenuOpcion);
			menu.addOption(Menu.NONE, 1, Menu.NONE, "Orden Nombre").setIcon(R.drawable.ordenalfabetico);

			menu.addOption(Menu.NONE, 2, Menu.NONE, "Orden Creacion").setIcon(R.drawable.ordenfecha);

			menu.addOption(Menu.NONE, 3, Menu.NONE, "Nuevo").setIcon(R.drawable.nuevo);

			// Invoke method show
			menu.show();
		}

	     @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	       AppUtils.initActivity(this);
	        setContentView(R.layout.foperarios_lista);

	        ViewStyler.styleActivity(this);

	        /**
			 * carga bbdd
			 */
			dbHelper = new Database(this);

			if (modo == null)
				modo = "N";

	        filas = AppUtils.clearTable(filas);
	    	
	    	
	    	// carga referencias
	        campoBuscar = ((EditText) findViewById(R.id.ET_BUSCAR));
	        
	        listaCuentas = ((ListView) findViewById(R.id.list_cuenta));
	        listaCuentas.setAdapter(new OperariosRowAdapter(this,this));
	        listaCuentas.setOnItemClickListener(new OperarioItemClickListener(this));
	                
	        Button botonMostrarMenu = ((Button) findViewById(R.id.showMenuButton));
	        botonMostrarMenu.setOnClickListener(v -> mostrarMenu());
	        
	        botonSalir = ((Button) findViewById(R.id.Button_salir));
	        botonSalir.setOnClickListener(new FinishActivityClick(this));

	        
	        botonBuscar = ((Button) findViewById(R.id.Button_buscar));
	        botonBuscar.setOnClickListener(new OperariosClickListener2(this));
	        
	        
	        
	        // ScreenMetrics.baseFontSize is taken as pixels.
	        botonBuscar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
	        botonSalir.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
	        botonMostrarMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
	      
	        botonNuevo = ((Button) findViewById(R.id.BT_NUEVO));
	        botonNuevo.setOnClickListener(new OperariosListClickListener(this));
	        
            
        	
	        // Coloreado
			ViewGroup relacion = (ViewGroup) findViewById(android.R.id.content);
			ViewGroup root = (ViewGroup) relacion.getChildAt(0);
			AppUtils.styleTree(root, true, Database.colorLightGray, Database.colorTextGray);

	         
			((LinearLayout) findViewById(R.id.ly_inferior)).setBackgroundColor(Database.colorLightGray);

			((TextView) findViewById(R.id.TextView01)).setBackgroundColor(Database.colorMidGray);

			listaCuentas.setBackgroundColor(Database.colorWhite);
	     
			/**
			 * Set Theme colours
			 */
			ViewGroup lyInferior = (ViewGroup) findViewById(R.id.ly_inferior);
			// Bottom-bar buttons are sized from ScreenMetrics, with half of
			// pendientes.buttonMargin on each side; by integer division a margin of 7 gives 3.
			int recWidth = (int) Math.round(ScreenMetrics.buttonWidth);
			int recHeight = (int) Math.round(ScreenMetrics.headerHeight);
			int textSize = (int) Math.round(ScreenMetrics.baseFontSize);
			int spc = pendientes.buttonMargin;
			int half = spc / 2;
			AppUtils.sizeButtons(lyInferior, recWidth, recHeight, textSize, true, half, half, half, half);
			AppUtils.colorView((TextView) findViewById(R.id.TextView01), "" + Database.colorMidGray);
			AppUtils.colorView((LinearLayout) findViewById(R.id.ly_inferior),
					"" + Database.colorMidGray);
			AppUtils.setBackgroundColor((ViewGroup) findViewById(R.id.LinearLayout02), Database.colorLightGray);
			AppUtils.setBackgroundColor((ViewGroup) findViewById(R.id.ly_inferior), Database.colorLightGray);
															
			
			// When not restricted, the search button gets a ticket-colored drawable for the listed
			// button types, and its text turns white.
			if(pendientes.restricted==false) {
				if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
					botonBuscar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(
							getResources().getColor(R.color.colorBotonTicket), Color.WHITE, null, null));
				}
				botonBuscar.setTextColor(Color.WHITE);
			}
			
			// Checked after the block above, so with confirmLanzar set the search button ends up
			// with black text on the lanzar color whatever was applied before.
			if (AppFlags.confirmLanzar==true){					
				botonBuscar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources()
						.getColor(R.color.btn_conf_lanzar), Color.BLACK, null, null));

				botonBuscar.setTextColor(Color.BLACK);
			}		
	      }
	        
	    @Override
		protected void onResume() {
			super.onResume();

			// Also runs right after onCreate on first display, so filas is filled here rather than
			// in onCreate.
			cargarLista();
		}
	  

}
