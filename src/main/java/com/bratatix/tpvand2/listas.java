/*
 * Activity that lists the rows of the listas table other than ID 0, filtered by a name search and
 * sorted by NOMBRE or ID. reloadList runs the query, counts the rows, rewinds, copies each ID and
 * trimmed name into the rows array, and notifies the list adapter. The sort menu, onCreate and
 * onActivityResult all call it. createNewList inserts an empty record and opens the lista editor
 * on its new ID; any result from the editor other than cancel reloads the list.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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

import app.dialogs2.OptionsMenuDialog;
import app.model.AppParamDefinitions;

public class listas extends Activity {

	private static Database database;
	/**
	 * The colours are static, so all listas instances share the values set by the most recent
	 * onCreate.
	 */
	private static int headerColor;
	private static int backgroundColor;
	private static int rowColor;
	private static int textColor;
	private static int buttonColor;
	private static int selectedColor;
	
	private ListView listView;
	private EditText searchBox;
	private String sortColumn = "NOMBRE";
	/**
	 * reloadList replaces this with a 21-column array holding "0" in column 0, "" in column 1, the
	 * ID in column 2 and the name in column 4.
	 */
	String[][] rows = new String[0][22];
	String mode = "N";

	final void reloadList() {
		try {
			String search = searchBox.getText().toString();
			ResultSet rs;
			if (!search.equals("")) {
				// Single quotes in the search are doubled so the text stays inside the SQL string
				// literal; sortColumn is added as is and in this class only ever holds NOMBRE or
				// ID.
				rs = Database.query("SELECT * from listas where ID<>0 AND NOMBRE LIKE '%" + search.replace("'", "''") + "%' ORDER BY " + sortColumn);
			} else if (search.equals("")) {
				rs = Database.query("SELECT * from listas where ID<>0 ORDER BY " + sortColumn);
			} else {
				rs = Database.query("");
			}
			// The literal xxxxx is cleared from the search box after the query, which has still
			// filtered on xxxxx.
			if (search.equals("xxxxx"))
				searchBox.setText("");
			int contador = 0;
			while (rs.next()) {
				contador++;
			}
			rows = new String[contador][21];
			contador = 0;
			// The first pass only sizes the array; beforeFirst rewinds for the copy pass, which
			// needs a scrollable result set. With three matches, rows becomes a 3x21 array.
			rs.beforeFirst();
			while (rs.next()) {
				rows[contador][0] = "0";
				rows[contador][1] = "";
				rows[contador][2] = rs.getString("ID");
				rows[contador][4] = AppUtils.nullToEmpty(rs.getString("NOMBRE")).trim();
				contador++;
			}
			rs.close();
			((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
		} catch (Exception ex) {
			// A failure is only logged; rows may keep the old data or a partly filled new array,
			// and the adapter is not notified.
			Logger2.log("3334cdd " + ex.toString());
		}
	}

	final void createNewList() {
		// The returned ID goes through Long, so for example "0042" becomes "42"; a non-numeric
		// result throws here.
		String newId = Long.valueOf(Long.parseLong(Database.insertRecord("INSERT INTO listas (NOMBRE)  values ('')"))).toString();
		Intent editIntent = new Intent(this, lista.class);
		editIntent.putExtra("id_art", newId);
		editIntent.putExtra("of", "2");
		// onActivityResult ignores request code 0 and reloads on any result that is not a cancel.
		startActivityForResult(editIntent, 0);
	}

	/**
	 * Handles the menu built by showSortMenu: ids 1 and 2 set sortColumn and reload, 3 creates a
	 * new list, and any other id does nothing; true is always returned.
	 */
	public boolean onSortMenuItem(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			sortColumn = "NOMBRE";
			reloadList();
			break;
		case 2:
			sortColumn = "ID";
			reloadList();
			break;
		case 3:
			createNewList();
			break;
		}
		return true;
	}

	public void showSortMenu() {
		OptionsMenuDialog menu = new OptionsMenuDialog(this, this::onSortMenuItem);
		menu.addOption(Menu.NONE, 1, Menu.NONE, "Orden Nombre").setIcon(R.drawable.ordenalfabetico);
		menu.addOption(Menu.NONE, 2, Menu.NONE, "Orden Creacion").setIcon(R.drawable.ordenfecha);
		menu.addOption(Menu.NONE, 3, Menu.NONE, "Nuevo").setIcon(R.drawable.nuevo);
		menu.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.initActivity(this);
		AppUtils.dataChanged = true;
        headerColor = AppParamDefinitions.mainColor.getColor();
        backgroundColor = AppParamDefinitions.secondaryColor.getColor();
        rowColor = AppParamDefinitions.listColor.getColor();
        textColor = AppParamDefinitions.mainTextColor.getColor();
        buttonColor = AppParamDefinitions.secondaryTextColor.getColor();
        selectedColor = AppParamDefinitions.listTextColor.getColor();
		headerColor = Database.colorLightGray;
		backgroundColor = Database.colorMidGray;
		rowColor = Database.colorWhite;
		textColor = Database.colorTextGray;
		buttonColor = Database.colorBorderGray;
		selectedColor = Database.colorBlackText;
		setContentView(R.layout.flistas);
		database = new Database(this);
		if (mode == null)
			mode = "N";
		rows = AppUtils.clearTable(rows);
		searchBox = (EditText) findViewById(R.id.ET_BUSCAR);
		listView = (ListView) findViewById(R.id.list_cuenta);
		listView.setAdapter(new PuestosContainer(this, this));
		listView.setOnItemClickListener(new ListasItemClickListener(this));
		((Button) findViewById(R.id.ButtonD)).setOnClickListener(new ListasClickListener(this));
		((Button) findViewById(R.id.BT_NUEVO)).setOnClickListener(new CreateListClickListener(this));
		((Button) findViewById(R.id.showMenuButton)).setOnClickListener(new ListasRefreshListener(this));
		((Button) findViewById(R.id.Button_salir)).setOnClickListener(new ListasCloseClickListener(this));
		((Button) findViewById(R.id.BT_LANZAR)).setOnClickListener(new ListasRefreshClickListener(this));
		// The styling applies to the first child of the content root, which holds the flistas
		// layout set above.
		AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true, backgroundColor, buttonColor);
		((LinearLayout) findViewById(R.id.ly_inferior)).setBackgroundColor(backgroundColor);
		((TextView) findViewById(R.id.TextView01)).setBackgroundColor(backgroundColor);
		listView.setBackgroundColor(rowColor);
		AppUtils.sizeButtons( (ViewGroup) findViewById(R.id.ly_inferior), (int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight), (int) Math.round(ScreenMetrics.baseFontSize), true, 
			pendientes.buttonMargin/2, 
			pendientes.buttonMargin/2, 
			pendientes.buttonMargin/2, 
			pendientes.buttonMargin/2);
		if (AppFlags.forceColors)
			AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true, backgroundColor, buttonColor);
		// The first load runs only after the adapter is set, because reloadList notifies it.
		reloadList();
		AppUtils.colorView((TextView) findViewById(R.id.TextView01), "" + backgroundColor);
		AppUtils.colorView((LinearLayout) findViewById(R.id.ly_inferior), "" + backgroundColor);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED)
			reloadList();
	}
	
}
