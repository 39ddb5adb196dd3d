/*
 * Activity that lists records of the invitables table and lets them be created, deleted and
 * sorted. reloadRows fills the static rows table and nrows from the database in the current
 * sortColumn order, then tells the list adapter to refresh. The sort menu, and any activity
 * returning with request code 0, change the order or reload the list. Buttons and list clicks are
 * handed to separate listener classes built around this activity. onCreate also sizes and colours
 * the screen from ScreenMetrics, Database colour values and app flags.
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

import app.dialogs2.MenuItemListener;
import app.dialogs2.OptionsMenuDialog;
import app.drawable.ButtonDrawables;
import app.model.AppParamDefinitions;
import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

public class invitadores extends Activity {
	
	
	static Database db;
	
	private Button exitButton, deleteButton, newButton;
	/**
	 * Static fixed-size table of at most 1000 rows with 6 columns. Only the first nrows rows are
	 * current after a reload.
	 */
	static String[][] rows = new String[1000][6];
	private ListView cuentalist;
	
	int nrows = 0;
	
	
	
	/**
	 * Row layout: columns 0 and 1 are set to "0", column 2 holds ID, column 4 holds NOMBRE, and
	 * columns 3 and 5 are empty.
	 */
	final void reloadRows() {

			rows = AppUtils.clearTable(rows);
			Integer row = 0;
			ResultSet rs = null;
			try {
				// nrows is zeroed first and only set after the whole result is read. If any step
				// throws, the count stays 0 and the adapter is not notified.
				nrows = 0;
				// sortColumn is only ever "NOMBRE" or "ID", as set by the sort menu.
				rs = Database.query("SELECT * from invitables ORDER BY " + sortColumn);
				while(rs.next()) {
					rows[row][0] = "0";
					rows[row][1] = "0";
					rows[row][2] = rs.getString("ID");
					rows[row][3] = "";
					rows[row][4] = rs.getString("NOMBRE");
					rows[row][5] = "";
					row++;
				}
				rs.close();
				nrows = row;
				((BaseAdapter) cuentalist.getAdapter()).notifyDataSetChanged();
			} catch (Exception e) {
				// Errors are logged and kept in errorMessage, and the screen stays open.
				errorMessage = e.toString();
				Logger2.log("3334cdd " + errorMessage);
			}
	}

	/**
	 * Filled in onCreate from Database colour values. panelColor and paddingValue are later passed
	 * to the styling calls.
	 */
	private static int panelColor, listColor, textColor, buttonHeight, pendingFlag;
	private static int paddingValue;
	
	 
	
	
	/**
	 * Builds a non-cancellable yes/no dialog with an optional title. SI runs
	 * InvitadoDeleteDialogListener on this activity.
	 */
	final void showConfirmDialog(String title, CharSequence text) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setCancelable(false);
		if (title != null)
			alertDialog.setTitle(title);
		alertDialog.setMessage(text);
		alertDialog.setPositiveButton("SI", new InvitadoDeleteDialogListener(this));
		
		alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.cancel());
		// This second call replaces the lambda above, so NO has a null listener; AlertDialog still
		// dismisses itself on the press.
		alertDialog.setNegativeButton("NO", null);
		alertDialog.show();
	}
	
	private String errorMessage;
	private String sortColumn = "NOMBRE";
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		AppUtils.initActivity(this);
		buttonHeight = Database.colorLightGray;
		panelColor = Database.colorMidGray;
		listColor = Database.colorWhite;
		textColor = Database.colorTextGray;
		paddingValue = Database.colorBorderGray;
		pendingFlag = Database.colorBlackText;
		
		// Raised as soon as the screen opens.
		AppUtils.dataChanged = true;
		setContentView(R.layout.finvitadores);

		db = new Database(this);
		
		// Clears leftovers from an earlier instance, since rows is static.
		rows = AppUtils.clearTable(rows);
		
	
	cuentalist = (ListView) findViewById(R.id.list_cuenta);
	// The adapter must be set before reloadRows, which calls notifyDataSetChanged on
	// cuentalist.getAdapter().
	cuentalist.setAdapter(new InvitadoresAdapter(this, this)); 
	
	cuentalist.setOnItemClickListener(new GuestItemClickListener(this));
	
	Button ButtonMenu;
	ButtonMenu = (Button) findViewById(R.id.showMenuButton);
	ButtonMenu.setOnClickListener(new InvitadoresClickListener(this));
	    		

	

	
	exitButton = (Button) findViewById(R.id.Button_salir);
	exitButton.setOnClickListener(new FinishInvitadoresClickListener(this));
	
	deleteButton = (Button) findViewById(R.id.button_borrar);
	deleteButton.setOnClickListener(new InvitadoresDeleteListener(this));
	
	
	
	
	newButton = (Button) findViewById(R.id.button_nueva);
	newButton.setOnClickListener(new AddGuestListener(this));


	reloadRows();
	
	
	
	
	// The four buttons share the same height, font size and padding from ScreenMetrics.
	deleteButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
	deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) Math.round(ScreenMetrics.baseFontSize));
	
	deleteButton.setPadding(4, 2, 6, 2);

	
	newButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
	newButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
	
	newButton.setPadding(4, 2, 6, 2);
	
	ButtonMenu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
	ButtonMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
	ButtonMenu.setPadding(4, 2, 6, 2);
	
	
	
	exitButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
	exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
	
	exitButton.setPadding(4, 2, 6, 2);
	
	ViewGroup rootView = (ViewGroup) ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
	// Styles the whole content tree before the per-view colours below, so those later settings
	// take precedence.
	AppUtils.styleTree(rootView, true, panelColor, paddingValue);
	// For the listed button types, the delete button gets a fitted background in colorBotonBorrar.
	if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue()))
		{
			
		
			deleteButton.setBackgroundDrawable(
					ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonBorrar), Color.WHITE, null, null));
			deleteButton.setTextColor(Color.WHITE);
		}
	
	
	
	
	((LinearLayout) findViewById(R.id.ly_inferior)).setBackgroundColor(panelColor );
	((TextView) findViewById(R.id.TextView01)).setBackgroundColor(panelColor );
	cuentalist.setBackgroundColor(listColor);
	
	// The delete button text is white whatever the button type.
	deleteButton.setTextColor(Color.WHITE);
	
	// Sizes the bottom bar's buttons, with margins of half of pendientes.buttonMargin on each
	// side.
	AppUtils.sizeButtons(((ViewGroup) findViewById(R.id.ly_inferior)), (int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight),
		(int) Math.round(ScreenMetrics.baseFontSize), true, pendientes.buttonMargin/2, pendientes.buttonMargin/2, pendientes.buttonMargin/2, pendientes.buttonMargin/2);
		
		AppUtils.colorView(((TextView) findViewById(R.id.TextView01)), "" + panelColor);
		
		
		
		AppUtils.colorView(((LinearLayout) findViewById(R.id.ly_inferior)), "" + panelColor);
		
	// This and the next flag can override the delete background set above. If both are set, the
	// sendEnabled colour is applied last and is the one kept.
	if (AppFlags.loomis) {
		
		deleteButton.setBackgroundDrawable(
			ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_loomis), Color.WHITE, null, null));
		}
	
	if (pendientes.sendEnabled) {
		
		deleteButton.setBackgroundDrawable(
			ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_easypos), Color.WHITE, null, null));
		}
	
  
    
    
    
    		
}

	

	/**
	 * Menu id 1 sorts by NOMBRE and id 2 by ID, shown as creation order. Each reloads at once. Any
	 * other id leaves the list unchanged and still reports the item as handled.
	 */
	public boolean onSortMenuItem(MenuItem item) {
	    switch (item.getItemId()) {
	       case 1:
	    	   sortColumn = "NOMBRE";
	    	   reloadRows();
	        return true;
	       case 2:
	    	   sortColumn = "ID";
	    	   reloadRows();
	        return true;
	       
	    }
	    return true;
	}
	public void showSortMenu() {
		// The option ids 1 and 2 added here must match the cases in onSortMenuItem.
		OptionsMenuDialog dialog = new OptionsMenuDialog(this, (MenuItemListener) this::onSortMenuItem);
		dialog.addOption(Menu.NONE, 1, Menu.NONE, "Ordenar por Nombre").setIcon(R.drawable.ordenalfabetico);
		dialog.addOption(Menu.NONE, 2, Menu.NONE, "Ordenar por orden de creacion").setIcon(R.drawable.ordenfecha);

		dialog.show();
	}
	
	
	


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Request code 0 reloads the list whatever the result code; any other request code is ignored.
	switch(requestCode) {
	case 0:
		
		reloadRows();
		break;

	}
}
  
  
  
  

}
