/*
 * Activity that lists zones, meaning zonas rows with tipo below 10, with sort, new, delete and
 * close buttons. cargarZonas runs the query, fills the fixed filas table, records the row count in
 * total and notifies the list adapter. It runs again when the sort order changes and when an
 * activity started with request code 0 returns. Deletion goes through mostrarConfirmacion, whose
 * SI button is a ZonaDeleteClickListener.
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
import android.widget.ListView;
import android.widget.TextView;

import app.dialogs2.OptionsMenuDialog;
import app.drawable.ButtonDrawables;
import app.model.AppParamDefinitions;
import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

public class salas_lista extends Activity {
	/**
	 * Static, so each onCreate replaces it for every user of the field.
	 */
	static Database database;
	private ListView listaZonas;
	private static int colorCabecera, colorFondo, colorLista, colorBoton,
			colorTexto;
	static int colorBorde;
	/**
	 * SQL ORDER BY fragment; the default casts codigo to unsigned so that codes sort numerically,
	 * putting 2 before 10.
	 */
	private String orderBy = "cast(codigo as unsigned)";
	/**
	 * Holds at most 1000 rows. Columns 0 and 1 are set to "0", 2 holds the id, 4 the nombre and 5
	 * the tipo, and column 3 is not filled by cargarZonas.
	 */
	String[][] filas = new String[1000][6];
	/**
	 * Count of filled rows, written only after the loop completes, so it stays 0 if a load fails.
	 */
	int total = 0;
	

	final void cargarZonas() {

		filas = AppUtils.clearTable(filas);
	
		Integer row = 0;

		try {

			total =  0;
			ResultSet jdr = Database.query
					("SELECT * from zonas where tipo<10 ORDER BY "
							+ orderBy);

			// A result with more than 1000 zones throws on row 1000; the exception is caught below
			// and total remains 0.
			while (jdr.next()) {

				filas[row][0] = "0";
				filas[row][1] = "0";
				filas[row][2] = jdr.getString("id");
				filas[row][4] = jdr.getString("nombre");
				filas[row][5] = jdr.getString("tipo");

				row++;
			}
			jdr.close();
			
			total =  row;
			
			((BaseAdapter) listaZonas.getAdapter()).notifyDataSetChanged();
		} catch (Exception e) {
			// Errors are only logged, and in that case the adapter is not notified.
			Logger2.log("3334cdd "+e.toString());
		}
		
		
	}

	/**
	 * Shows a dialog that cannot be cancelled; only SI runs ZonaDeleteClickListener, and NO just
	 * closes the dialog.
	 */
	final void mostrarConfirmacion(String title, CharSequence text) {
		AlertDialog.Builder ConfirmDialog = new AlertDialog.Builder(this);
		ConfirmDialog.setCancelable(false);
		if (title != null)
			ConfirmDialog.setTitle(text);
		ConfirmDialog.setMessage(text);
		ConfirmDialog.setPositiveButton("SI",
				new ZonaDeleteClickListener(this));
		ConfirmDialog.setNegativeButton("NO",
				(dialog, which) -> dialog.cancel());
		ConfirmDialog.setNegativeButton("NO",
				null);
		ConfirmDialog.show();

	}

	
	/**
	 * Item 1 sorts by name and item 2 by numeric code, and both reload the list; any other id is
	 * still reported as handled.
	 */
	public boolean seleccionarOrden(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			orderBy = "nombre";
			cargarZonas();
			return true;
		case 2:
			orderBy = "cast(codigo as unsigned)";
			cargarZonas();
			return true;
		}
		return true;
	}

	
	public void mostrarMenuOrden() {
		// Option ids 1 and 2 must match the cases in seleccionarOrden, which this dialog calls
		// back.
		OptionsMenuDialog menu = new OptionsMenuDialog(this, this::seleccionarOrden);

		menu.addOption(0,1,0,"Ordenar por Nombre").setIcon(R.drawable.ordenalfabetico);
		menu.addOption(0,2,0,"Ordenar por ID").setIcon(R.drawable.ordenid);

		menu.show();
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtils.initActivity(this);

		colorCabecera = Database.colorLightGray;
		colorFondo = Database.colorMidGray;
		colorLista = Database.colorWhite;
		colorBoton = Database.colorTextGray;
		colorTexto = Database.colorBorderGray;
		colorBorde = Database.colorWhite;

		setContentView(R.layout.fsalas_lista);
		
		database = new Database(this);
		
		for (int i = 0; i < filas.length; i++) {
			for (int j = 0; j < filas[i].length; j++) {
				filas[i][j] = null;
			}
		}

		/* Instantiating header */
		final TextView Cabecera = (TextView) findViewById(R.id.TextView01);
		listaZonas = (ListView) findViewById(R.id.list_cuenta);

		// The adapter must be set before cargarZonas runs, because that method casts getAdapter()
		// to BaseAdapter in order to notify it.
		listaZonas.setAdapter(new SalasListaAdapter(this, this));
		listaZonas.setOnItemClickListener( new SalaItemClickListener2(this));
		
	

		/* Instantiating Main Menu button */
		final Button btnMainMenu = (Button) findViewById(R.id.showMenuButton);
		btnMainMenu.setOnClickListener(new SalasListClickListener(this));

		/* Instantiating close button */
		final Button btnClose = (Button) findViewById(R.id.Button_salir);
		btnClose.setOnClickListener(new SalasCloseListener(this));
		

		
		
		
		/* Instantiating delete and new buttons */
		final Button btnBorrar = (Button) findViewById(R.id.button_borrar);
		btnBorrar.setOnClickListener(v -> mostrarConfirmacion(getString(R.string.CONFIRME_POR_FAVOR), getString(R.string.DESEA_BORRAR)));
		final Button btnNuevo = (Button) findViewById(R.id.button_nueva);
		btnNuevo.setOnClickListener(new SalaAddClickListener(this));
		
	
		
		cargarZonas();

		// One shared LayoutParams gives all four buttons the ScreenMetrics button width and header
		// height, with half of pendientes.buttonMargin on each side, so a margin of 7 gives 3 per
		// side.
		LinearLayout.LayoutParams bgrupo = new LinearLayout.LayoutParams(
				(int)Math.round(ScreenMetrics.buttonWidth),
				(int)Math.round(ScreenMetrics.headerHeight));
		bgrupo.setMargins(pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2,
				pendientes.buttonMargin / 2);

		btnNuevo.setLayoutParams(bgrupo);
		// The size is in raw pixels, so it is not scaled by density again.
		btnNuevo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));
	
		btnNuevo.setPadding(5, 5, 5, 5);

		btnBorrar.setLayoutParams(bgrupo);
		btnBorrar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));
		
		btnBorrar.setPadding(5, 5, 5, 5);

		btnMainMenu.setLayoutParams(bgrupo);
		btnMainMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));

		btnClose.setLayoutParams(bgrupo);
		btnClose.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));
		
		btnBorrar.setPadding(5, 5, 5, 5);
		
		// The header text is replaced only when the shop-mode parameter reports itself as
		// editable.
		if (AppParamDefinitions.shopModeActive.isEditable()) {
			Cabecera.setText("LISTADO DE ZONAS");
		}
		
		// Colors the whole tree under the content root first, so the specific background and color
		// settings below override it.
		AppUtils.styleTree((ViewGroup) ((ViewGroup)this
				.findViewById(android.R.id.content)).getChildAt(0), true,
				colorFondo, colorTexto);
		
		// For the listed button types the delete button gets a filled background with white text.
		if (AppUtils.inList("1,2,3,4,6,11,10",
				AppParamDefinitions.buttonType.getValue())) {
			btnBorrar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(
					getResources().getColor(R.color.colorBotonBorrar),
					Color.WHITE, null, null));
			btnBorrar.setTextColor(Color.WHITE);
		}

		/* Header background color */
		TextView tv1 = (TextView) findViewById(R.id.TextView01);
		tv1.setBackgroundColor(colorFondo);
		LinearLayout ll1 = (LinearLayout) findViewById(R.id.LinearLayout04);
		ll1.setBackgroundColor(colorFondo);

		/* Se fondea la lista y el scroll */
		listaZonas.setBackgroundColor(colorLista);
		listaZonas.setCacheColorHint(colorLista);

		btnBorrar.setTextColor(Color.WHITE);

		AppUtils.colorView(
				(TextView) findViewById(R.id.TextView01),
				"" + colorFondo);
		AppUtils.colorView((LinearLayout) findViewById(R.id.LinearLayout04),
						"" + colorFondo);

		// Later assignments replace earlier ones, so when both theme flags are set the alternate
		// theme's color is the one shown.
		if (AppFlags.brandedTheme) {
			btnBorrar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(
					getResources().getColor(R.color.rojo_loomis),
					Color.WHITE, null, null));

		}
		if (pendientes.alternateTheme) {
			btnBorrar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(
					getResources().getColor(R.color.rojo_easypos),
					Color.WHITE, null, null));

		}		

	
		
		
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// Returning from an activity started with request code 0 reloads the zones; other
			// request codes are ignored.
			cargarZonas();
			break;
		}
	}

}
