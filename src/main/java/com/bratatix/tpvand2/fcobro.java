/*
 * Edits one payment method, identified by the "id_fcobro" intent extra, together with its
 * per-station settings. onCreate binds the views; loadForm then fills the fields from fcobros and
 * decides which fields stay editable, and setupTipoButton depends on that state. loadPuestos
 * builds puestosMatrix with one row per station, which FormasCobroAdapter shows in the list. save
 * writes the form back and blanks the code afterwards if another row already uses it. It then
 * inserts or updates one fcobros_puestos row per station and reloads the matrix.
 */
package com.bratatix.tpvand2;

import app.drawable.ButtonDrawables;
import app.model.AppParamDefinitions;
import app.pago.PaymentType;
import app.ui2.Logger2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.lang.reflect.Array;
import java.sql.ResultSet;

public class fcobro extends Activity {

	private static int colorFondo;
	private static int colorTitulo;
	private static int colorLista;
	private static int colorCabeceraFondo;
	private static int colorBoton;
	private static int colorBorde;
	private boolean dirty = false;
	private Button btnGuardar;
	private Button btnCerrar;
	/**
	 * Starts as a single empty row of 13 columns; loadPuestos replaces it with one row per station
	 * and 14 columns.
	 */
	String[][] puestosMatrix = (String[][]) Array.newInstance(String.class, 1, 13);
	EditText editTipo;
	private String errorMessage;
	private String formaCobroId;
	private EditText editNombre;
	private EditText editCodigo;
	private EditText editCuenta;
	/**
	 * Holds the number as two views, a text field and a spinner, which are read and written only
	 * through AppUtils.setPairValue and getPairValue.
	 */
	private View numeroViews[];
	private CheckBox checkActiva;
	CheckBox checkUsaPeriferico;
	private ListView listFracciones;
	private LinearLayout layoutPuestos;
	private static Database database;
	/**
	 * Set to the number of rows filled by the last loadPuestos that reached its end; a failed load
	 * leaves it as it was.
	 */
	Integer numPuestos = 0;
	
    /**
     * Reads the fcobros row with this id into the fields; if no row matches, the fields keep their
     * contents. Exceptions are only logged, so a failure midway leaves a partly filled form.
     */
    private void loadForm(){
    	String dbQuery = "SELECT * from fcobros where ID="+sqlText(this.formaCobroId);
		try{  
 		     ResultSet resultSet = Database.query(dbQuery);  
 		     if  (resultSet.next() ) {  
 		          editNombre.setText(resultSet.getString("NOMBRE")); 
 		          editCodigo.setText(resultSet.getString("CODIGO")); 
 		          editTipo.setText(resultSet.getString("TIPO")); 
 		          AppUtils.setPairValue(resultSet.getString("NUMERO"),this.numeroViews);
 		          editCuenta.setText(resultSet.getString("CUENTA")); 
 		          if (resultSet.getInt("ACTIVA")==1) {
 		        	 this.checkActiva.setChecked(true); 
 		          } else {
 		        	 this.checkActiva.setChecked(false); 
 		          }
 		          
 		          // Without the feature, the peripheral checkbox is visible only when the type
 		          // text equals one of the two payment-type codes written as decimal strings. With
 		          // the feature, onCreate has already hidden it with GONE.
 		          if (Database.hasFeature == false) {
 		        	 if (editTipo.getText().toString().equals("" + PaymentType.CAJON_AUTOMATICO.code) || editTipo.getText().toString().equals("" + PaymentType.DORREVEX.code))
 		        		checkUsaPeriferico.setVisibility(View.VISIBLE);
 		        	 else
 		        		checkUsaPeriferico.setVisibility(View.INVISIBLE);
 		          }
 		          // The checkbox state is loaded even when it is hidden, so save writes the stored
 		          // value back unchanged.
 		          checkUsaPeriferico.setChecked(resultSet.getInt("usa_periferico")==1); 
 		          // A code in this list locks both the code and type fields, and setupTipoButton
 		          // then also disables the type picker; any other code leaves both editable.
 		          if (editCodigo.getText().toString().equals("C")||editCodigo.getText().toString().equals("D")||editCodigo.getText().toString().equals("A")||editCodigo.getText().toString().equals("Q")||editCodigo.getText().toString().equals("R")||editCodigo.getText().toString().equals("P")||editCodigo.getText().toString().equals("C")||editCodigo.getText().toString().equals("I")) {
 		        	  editCodigo.setEnabled(false); 
 		        	  editTipo.setEnabled(false); 
 		          } else {
 		        	  editCodigo.setEnabled(true); 
 		        	  editTipo.setEnabled(true); 
 		          }
 		     }   		  
 		     resultSet.close();  
 		    } catch(Exception e) {
 		    	errorMessage = e.toString();
 		    	Logger2.log("3334cdd "+errorMessage);
 		    }
    }
    
