/*
 * Lists the printers whose numero appears in the comma-separated text of Database.lastError, with
 * spaces removed, ordered by numero. Optional string extras are copied into fields that otherwise
 * stay empty strings. loadPrinters builds one PrinterItem per row before the list adapter is
 * created from them. Item clicks are handled by PrinterItemClickListener.
 */
package com.bratatix.tpvand2;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ListView;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class impresoras_Activity extends ListActivity { 

	
	
	//Parametros de entrada
	String cantidad = "";
	String fcobro = "";
	String imprimir = "";	
	String cambio = "";
	String idnParte = "";
	
	String numCamarero = "";
	String puesto= "";
	
	List<PrinterItem> printers; 

	// CUSTOM LISTING
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Each extra is copied only if present and non-null; otherwise the field keeps "".
        if(getIntent().hasExtra("cantidad") && getIntent().getExtras().getString("cantidad")!=null)
	      	 cantidad = getIntent().getExtras().getString("cantidad");
	    if(getIntent().hasExtra("fcobro") && getIntent().getExtras().getString("fcobro")!=null)
	      	 fcobro = getIntent().getExtras().getString("fcobro");
	    if(getIntent().hasExtra("imprimir") && getIntent().getExtras().getString("imprimir")!=null)
	      	 imprimir = getIntent().getExtras().getString("imprimir");	    
	    if(getIntent().hasExtra("Cambio") && getIntent().getExtras().getString("Cambio")!=null)
   	         cambio = getIntent().getExtras().getString("Cambio");	    
	    if(getIntent().hasExtra("idn_parte") && getIntent().getExtras().getString("idn_parte")!=null)
 	         idnParte = getIntent().getExtras().getString("idn_parte");	    
	    
	    if(getIntent().hasExtra("numcamarero") && getIntent().getExtras().getString("numcamarero")!=null)
	    	 numCamarero = getIntent().getExtras().getString("numcamarero");
	    if(getIntent().hasExtra("puesto") && getIntent().getExtras().getString("puesto")!=null)
	    	 puesto = getIntent().getExtras().getString("puesto");	     
        loadPrinters();

        
        setListAdapter(new ImpresorasAdapter(impresoras_Activity.this,printers));
                
        ListView lst = getListView();
        lst.setOnItemClickListener(new PrinterItemClickListener(this));        
    }
    
    /**
     * Collects names and numbers in parallel lists and pairs them by index into PrinterItems.
     * Example: a lastError of "3, 5" becomes in (3,5). Read errors are ignored and keep the rows
     * read so far, and printers is always a list, possibly empty, before the adapter uses it.
     */
    private void loadPrinters() {
    	
        printers = new ArrayList<PrinterItem>();
        
        ArrayList<String> values = new ArrayList<String>();
        ArrayList<String> ids = new ArrayList<String>();

    	// devolvemos resultados
	    ResultSet rs = pendientes.db.query("SELECT * from impresoras where numero in ("+Database.lastError.replace(" ", "")+") order by numero");

	    try {
    	
			while( rs.next() ) {
				values.add(rs.getString("NOMBRE_DESC"));
				ids.add(rs.getString("NUMERO"));
			}
	    
			if(!rs.isClosed())
			    rs.close();
	    	
		} catch (Exception e) {}	    	
	    
	    for(int i=0;i<values.size();i++)
	    	printers.add(new PrinterItem(this,values.get(i),ids.get(i)));	    
    }
    
    public static String countryCode = "countrycode";
    // The extra that carries the chosen printer number back to the caller.
    public static final String EXTRA_PRINTER = "impresora";

}
