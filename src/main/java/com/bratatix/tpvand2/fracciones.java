/*
 * Lists the ct011997 rows with ID other than 0, optionally filtered by a description search and
 * sorted by name or by id. recargarLista runs its query twice: first to count the rows, then to
 * fill the static tablaFracciones table. It then tells the list adapter to refresh. onCreate wires
 * the list, the buttons and the sort menu, loads the list once and styles the views. The search
 * button, a sort choice and a result under request code 0 each reload the list.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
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
import app.migration.ViewStyler;
import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.lang.reflect.Array;
import java.sql.ResultSet;

public class fracciones extends Activity {

	private static Database database;
	private ListView listView;
	private EditText buscarEdit;
	/**
	 * Column appended unquoted after ORDER BY; this class only ever sets DESCRIPCIO or ID.
	 */
	private String campoOrden = "DESCRIPCIO";

	private static int colorSecundario;
	private static int colorPrimario;
	private static int colorLista;
	private static int colorFondo;
	private static int colorBorde;
	private static int colorTexto;
	private String ultimoError;

	/**
	 * Shared static table of 7 columns. recargarLista replaces it with one sized to the result, so
	 * the initial 1000 rows last only until the first load.
	 */
	static String[][] tablaFracciones = (String[][]) Array.newInstance(String.class, 1000, 7);
	String combinableFiltro = "N";

	final void recargarLista() {
		tablaFracciones = AppUtils.clearTable(tablaFracciones);

		try {
			String query = "";

			String buscar = buscarEdit.getText().toString();

			if (!buscar.equals("")) {
				// The search text is matched anywhere in DESCRIPCIO, with single quotes doubled,
				// so caf gives LIKE '%caf%'. The else-if branch handles empty text.
				query = "SELECT * from ct011997 where ID<>0 AND (DESCRIPCIO LIKE '%" + buscar.replace("'", "''") + "%') ORDER BY " + campoOrden;
			} else if (buscar.equals("")) {
				query = "SELECT * from ct011997 where ID<>0 ORDER BY " + campoOrden;
			}

			// first pass only counts the rows to size the table
			int numRows = 0;

			ResultSet cuantos = Database.query(query);
			while (cuantos.next())
				numRows++;
			// The table gets exactly numRows rows, so 3 matches give a 3 by 7 array. Column 6 is
			// left null.
			tablaFracciones = (String[][]) Array.newInstance(String.class, numRows, 7);

			ResultSet c = Database.query(query);
			String descripcion = "";
			int i = 0;

			while (c.next()) {
				// Column layout: 0 and 3 hold "0", 1 is empty, 2 is the ID, 4 is the trimmed
				// description, and 5 is the trimmed CANT_COMB, or "1" when that is null.
				tablaFracciones[i][0] = "0";
				tablaFracciones[i][1] = "";
				tablaFracciones[i][2] = c.getString("ID");
				tablaFracciones[i][3] = "0";

				if (c.getString("DESCRIPCIO") != null)
					descripcion = c.getString("DESCRIPCIO").trim();
				tablaFracciones[i][4] = descripcion;
				if (c.getString("CANT_COMB") != null)
					tablaFracciones[i][5] = c.getString("CANT_COMB").trim();
				else
					tablaFracciones[i][5] = "1";
				i++;
			}
			c.close();

			// The refresh comes after the fill loop. An exception skips it and leaves its text in
			// ultimoError.
			BaseAdapter adapter = (BaseAdapter)listView.getAdapter();
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			ultimoError = e.toString();
			Logger2.log("3334cdd " + ultimoError);
		}
	}

	/**
	 * Ids 1 and 2 come from mostrarMenuOrden; each sets the sort column and reloads. Any other id
	 * changes nothing, and every id returns true.
	 */
	public boolean onSortSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 1:
				campoOrden = "DESCRIPCIO";
				recargarLista();
				return true;
			case 2:
				campoOrden = "ID";
				recargarLista();
				return true;
		}
		return true;
	}

	public void mostrarMenuOrden() {
		OptionsMenuDialog menu = new OptionsMenuDialog(this, (MenuItemListener) this::onSortSelected);
		menu.addOption(0, 1, 0, "Orden Nombre").withIcon(R.drawable.ordenalfabetico);
		menu.addOption(0, 2, 0, "Orden Creacion").withIcon(R.drawable.ordenfecha);
		menu.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.initActivity(this);
		AppUtils.dataChanged = true;
		setContentView(R.layout.ffracciones);
		
		colorSecundario = Database.colorLightGray;
		colorPrimario = Database.colorMidGray;
		colorLista = Database.colorWhite;
		colorFondo = Database.colorTextGray;
		colorBorde = Database.colorBorderGray;
		colorTexto = Database.colorBlackText;
		ViewStyler.styleActivity(this);

		database = new Database(this);

		buscarEdit = ((EditText) findViewById(R.id.ET_BUSCAR));

		listView = ((ListView) findViewById(R.id.list_cuenta));
		FractionsAdapter customAdapter = new FractionsAdapter(this, this);

		listView.setAdapter(customAdapter);
		listView.setOnItemClickListener(new FraccionesItemClickListener(this));

		listView.setOnItemLongClickListener(new FraccionLongClickListener(this));

		Button Button_salir = (Button) findViewById(R.id.Button_salir);
		Button_salir.setOnClickListener(new FraccionesCloseListener(this));
		Button Button_menuordenar = (Button) findViewById(R.id.showMenuButton);
		Button_menuordenar.setOnClickListener(new FraccionesClickListener(this));
		Button addbutton = (Button) findViewById(R.id.Button_nuevo);
		addbutton.setOnClickListener(new FraccionesAddClickListener(this));
		Button Button_Buscar = (Button) findViewById(R.id.Button_buscar);
		Button_Buscar.setOnClickListener(v -> recargarLista());
		recargarLista();
		// These per-button params are replaced further down by the shared lp, which gives each
		// button a fixed width.
		addbutton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
		addbutton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));
		Button_Buscar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
		Button_Buscar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));
		Button_salir.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
		Button_salir.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));
		Button_menuordenar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
		Button_menuordenar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));

		ViewGroup vg = (ViewGroup)findViewById(android.R.id.content);
		vg = (ViewGroup)vg.getChildAt(0);
		AppUtils.styleTree(vg, true, colorPrimario, colorBorde);

		// Outside easypos mode, the search button gets white text and, for listed button types,
		// the ticket colour drawable. The loomis block below replaces both.
		if (!pendientes.easyposMode) {
			if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue()))
				Button_Buscar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonTicket), Color.WHITE, null, null));
			Button_Buscar.setTextColor(Color.WHITE);
		}

		LinearLayout ll4 = (LinearLayout)findViewById(R.id.LinearLayout04);
		ll4.setBackgroundColor(colorPrimario);
		LinearLayout ll5 = (LinearLayout)findViewById(R.id.LinearLayout05);
		ll5.setBackgroundColor(colorPrimario);
		LinearLayout ll6 = (LinearLayout)findViewById(R.id.LY_BUSCAR);
		ll6.setBackgroundColor(colorPrimario);
		TextView tv1 = (TextView)findViewById(R.id.TextView01);
		tv1.setBackgroundColor(colorPrimario);
		listView.setBackgroundColor(colorLista);
		listView.setCacheColorHint(colorLista);

		// One LayoutParams shared by four buttons, sized buttonWidth by headerHeight, with half of
		// buttonMargin on each side; 9 gives 4.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)Math.round(ScreenMetrics.buttonWidth),
				(int)Math.round(ScreenMetrics.headerHeight));
		int marginSize = pendientes.buttonMargin;
		lp.setMargins(marginSize / 2, marginSize / 2, marginSize / 2, marginSize / 2);
		Button_menuordenar.setLayoutParams(lp);
		Button_salir.setLayoutParams(lp);
		Button_Buscar.setLayoutParams(lp);
		addbutton.setLayoutParams(lp);
		AppUtils.colorView(tv1, "" + colorPrimario);
		AppUtils.colorView(ll4, "" + colorPrimario);
		
		if (AppFlags.loomis) {
			Button_Buscar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.btn_calc_loomis), Color.BLACK, null, null));
			Button_Buscar.setTextColor(Color.BLACK);
		}
		
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent imageReturnedIntent) {
		// Only request code 0 reloads, whatever the result code.
		if (requestCode == 0)
			recargarLista();
	}
}