	/**
	 * The left joins yield one row per station even when no fcobros_puestos link exists. The IF
	 * defaults then give active 1, extra height 0, link id 0, and open drawer 0 for type 3 or 1
	 * for any other type.
	 */
	private void loadPuestos() {
		String dbQuery = "select pt.id puesto, pt.nombre nombre_puesto, if(fcp.activa is null, 1, fcp.activa) activa_puesto, " +
				"if(fcp.abrir_cajon is null, IF(fc.tipo = 3, 0, 1), fcp.abrir_cajon) abrir_cajon, if(fcp.alto_extra is null, 0, fcp.alto_extra) alto_extra, " +
				"if(fcp.id is null, 0, fcp.id) id_fcp, fc.* from puestos pt left join fcobros_puestos fcp " +
				"on fcp.id_puesto=pt.id and fcp.id_fcobro = " + sqlText(this.formaCobroId) +
				" left join fcobros fc on fc.id = " + sqlText(this.formaCobroId) + 
				" order by pt.id";
		ResultSet resultSet = Database.query(dbQuery);
		try{  
			Integer rowCount = 0;
		     while(resultSet.next()) rowCount += 1;
		     puestosMatrix = (String[][])Array.newInstance(String.class, rowCount, 14);
		     resultSet = Database.query(dbQuery);
		     Integer i = 0;
		     while  (resultSet.next() ) {  
	    		 // Columns: 0 the id from fc.*, 1 station id, 2 station name, 3 active, 4 extra
	    		 // height, 5 link row id, where "0" means not yet stored, 6 open drawer, and 13
	    		 // reset to "0"; columns 7 to 12 stay null.
	    		 puestosMatrix[i][0] = resultSet.getString("id");
	    		 puestosMatrix[i][1] = resultSet.getString("puesto");
	    		 puestosMatrix[i][2] = resultSet.getString("nombre_puesto");
	    		 puestosMatrix[i][3] = resultSet.getString("activa_puesto");
	    		 puestosMatrix[i][4] = resultSet.getString("alto_extra");
	    		 puestosMatrix[i][5] = resultSet.getString("id_fcp");
	    		 puestosMatrix[i][6] = resultSet.getString("abrir_cajon");
	    		 puestosMatrix[i][13] = "0";
	    		 i = i + 1;
		     }
		     resultSet.close();  
		     numPuestos = i;
		}catch(Exception e) {
			e.toString();
		}
		((BaseAdapter)listFracciones.getAdapter()).notifyDataSetChanged();
	}

    // Escapes free text placed inside a quoted SQL literal
    private static String escapeSql(String text) {
    	if (text == null) return null;
    	return text.replace("\\", "\\\\").replace("'", "''");
    }

    // Quotes a value as an SQL literal, keeping null as NULL
    private static String sqlText(String text) {
    	// Example: O'Brien becomes 'O''Brien', while a null id becomes bare NULL, so a condition
    	// such as ID=NULL matches no row.
    	if (text == null) return "NULL";
    	return "'" + escapeSql(text) + "'";
    }

