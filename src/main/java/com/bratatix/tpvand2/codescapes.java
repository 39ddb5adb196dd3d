/*
 * Lists the rows of the codescape table (every ID except 0) in a ListView and lets the user sort
 * them, add a new one or open one for editing. loadRows fills the rows array from a query ordered
 * by sortColumn and then tells the list adapter to redraw. The adapter and listeners built in
 * onCreate each receive this activity. Creating a row inserts a record with preset values and
 * opens the codescape screen with request code 0, and onActivityResult reloads the list when a
 * request with that code returns.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import app.ui2.Logger2;

import app.drawable.ButtonDrawables;

import app.dialogs2.MenuItemListener;
import app.dialogs2.OptionsMenuDialog;

import app.model.AppParamDefinitions;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

public class codescapes extends Activity {
	/**
	 * Static, so one Database object is shared by every instance of this class and is replaced on
	 * each onCreate; the queries below go through Database's static methods.
	 */
	static Database database;
	private ListView listView;
	/**
	 * Spliced directly into the ORDER BY clause; the shown code only ever sets it to "NOMBRE" or
	 * "ID".
	 */
	private String sortColumn= "NOMBRE";

	/**
	 * Fixed capacity of 1000 rows of 6 columns; loadRows fills columns 0 to 3 of each row it
	 * reads.
	 */
	String[][] rows = new String[1000][6];
	/**
	 * Set to 0 at the start of each load and to the real count only once the whole result set has
	 * been copied.
	 */
	int rowCount = 0;

	final void loadRows() {
		 rows = AppUtils.clearTable(rows);
		try {
			Integer numRow = 0;
			rowCount = 0;
			
			// ID 0 is excluded, so a record with that ID never appears here; with sortColumn "ID"
			// the query ends in "ORDER BY ID".
			String SQLs = "SELECT * from codescape where ID<>0"+" ORDER BY "+this.sortColumn;
			ResultSet rs = Database.query(SQLs);
			// A 1001st result row would index past the array and throw into the catch below, which
			// leaves rowCount at 0 and skips the adapter refresh.
			while (rs.next()){
				// Columns 0 and 1 start as "0", column 2 holds the ID and column 3 the NOMBRE.
				rows[numRow][0] = "0";
				rows[numRow][1] = "0";
				rows[numRow][2] = rs.getString("ID");	
				rows[numRow][3] = rs.getString("NOMBRE");	
				numRow++;
			}
			rs.close();
			
			rowCount = numRow;
			((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
			
		} catch (Exception e) {
			Logger2.log("3334cdd_my " + e.toString());
		}
	}
	
	/**
	 * Builds a modal yes/no dialog; setCancelable(false) means the back key or a tap outside can't
	 * dismiss it, so the user must pick an answer.
	 */
	final void showConfirmDialog(String title, CharSequence hint){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        if (title != null)
	       alert.setTitle(hint);
	    alert.setMessage(hint);
	    alert.setPositiveButton("SI", new CodescapesConfirmYesListener(this));
		alert.setNegativeButton("NO", new CodescapesConfirmNoListener(this));
		alert.setNegativeButton("NO", null);
		alert.show();
	}
	/**
	 * Makes sure the IMPRIMIRHORA column exists, inserts a new codescape with an empty name and
	 * preset default values for every other listed column, then opens it in the codescape screen.
	 */
	final void createNewCodescape() {    
			try {
			    // the column may already exist
			    Database.executeUpdate("ALTER TABLE codescape ADD COLUMN IMPRIMIRHORA VARCHAR(2)");
			    
			} catch (Exception er) {
				// The failure is swallowed so that an already existing column does not stop the
				// insert that follows.
				er.toString();
			}
		// The ALTER above must run first because this insert names IMPRIMIRHORA; the string
		// returned by insertRecord is used as the new record's id.
		final String createdId = Database.insertRecord("INSERT INTO codescape " +
			      "(`NOMBRE`,`INICIALIZAR`,`LETRA1`,`LETRA2`,`LETRA3`,`LETRA4`,`LETRA5`,`MAPACARACTERES`,`SUBRAYADOSI`,`SUBRAYADONO`,`LINEA`,`LINEAESPACIO1`,`LINEAESPACIO2`,`IMPRIMIRLOGO`,`CADENACORTE`,`CADENACAJON`,`ALINEACIONCENTRO`,`ALINEACIONDERECHA`,`ALINEACIONIZQUIERDA`,`ENFASISSI`,`ENFASISNO`,`DOBLESTRIKESI`,`DOBLESTRIKENO`,`ESPACIOLINEAS01`,`ESPACIOLINEAS02`,`ESPACIOLINEAS03`,`CADENABEEP`,`IMPRIMIRHORA`,ANCHO) VALUES " +
			      "('',"+
			      "'27,64','27,33,32','27,33,1','27,33,0','27,33,16','27,33,8','27,116,6','27,45,2','27,45,0','27,64,1','27,51,60','27,51,80','28,112,1,0','27,109','27,112,0,100,100','27,97,1','27,97,2','27,97,0','27,69,1','27,69,0','27,71,1','27,71,0','27,50','27,51,1','27,51,20','27,66,3,5','S','47'" +
			      ")");
    	// Request code 0 makes onActivityResult reload the list when that screen closes.
    	Intent intent2 = new Intent(codescapes.this,com.bratatix.tpvand2.codescape.class);
      	// Passed under the "id_iva" key, the same key the color and conceptopagos screens read
      	// their record id from.
      	intent2.putExtra("id_iva",createdId);
      	startActivityForResult(intent2,0);    	
    
	}
	/**
	 * Callback for the menu built in showSortMenu: item id 1 sorts by NOMBRE and 2 by ID, each
	 * reloading at once; any other id changes nothing but still reports the item as handled.
	 */
	public boolean onSortItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 1:
            this.sortColumn = "NOMBRE";
            loadRows();
            break;
        case 2:
            this.sortColumn = "ID";
            loadRows();
            break;
        }
        return true;
    }
    
    public void showSortMenu() {
        // The method reference is cast to MenuItemListener to match the dialog's callback type;
        // the option ids 1 and 2 below must match the cases in onSortItemSelected.
        OptionsMenuDialog menu = new OptionsMenuDialog(this, (MenuItemListener) this::onSortItemSelected);
        
        menu.addOption(0, 1, 0,  "Ordenar por Nombre").setIcon(R.drawable.ordenalfabetico);
        menu.addOption(0, 2, 0,  "Ordenar por orden de creacion").setIcon(R.drawable.ordenfecha);
        
        menu.show();
    }

	/**
	 * Static, so these are shared by all instances and reassigned on every onCreate.
	 */
	private static int primaryColor;
	private static int backgroundColor;
	private static int listColor;
	private static int accentColor;
	private static int borderColor;
	private static int textColor;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

        AppUtils.initActivity(this);
		
		primaryColor = AppParamDefinitions.mainColor.getInt();
		backgroundColor = AppParamDefinitions.secondaryColor.getInt();
		listColor = AppParamDefinitions.listColor.getInt();
		accentColor = AppParamDefinitions.mainTextColor.getInt();
		borderColor = AppParamDefinitions.secondaryTextColor.getInt();
		textColor = AppParamDefinitions.listTextColor.getInt();
		
		// These Database constants, being the last values assigned, are the colours the styling
		// calls below use.
		primaryColor = Database.colorLightGray;
		backgroundColor = Database.colorMidGray;
		listColor = Database.colorWhite;
		accentColor = Database.colorTextGray;
		borderColor = Database.colorBorderGray;
		textColor = Database.colorBlackText;
	    
	    setContentView(R.layout.fcodescapes);
	    database = new Database(this);
		rows = AppUtils.clearTable(rows);
	    listView = (ListView) findViewById(R.id.list_cuenta);
		// The adapter must be attached before loadRows runs, because loadRows casts getAdapter()
		// to BaseAdapter to refresh it; with no adapter that call fails and the error is only
		// logged.
		listView.setAdapter(new CodescapesAdapter(this,this));
		listView.setOnItemClickListener(new CodescapeItemClickListener(this));
		
		Button showMenuButton = (Button) findViewById(R.id.showMenuButton);
	    showMenuButton.setOnClickListener(new CodescapesClickListener(this));
	    
	    Button button_salir = (Button) findViewById(R.id.Button_salir);
	    button_salir.setOnClickListener(new CodescapesCloseClickListener(this));
	    
	    Button button_borrar = (Button) findViewById(R.id.button_borrar);
	    button_borrar.setOnClickListener(new CodescapesDeleteListener(this));
	    
	    Button button_nueva = (Button) findViewById(R.id.button_nueva);
	    button_nueva.setOnClickListener(new CodescapesClickListener2(this));
	    
	    // Each footer button takes the shared header height and base font size, rounded to whole
	    // pixels.
	    button_salir.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
	    button_salir.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));

	    button_borrar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
	    button_borrar.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));

	    button_nueva.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
	    button_nueva.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));

    ViewGroup parentPanel = (ViewGroup)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
		AppUtils.styleTree(parentPanel, true, backgroundColor, borderColor);
		
		// The delete button gets a solid drawable built from the colorBotonBorrar colour with
		// white text only when the configured button type is one of the listed values.
		if(AppUtils.inList("1,2,3,4,6,11,10",AppParamDefinitions.buttonType.getValue())){			 					
			button_borrar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonBorrar),Color.WHITE,null,null));			
			button_borrar.setTextColor(Color.WHITE);		
		}    
		
		((LinearLayout)findViewById(R.id.LinearLayout05)).setBackgroundColor(backgroundColor);
		
		((LinearLayout)findViewById(R.id.ly_inferior)).setBackgroundColor(backgroundColor);
    	((TextView)findViewById(R.id.TextView01)).setBackgroundColor(backgroundColor);
		listView.setBackgroundColor(listColor);
		listView.setCacheColorHint(listColor);
		
    ViewGroup footer = (ViewGroup)findViewById(R.id.ly_inferior);
    AppUtils.sizeButtons(footer, (int)Math.round(ScreenMetrics.buttonWidth), (int)Math.round(ScreenMetrics.headerHeight), 
            (int)Math.round(ScreenMetrics.baseFontSize), true, pendientes.buttonMargin/2, pendientes.buttonMargin/2, pendientes.buttonMargin/2, pendientes.buttonMargin/2);
		
		button_borrar.setTextColor(Color.WHITE);
		// Runs after the adapter and listeners exist, so the first refresh reaches the list.
		loadRows();
		// The colour int is passed as its decimal string, so white (Color.WHITE) would arrive as
		// "-1".
		AppUtils.colorView((TextView)findViewById(R.id.TextView01), ""+backgroundColor);
		AppUtils.colorView((LinearLayout)findViewById(R.id.ly_inferior), ""+backgroundColor,true);
		
		// The theme checks run last and in this order, so if both flags are set the partnerTheme
		// drawable replaces the brandedTheme one, and either replaces the button-type drawable set
		// above.
		if(AppFlags.brandedTheme){
			button_borrar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_loomis),Color.WHITE,null,null));	
		}
		
		if(pendientes.partnerTheme){
			button_borrar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_easypos), Color.WHITE,null,null));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so a cancelled return from request 0 also triggers a reload.
		if (requestCode == 0) {
			loadRows();
		}
	}
}
