/*
 * Lists every row of the colores table in a ListView, with sorting by name or by creation order,
 * deletion behind a confirmation dialog, and buttons to add or open a record. loadRows reads the
 * table in sortColumn order into the static rows array and refreshes the adapter built in
 * onCreate. onActivityResult reloads after any activity started with request code 0 returns.
 * onCreate also sets AppUtils.dataChanged, then attaches the adapter and listeners, loads the rows
 * and sizes and colours the buttons and panels.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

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

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

public class colores extends Activity {
	/**
	 * Kept as fields because onCreate sizes and colours these buttons after loading the rows.
	 */
	private Button exitButton;
	private Button deleteButton;
	private Button newButton;
	private ListView listView;
	static Database database;
	/**
	 * Spliced directly into ORDER BY; the shown code only sets it to "NOMBRE" or "ID".
	 */
	private String sortColumn = "NOMBRE";
	private String error;

	 /**
	  * Static, so the 1000-row array is shared by all instances and outlives this screen; onCreate
	  * and loadRows clear it before refilling.
	  */
	 static String[][] rows = new String[1000][6];
	int rowCount = 0;

	/**
	 * Reads every row with no ID filter, storing ID in column 2 and NOMBRE in column 4, with
	 * columns 3 and 5 set to empty strings and 0 and 1 to "0".
	 */
	final void loadRows() {
		 rows = AppUtils.clearTable(rows);
		try {
			Integer numRow = 0;
			rowCount = 0;
			
			String SQLs = "SELECT * from colores ORDER BY "+this.sortColumn;
			ResultSet rs = Database.query(SQLs);
			// More than 1000 result rows throws inside the loop; the catch logs it, rowCount stays
			// 0 and the adapter is not refreshed.
			while (rs.next()){				
				rows[numRow][0] = "0";
				rows[numRow][1] = "0";
				rows[numRow][2] = rs.getString("ID");	
				rows[numRow][3] = "";
				rows[numRow][4] = rs.getString("NOMBRE");	
				rows[numRow][5] = "";	
				numRow++;
			}
			rs.close();
			
			// Published only after the loop finishes, so a load that fails partway is never
			// counted.
			rowCount = numRow;
			((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
			
		} catch (Exception e) {
			error=e.toString();
			Logger2.log("3334cdd " + error);
		}
	}
	
	/**
	 * Modal yes/no dialog that the back key can't dismiss; "SI" runs ColoresDeleteListener2.
	 */
	final void showConfirmDialog(String title, CharSequence hint){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
       alert.setCancelable(false);
       if (title != null)
	       alert.setTitle(hint);
	    alert.setMessage(hint);
	    alert.setPositiveButton("SI", new ColoresDeleteListener2(this));
		alert.setNegativeButton("NO", (dialog, which) -> dialog.cancel());
		alert.setNegativeButton("NO", null);
		alert.show();
	}
	
	/**
	 * Item id 1 sorts by NOMBRE and 2 by ID, each reloading at once; any other id changes nothing
	 * but still reports the item as handled.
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
        // The option ids 1 and 2 added below must match the cases in onSortItemSelected.
        OptionsMenuDialog menu = new OptionsMenuDialog(this, (MenuItemListener) this::onSortItemSelected);
        
        menu.addOption(0, 1, 0,  "Ordenar por Nombre").setIcon(R.drawable.ordenalfabetico);
        menu.addOption(0, 2, 0,  "Ordenar por orden de creacion").setIcon(R.drawable.ordenfecha);
        
        menu.show();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

		AppUtils.initActivity(this);
		
		// Sets the shared AppUtils.dataChanged flag as soon as this screen opens.
		AppUtils.dataChanged=true;
		
	    setContentView(R.layout.fcolores);
	    database = new Database(this);
		rows = AppUtils.clearTable(rows);
	    listView = (ListView) findViewById(R.id.list_cuenta);
		// Attached before loadRows, which casts getAdapter() to BaseAdapter to refresh the list.
		listView.setAdapter(new ColoresAdapter(this,this));
		listView.setOnItemClickListener(new ColoresItemClickListener(this));
		
	    exitButton = (Button) findViewById(R.id.Button_salir);
	    exitButton.setOnClickListener(new ColoresCloseClickListener(this));
	    
	    Button showMenuButton = (Button) findViewById(R.id.showMenuButton);
	    showMenuButton.setOnClickListener(new ColoresClickListener(this));
	    
	    deleteButton = (Button) findViewById(R.id.button_borrar);
	    // Delete always asks first; the dialog text comes from the CONFIRME_POR_FAVOR and
	    // DESEA_BORRAR string resources.
	    deleteButton.setOnClickListener(v -> showConfirmDialog(getString(R.string.CONFIRME_POR_FAVOR), getString(R.string.DESEA_BORRAR)));
	    
	    newButton = (Button) findViewById(R.id.button_nueva);
	    newButton.setOnClickListener(new ColoresAddListener(this));

	    // Rows load before the layout work below, once the adapter above is in place.
	    loadRows();

	    deleteButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
	    deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));

	    newButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
	    newButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));

	    exitButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
	    exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));

	    showMenuButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
	    showMenuButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));

    ViewGroup parentPanel = (ViewGroup)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
		AppUtils.styleTree(parentPanel, true);

		// A solid colorBotonBorrar drawable is used only when the configured button type is one of
		// the listed values.
		if(AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())){
			deleteButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonBorrar),Color.WHITE,null,null));
			deleteButton.setTextColor(Color.WHITE);
		}
		// White text is set whatever the button type is.
		deleteButton.setTextColor(Color.WHITE);
		((LinearLayout)findViewById(R.id.ly_inferior)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
    	((TextView)findViewById(R.id.TextView01)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());

    ViewGroup footer = (ViewGroup)findViewById(R.id.ly_inferior);
    AppUtils.sizeButtons(footer, (int)Math.round(ScreenMetrics.buttonWidth), (int)Math.round(ScreenMetrics.headerHeight), 
            (int)Math.round(ScreenMetrics.baseFontSize), true, pendientes.buttonMargin/2, pendientes.buttonMargin/2, pendientes.buttonMargin/2, pendientes.buttonMargin/2);

		listView.setBackgroundColor(AppParamDefinitions.listColor.getInt());
		listView.setCacheColorHint(AppParamDefinitions.listColor.getInt());
	 }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so any return from request 0 reloads the list.
		if (requestCode == 0) {
			loadRows();
		}
	}
}