    /**
     * Example: "A" or "7" passes this check; "a", "AB" or an empty code shows the error, and
     * nothing is written.
     */
    final void save(){
    	if (editCodigo.getText().toString().matches("[A-Z0-9]") && editCodigo.length() == 1) {
	        try{
	        	editNombre.requestFocus();
	        	String actv;
	        	if (checkActiva.isChecked()) actv = "1";
	        	else actv = "0";
	        	// A blank account is replaced with a fixed default before the update, and the
	        	// field then shows that default.
	        	if (AppUtils.trimToEmpty(editCuenta.getText().toString()).equals(""))
	        		editCuenta.setText("570000001");
	        	// A blank number is set to "0" in the views, so the update stores "0".
	        	if (AppUtils.trimToEmpty(AppUtils.getPairValue(numeroViews)).equals("")) {
	        		AppUtils.setPairValue("0",this.numeroViews);
	        	}
	        	// A type that is not numeric throws here, before any write, and the catch only
	        	// logs it.
	        	int tipo = Integer.parseInt(AppUtils.trimToEmpty(editTipo.getText().toString()));
	        	String dbQuery = "UPDATE fcobros set NOMBRE='"+escapeSql(editNombre.getText().toString())+"',CODIGO='"+escapeSql(editCodigo.getText().toString())+"',NUMERO='"+escapeSql(AppUtils.getPairValue(this.numeroViews))+"', CUENTA='"+escapeSql(editCuenta.getText().toString())+"', ACTIVA="+actv+", TIPO="+tipo+", usa_periferico="+((checkUsaPeriferico.isChecked())?1:0)+" WHERE ID="+sqlText(this.formaCobroId); 
	            Database.executeUpdate(dbQuery); 
		    	// The duplicate check runs after the update and counts rows that now share this
		    	// code. With more than one, a warning is shown and only this row's code is
		    	// blanked, so the other saved fields remain.
		    	ResultSet resultSet = Database.query ("SELECT COUNT(NOMBRE) NUMERO from fcobros WHERE CODIGO='"+escapeSql(editCodigo.getText().toString())+"'");
		    	if (resultSet != null) {
		    		if (resultSet.next()) {
			    		int contador=resultSet.getInt("NUMERO");
			    		if (contador > 1) { 
			    			AppUtils.showMessage("AVISO!", "NO SE PUEDE GUARDAR, YA HAY UN FORMA DECOBRO CON EL CÓDIGO "+editCodigo.getText().toString());
			    			String dbQuery2 ="UPDATE fcobros set CODIGO='' WHERE ID="+sqlText(this.formaCobroId);
			    			Database.executeUpdate(dbQuery2); 
			    		}
			    		resultSet.close();
		    		}
		    	}
		    	
		    	// A station row with link id "0" is inserted; any other row is updated by its link
		    	// id. loadPuestos then rereads the matrix, so new rows get their real ids and a
		    	// second save updates them instead of inserting them again.
		    	for (int i=0; i<puestosMatrix.length; i++) {
		    		if (puestosMatrix[i][5].equals("0")) { //id_fcp = 0, lo creamos.
			    		Database.executeUpdate("insert into fcobros_puestos set "+
			    				"id_fcobro="+sqlText(this.formaCobroId)+","+
			    				"id_puesto="+sqlText(puestosMatrix[i][1])+","+
			    				"activa="+sqlText(puestosMatrix[i][3])+","+
			    				"alto_extra="+sqlText(puestosMatrix[i][4])+","+
			    				"abrir_cajon="+sqlText(puestosMatrix[i][6])+" "
			    				);		    			
		    		} else {
		    			Database.executeUpdate("UPDATE fcobros_puestos set "+
			    				"id_fcobro="+sqlText(this.formaCobroId)+","+
			    				"id_puesto="+sqlText(puestosMatrix[i][1])+","+
			    				"activa="+sqlText(puestosMatrix[i][3])+","+
			    				"alto_extra="+sqlText(puestosMatrix[i][4])+","+
			    				"abrir_cajon="+sqlText(puestosMatrix[i][6])+" "+
			    				"where id="+sqlText(puestosMatrix[i][5])
			    				);		    			
		    		}
		    	}
	    		loadPuestos();
	    	
		    	pendientes.refreshPending();
	        }catch(Exception e){
				// Any failure between parsing the type and the last station write is only logged;
				// writes already made stay in the database.
				errorMessage = "Error asas"+e.toString();
		        Logger2.log (errorMessage);  
	    	}
    	} else {
   			AppUtils.showMessage("ERROR", "El codigo de la forma de cobro debe consistir en una sola letra mayuscula o numero, sin espacios ni saltos de linea.\nNo se guardara esta forma de cobro.");
    	}
    }

