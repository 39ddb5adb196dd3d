/*
 * Lists payment methods from fcobros in the shared static table filas, which ArticulosListAdapter
 * shows using rowCount. loadList refills the table in the current order. The options menu switches
 * that order between name and number and then reloads. Buttons wire the close, delete and add
 * listeners, and tapping a row goes to FcobrosItemClickListener. When Database.hasFeature or
 * printerReady is set, types 1, 2 and 3 are left out.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.dialogs2.OptionsMenuDialog;
import app.drawable.ButtonDrawables;
import app.model.AppParamDefinitions;
import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

public class fcobros extends Activity {
	
	private static int colorFondo;
	private static int colorTexto;
	private static int colorLista;
	private static int colorCabeceraFondo;
	private static int colorBoton;
	private static int colorBorde;
	private Button btnSalir;
	private Button btnBorrar; 
	private Button btnNueva; 
	private String orderColumn="NUMERO";
	Integer rowCount=0;
	private String errorMessage;
	private ListView listCuentas;
	static Database database;
    /**
     * Holds at most 100 rows of 9 columns; a 101st record makes loadList throw partway, and the
     * failure is only logged.
     */
    static String [][] filas = new String[100][9];
    
    /**
     * Clears the table, then fills one row per record: columns 0 and 1 are set to "0", and columns
     * 2 to 7 get id, code, name, type, account and number.
     */
    final void loadList(String filter, String index){
		 	filas = AppUtils.clearTable(filas);
			String dbQuery;
			Integer rowCounter=0;
		    try{
		    	 // rowCount is zeroed before querying, so a failed query leaves it at 0 to match
		    	 // the cleared table.
		    	 this.rowCount = rowCounter;
		    	 // orderColumn is concatenated as it stands; it is private and only ever holds
		    	 // NUMERO or NOMBRE, both set in this class.
		    	 dbQuery = "SELECT * from fcobros where 1=1 "+(Database.hasFeature||Database.printerReady?" and tipo not in (1,2,3) ":"")+" ORDER BY "+this.orderColumn;  
		    	 ResultSet resultSet = Database.query(dbQuery);  
		    	 while  (resultSet.next() ) {  
		    		 filas[rowCounter][0] = "0"; 
		    		 filas[rowCounter][1] = "0"; 
		    		 filas[rowCounter][2] = resultSet.getString("ID"); 
		    		 filas[rowCounter][3] = resultSet.getString("CODIGO"); 
		    		 filas[rowCounter][4] = resultSet.getString("NOMBRE"); 
		    		 filas[rowCounter][5] = resultSet.getString("TIPO"); 
		    		 filas[rowCounter][6] = resultSet.getString("CUENTA"); 
		    		 filas[rowCounter][7] = resultSet.getString("NUMERO"); 
		    		 rowCounter = rowCounter+1;
		    	 }   		  
		    	 resultSet.close();  
		    	 this.rowCount = rowCounter;
		    	 ((BaseAdapter)this.listCuentas.getAdapter()).notifyDataSetChanged();
			} catch(Exception e) {
		    	errorMessage = e.toString();
		    	Logger2.log("3334cdd "+errorMessage);
		    }
	}
    
    /**
     * Shows a dialog that cannot be cancelled with back or an outside tap; "SI" hands off to
     * DeleteFcobrosConfirmListener, and "NO" only closes the dialog.
     */
    public void showConfirm(String title, CharSequence text){
  		 AlertDialog.Builder builder = new AlertDialog.Builder(this); 
  		 builder.setCancelable(false);
  		 if (title!=null){
  			builder.setTitle(title); 
  		 }
  		 builder.setMessage(text); 
  		 builder.setPositiveButton("SI",new DeleteFcobrosConfirmListener(this));
  		 
  		 builder.setNegativeButton("NO", (dialog, which) -> dialog.cancel());
   	     builder.setNegativeButton("NO", null);
  	     builder.show(); 
   	}
         
    /**
     * Item 1 sorts by name and item 2 by number, and each reloads the list; every other id is also
     * reported as handled.
     */
    public boolean onMenuSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 1:
     		this.orderColumn="NOMBRE";
     		this.loadList("", "");
            return true;
        case 2:
      		this.orderColumn="NUMERO";
      		this.loadList("", "");
            return true;
        }
        return true;
    }
    
    public void showMenu() {
        // The option ids 1 and 2 added here are the ones onMenuSelected switches on.
        OptionsMenuDialog dlg = new OptionsMenuDialog (this, this::onMenuSelected);
        dlg.addOption (Menu.NONE, 1, Menu.NONE, "ORDENAR POR NOMBRE").setIcon (R.drawable.ordenalfabetico);
		dlg.addOption (Menu.NONE, 2, Menu.NONE, "ORDENAR POR NUMERO").setIcon (R.drawable.ordennumero);
		dlg.show();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
	    AppUtils.initActivity(this);
        colorCabeceraFondo = Database.colorLightGray; 
		colorFondo = Database.colorMidGray; 
		colorLista = Database.colorWhite;
		colorTexto = Database.colorTextGray;
	    colorBorde = Database.colorBorderGray;
		colorBoton = Database.colorBlackText;
		setContentView(R.layout.ffcobros);
    	
    	database = new Database(this); 
    	// The table is static and outlives earlier instances of this screen, so it is cleared
    	// before the new adapter reads it.
    	filas = AppUtils.clearTable(filas);
    	
        this.listCuentas = (ListView)findViewById(R.id.list_cuenta);
        // The adapter must be set before loadList, which calls notifyDataSetChanged on it after
        // filling the table.
        this.listCuentas.setAdapter(new ArticulosListAdapter(this, this));
        
        this.listCuentas.setOnItemClickListener(new FcobrosItemClickListener(this));
        
        Button menuBotton = (Button)findViewById(R.id.showMenuButton);
        	 
        menuBotton.setOnClickListener(v -> showMenu());
        
      	this.btnSalir = (Button)this.findViewById(R.id.Button_salir);
        this.btnSalir.setOnClickListener(new CloseActivityClickListener(this));
          	
        this.btnBorrar = (Button)this.findViewById(R.id.button_borrar);
        this.btnBorrar.setOnClickListener(new FcobrosDeleteClickListener(this));

        this.btnNueva = (Button)this.findViewById(R.id.button_nueva);
        this.btnNueva.setOnClickListener(new AddPaymentMethodListener(this));

        // The first load uses the NUMERO ordering, which is orderColumn's starting value.
        this.loadList("","");
        
     	this.btnBorrar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.buttonHeight)));
     	this.btnBorrar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));
     	this.btnBorrar.setPadding(4, 2, 6, 2);
        this.btnNueva.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.buttonHeight)));
     	this.btnNueva.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));
     	this.btnNueva.setPadding(4, 2, 6, 2);
        menuBotton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.buttonHeight)));
        menuBotton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));
        menuBotton.setPadding(4, 2, 6, 2);
        this.btnSalir.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.buttonHeight)));
     	this.btnSalir.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));
     	this.btnSalir.setPadding(4, 2, 6, 2);
 		AppUtils.styleTree((ViewGroup)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0),
   	    		true,this.colorFondo,this.colorBorde);
		((TextView)findViewById(R.id.TextView01)).setBackgroundColor(this.colorFondo);
     	this.listCuentas.setBackgroundColor(this.colorLista);
	    this.listCuentas.setCacheColorHint(this.colorLista);		
    	AppUtils.sizeButtons((ViewGroup)findViewById(R.id.ly_inferior),
    	    	(int)Math.round(ScreenMetrics.buttonWidth),
   			 (int)Math.round(ScreenMetrics.buttonHeight),(int)Math.round(ScreenMetrics.baseFontSize), true,
   			pendientes.buttonMargin/2,pendientes.buttonMargin/2,pendientes.buttonMargin/2,pendientes.buttonMargin/2);
    	
    	((LinearLayout)findViewById(R.id.ly_inferior)).setBackgroundColor(this.colorFondo);
	    AppUtils.styleTree((ViewGroup)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0),
	    		true,this.colorFondo,this.colorBorde);
	    // For these button type values, the delete button gets a filled background with white
	    // text.
	    if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
	        this.btnBorrar.setBackgroundDrawable(ButtonDrawables.createFitDrawable (getResources().getColor(R.color.colorBotonBorrar), Color.WHITE, null, null));
	        this.btnBorrar.setTextColor(Color.WHITE);
	    }
        AppUtils.colorView((TextView)findViewById(R.id.TextView01), ""+this.colorFondo);
        AppUtils.colorView((LinearLayout)findViewById(R.id.ly_inferior), ""+this.colorFondo);
        // The flags below replace the delete button background again; when both are set, the later
        // one wins.
        if (AppFlags.loomis) {
  			this.btnBorrar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_loomis), Color.WHITE, null, null));
  	    }
	    if (pendientes.easyposMode) {
	        this.btnBorrar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_easypos), Color.WHITE, null, null));
	    }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	// Only request code 0 triggers a reload, whatever the result code; results for any other
    	// request code leave the list as it is.
    	if (requestCode==0)
    		this.loadList("","");
 	}

}
