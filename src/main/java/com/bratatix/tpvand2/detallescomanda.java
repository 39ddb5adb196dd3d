/*
 * Lists every detallescomanda record and lets the user sort, add or delete entries. loadRows
 * copies the records, ordered by sortColumn, into the static rows table and rowCount, then tells
 * the DetallesComandaAdapter to redraw. It runs in onCreate when pendientes.loadOnStart is set,
 * after a sort is chosen in the options menu, and when a request with code 0 returns. showConfirm
 * asks SI or NO before deleting. The other buttons hand off to their own listener classes.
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

import app.model.AppParamDefinitions;
import app.dialogs2.MenuItemListener;
import app.dialogs2.OptionsMenuDialog;
import app.drawable.ButtonDrawables;

import com.bratatix.winex_pda3.R;

import java.lang.reflect.Array;
import java.sql.ResultSet;

public class detallescomanda extends Activity{

	private String errorMessage;
	
	static Database db;

	private static int backgroundColor;
	private static int headerBackground;
	private static int contentBackground;
	private static int headerTextColor;
	private static int borderColor;
	
	private static int titleColor;

	private ListView listView;
	
	/**
	 * Placed into ORDER BY unquoted; the options menu only ever sets it to DETALLE or ID.
	 */
	private String sortColumn = "DETALLE";
	
	private Button newButton;
	private Button deleteButton;
	private Button exitButton;
	
	private TextView titleView;
	
	/**
	 * Each record fills one row: column 2 gets ID and column 4 gets DETALLE, columns 0 and 1 are
	 * "0", and columns 3 and 5 are empty. rowCount is zeroed first and set only after the loop, so
	 * any failure leaves it at 0 and skips the redraw. A 1001st record overruns the 1000-row table
	 * and ends the same way.
	 */
	final void loadRows(String filter1, String filter2) {
	    rows = AppUtils.clearTable(rows);
	    Integer idx = 0;		
	    try {
		rowCount = 0;
		final String query = "SELECT * from detallescomanda ORDER BY "+sortColumn;
		final ResultSet resultSet = Database.query(query);
		while(resultSet.next()) {
	            rows[idx][0] = "0";
		    rows[idx][1] = "0";
	            rows[idx][2] = resultSet.getString("ID");
		    rows[idx][3] = "";
	            rows[idx][4] = resultSet.getString("DETALLE");
		    rows[idx][5] = "";
	            idx++;
		}
		resultSet.close();
		rowCount = idx;
		((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
	    } catch (final Exception e) {
		errorMessage = e.toString();
		Logger2.log("3334cdd "+errorMessage);
	    }
	}
	
	/**
	 * The dialog is not cancellable, so it closes only through a button; a null title is simply
	 * left unset.
	 */
	final void showConfirm(String title, CharSequence message) {
	    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setCancelable(false);
	    if (title != null) {
		builder.setTitle(title);
	    }
	    builder.setMessage(message);
	    // DeleteOrderDetailsListener receives this activity and runs when SI is pressed.
	    builder.setPositiveButton("SI", new DeleteOrderDetailsListener(this));
	    builder.setNegativeButton("NO", new DetallesComandaCancelListener(this));
	    builder.setNegativeButton("NO", null);
	    builder.show();
	}
	
	/**
	 * Ids 1 and 2 are the ones given in showOptionsMenu; any other id changes nothing, and true is
	 * returned in every case.
	 */
	public boolean onMenuItemSelected(MenuItem menuItem) {
		int itemId = menuItem.getItemId();
		switch(itemId) {
			case 1:
				sortColumn = "DETALLE";
				loadRows("", "");
				break;
			case 2:
				sortColumn = "ID";
				loadRows("", "");
				break;
		}
		return true;
	}
		
	public void showOptionsMenu() {
		
			final OptionsMenuDialog menuDialog = new OptionsMenuDialog(this, (MenuItemListener)this::onMenuItemSelected);
			menuDialog.addOption(0, 1, 0, "Ordenar por Nombre").setIcon(R.drawable.ordenalfabetico);
			menuDialog.addOption(0, 2, 0, "Ordenar por orden de creacion").setIcon(R.drawable.ordenfecha);
			menuDialog.show();
		}
		
		/**
		 * Number of leading entries in rows that belong to the last completed load.
		 */
		int rowCount = 0;
		
		/**
		 * Static, so a single 1000-by-6 table is shared by every instance of this screen.
		 */
		static String[][] rows = (String[][]) Array.newInstance(String.class, 1000, 6);
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    AppUtils.initActivity(this);
	    backgroundColor = Database.colorLightGray;
	    headerBackground = Database.colorMidGray;
		contentBackground = Database.colorWhite;
		headerTextColor = Database.colorTextGray;
		borderColor = Database.colorBorderGray;
	    titleColor = Database.colorBlackText;

	    setContentView(R.layout.fdetallescomanda);
	    
		db = new Database(this);
		
		// Cleared before the adapter is attached, because the static table may still hold entries
		// from an earlier instance.
		rows = AppUtils.clearTable(rows);
		
		listView = (ListView)findViewById(R.id.list_cuenta);
		listView.setAdapter(new DetallesComandaAdapter(this,this));
		listView.setOnItemClickListener(new OrderDetailsItemClickListener(this));
		
		Button showMenu = (Button)findViewById(R.id.showMenuButton);
		showMenu.setOnClickListener(new ComandaDetailRefreshListener(this));
		
		exitButton = (Button)findViewById(R.id.Button_salir);
		exitButton.setOnClickListener(new FinishClickListener(this));
		
		deleteButton = (Button)findViewById(R.id.button_borrar);
		deleteButton.setOnClickListener(new DetallesComandaDeleteListener(this));
		
		newButton = (Button)findViewById(R.id.button_nueva);
		newButton.setOnClickListener(new DetallesComandaClickListener(this));

		titleView = (TextView)findViewById(R.id.TextView01);
		if(AppParamDefinitions.shopModeActive.getBoolean()) {
			titleView.setText("GESTION DE DETALLES ADICIONALES DE LINEAS");
		}
		
	    // Without loadOnStart, the list stays empty until a sort is chosen or request 0 returns.
	    if (pendientes.loadOnStart) {
			loadRows("", "");
	    }

		deleteButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
		deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));

		newButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
		newButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));
		
		exitButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
		exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));
		
		showMenu.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
		showMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));

		final ViewGroup mainContent = (ViewGroup) findViewById(android.R.id.content);
		final ViewGroup viewGroup = (ViewGroup)mainContent.getChildAt(0);
		AppUtils.styleTree(viewGroup, true, headerBackground, borderColor); 

		// The delete button gets the colorBotonBorrar background and white text only when
		// buttonType is one of the listed codes.
		if(AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getString())) {
			deleteButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonBorrar), Color.WHITE, null, null));
			deleteButton.setTextColor(Color.WHITE);
		}
		
		TextView t = ((TextView) findViewById(R.id.TextView01));
		t.setBackgroundColor(headerBackground);	
		final LinearLayout ly_inf = (LinearLayout)findViewById(R.id.ly_inferior);
		ly_inf.setBackgroundColor(headerBackground);
		listView.setBackgroundColor(contentBackground);
		listView.setCacheColorHint(contentBackground);
		// Margins again use half of pendientes.buttonMargin on each side.
		AppUtils.sizeButtons((ViewGroup)findViewById(R.id.ly_inferior), (int)Math.round(ScreenMetrics.buttonWidth), (int)Math.round(ScreenMetrics.headerHeight), (int)Math.round(ScreenMetrics.baseFontSize), true, pendientes.buttonMargin/2, pendientes.buttonMargin/2, pendientes.buttonMargin/2, pendientes.buttonMargin/2);
		AppUtils.colorView((TextView) findViewById(R.id.TextView01), ""+headerBackground);
		AppUtils.colorView((LinearLayout) findViewById(R.id.ly_inferior), ""+headerBackground);
		
		// These are applied after the buttonType colour, so they win; with both flags set,
		// rojo_easypos is the colour that stays.
		if(AppFlags.loomis){
			deleteButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_loomis), Color.WHITE, null, null));
		}
		if(pendientes.easyposMode){
			deleteButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_easypos), Color.WHITE, null, null));
		}
		
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	    // Only request code 0 reloads, whatever the result code; other requests are ignored.
	    switch (requestCode) {
	    	case 0: {
	    		loadRows("", "");
				break;
	    	}
	    	default:
	    		break;
	    }
	}
}