    /**
     * Must run after loadForm, because it reads the enabled state that loadForm sets on editTipo.
     * When that field is locked, the picker button is disabled; otherwise the picker offers seven
     * labelled codes, 0 to 6, and writes the chosen code into editTipo.
     */
    private void setupTipoButton() {
    	AppUtils.styleView((ViewGroup)findViewById(R.id.LinearLayout));
    	Button botdesplega = (Button)findViewById(R.id.BT_DESPLEGA_TIPO_BT);
    	if (editTipo.isEnabled() == false)
    		botdesplega.setEnabled(false);
    	else {
	    	AppUtils.setupPicker(this, botdesplega, this.editTipo, new String[][] { 
	    			{"Efectivos con Cambio","0"},
	    			{"Generan Deuda","1"},
	    			{"Invitaciones","2"},
	    			{"Cajones Automáticos","3"},
	    			{"Datáfonos/Tarjetas","4"},
	    			{"Puntos de fidelización","5"},
	    			{"Selriren","6"}
	    			});
    	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

		AppUtils.initActivity(this);
		
		colorTitulo = Database.colorLightGray;
		colorFondo = Database.colorMidGray;
		colorLista = Database.colorWhite;
		colorCabeceraFondo = Database.colorTextGray;
		colorBorde = Database.colorBorderGray;
		colorBoton = Database.colorBlackText;
		setContentView(R.layout.ffcobro);
		Intent startingIntent = getIntent();
		// The starting intent must carry extras with "id_fcobro"; this id drives every query on
		// the screen.
		this.formaCobroId = startingIntent.getExtras().getString("id_fcobro");

        database = new Database(this); 
		editTipo = (EditText)findViewById(R.id.ET_TIPO);
		editNombre = (EditText)findViewById(R.id.ET_DESCRIPCIO);
		editCodigo = (EditText)findViewById(R.id.ET_CODIGO);
		editCuenta = (EditText)findViewById(R.id.ET_CUENTA);
		checkActiva = (CheckBox)findViewById(R.id.CHK_ACTIVA);
		checkUsaPeriferico = (CheckBox)findViewById(R.id.CHK_USAPERIFERICO);
		listFracciones = (ListView)findViewById(R.id.list_fraccionesasignadas);
		layoutPuestos = (LinearLayout)findViewById(R.id.ly_formacobropuestos);
		numeroViews = new View[] { 
			findViewById(R.id.ET_NUMERO),
			findViewById(R.id.SP_NUMERO)
		};
		
		// With the feature, the peripheral checkbox and the station layout are hidden, and
		// loadForm then skips its visibility logic, so they stay hidden.
		if (Database.hasFeature) {
			checkUsaPeriferico.setVisibility(View.GONE);
			layoutPuestos.setVisibility(View.GONE);
		}
		
        // Attached before loadForm, so the watcher also fires when loadForm writes the type text.
        editTipo.addTextChangedListener(new AmountVisibilityWatcher(this));
        loadForm();
        setupTipoButton();

		btnCerrar = (Button)findViewById(R.id.button_cerrar);
		btnCerrar.setOnClickListener(new FinishClickListener5(this));
		btnGuardar = (Button)findViewById(R.id.button_guardar);
		btnGuardar.setOnClickListener(new FcobroButtonListener(this));
    	btnCerrar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.buttonHeight)));
		btnCerrar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));
		btnGuardar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.buttonHeight)));
		btnGuardar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));
		
		// The adapter must be set before loadPuestos, which calls notifyDataSetChanged on it
		// outside its try block.
		listFracciones = (ListView)findViewById(R.id.list_fraccionesasignadas);
        listFracciones.setAdapter(new FormasCobroAdapter(this, this));
        
        loadPuestos();
        
        AppUtils.styleTree((ViewGroup)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0),
        		true,colorFondo,colorBorde);
        this.listFracciones.setBackgroundColor(this.colorLista);
	    this.listFracciones.setCacheColorHint(this.colorLista);	
	    ((TextView)findViewById(R.id.TextView01)).setBackgroundColor(this.colorFondo);
        AppUtils.sizeButtons((ViewGroup)findViewById(R.id.ly_inferior),
	   	    	(int)Math.round(ScreenMetrics.buttonWidth),
	   			 (int)Math.round(ScreenMetrics.buttonHeight),(int)Math.round(ScreenMetrics.baseFontSize), true,
	   			pendientes.buttonMargin/2,pendientes.buttonMargin/2,pendientes.buttonMargin/2,pendientes.buttonMargin/2);
        ((LinearLayout)findViewById(R.id.ly_inferior)).setBackgroundColor(colorFondo);
        AppUtils.styleTree((ViewGroup)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0),
        		true,colorFondo,colorBorde);

    	
        // For these button type values, the save button gets a filled background with white text.
        if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
	        this.btnGuardar.setBackgroundDrawable(ButtonDrawables.createFitDrawable (getResources().getColor(R.color.colorBotonGuardar), Color.WHITE, null, null));
	        this.btnGuardar.setTextColor(Color.WHITE);
        }

        // With either flag set, the type hint lists only codes 0 and 4.
        if (Database.hasFeature||Database.printerReady) {
        	((TextView)findViewById(R.id.TextView018)).setText("(0 Efectivos con Cambio, 4 Datáfonos / Tarjetas)");
        }
        AppUtils.colorView((TextView)findViewById(R.id.TextView01), ""+this.colorFondo);
        AppUtils.colorView((LinearLayout)findViewById(R.id.ly_inferior), ""+this.colorFondo);
        // The flags below replace the save button background again; when both are set, the later
        // one wins.
        if (AppFlags.loomis) {
  			this.btnGuardar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_loomis), Color.WHITE, null, null));
  	    }
	    if (pendientes.easyposMode) {
	        this.btnGuardar.setBackgroundDrawable(ButtonDrawables.createFitDrawable (getResources().getColor(R.color.verde_easypos), Color.WHITE, null, null));
	    }

    }
}
