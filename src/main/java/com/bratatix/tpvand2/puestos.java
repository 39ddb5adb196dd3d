/*
 * Activity listing the puestos table: onCreate reads theme values, wires the adapter and buttons,
 * styles and sizes the layout, then fills the shared rows table through loadData. Sorting runs
 * through showSortMenu and handleMenuItem, which change sortField and reload; deletion goes
 * through a confirmation dialog, and returning from a child activity with request code 0 reloads
 * and refreshes styles. When Database.hasFeature is set, the PUESTOSENCIERRE column and the delete
 * and new buttons are hidden.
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

import app.drawable.ButtonDrawables;
import app.dialogs2.MenuItemListener;
import app.dialogs2.OptionsMenuDialog;
import app.model.AppParamDefinitions;
import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

/**
 * Lists the puestos table with sort, delete, new and exit buttons. Colors and sizes come from
 * Database's static theme values.
 */
public class puestos extends Activity {

	/**
	 * Static, and replaced by a new instance on every onCreate.
	 */
	static Database database;
	//
	// En estas Variables se guardan los colores y tamaños
	// de la pantalla
	//
	private static int headerColor, backgroundColor, listColor, textColor,
		paddingSize, borderColor;

	ListView listView;

	/**
	 * Fixed table of 1000 rows by 6 columns: columns 0 and 1 are set to "0", followed by ID,
	 * id_inc, NOMBRE and PUESTOSENCIERRE.
	 */
	String[][] rows = (new String[1000][6]);

	/**
	 * Number of valid rows in rows; loadData writes it only after a full read, so it stays 0 if
	 * the read fails.
	 */
	Integer rowCount = 0;

	/**
	 * Concatenated into the ORDER BY clause; this class only ever assigns ID or NOMBRE.
	 */
	private String sortField = "ID";

	/*
	 * 
	 * funcion que lee datos y refrescar la lista
	 */
	final void loadData() {
		rows = AppUtils.clearTable(rows);

		String command;
		try {

			// Reset before the query, so a failing read leaves the count at zero instead of the
			// old value.
			rowCount = 0;

			command = "SELECT * from puestos ORDER BY " + sortField;

			ResultSet results = Database.query(command);

			int numRows = 0;

			// A result with more than 1000 rows overflows the array; the exception goes to the
			// catch, rowCount stays 0 and the error is logged.
			while (results.next()) {

				rows[numRows][0] = "0";
				rows[numRows][1] = "0";
				rows[numRows][2] = results.getString("ID");
				rows[numRows][3] = results.getString("id_inc");
				rows[numRows][4] = results.getString("NOMBRE");
				rows[numRows][5] = results.getString("PUESTOSENCIERRE");

				numRows++;

			}
			results.close();

			rowCount = numRows;

			// Actualizar la lista
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		}

		catch (Exception ex) {
			Logger2.log("3334cdd " + ex.toString());
		}
	}

	/**
	 * Non-cancelable yes/no prompt; SI runs PuestosDeleteListener, and a null title leaves the
	 * title unset.
	 */
	final void showConfirmDialog(String titlei, CharSequence message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setCancelable(false);
		if (titlei != null) {
			dialog.setTitle(titlei);
		}

		dialog.setMessage(message);
		dialog.setPositiveButton(
			"SI",
				new PuestosDeleteListener(this));
		dialog.setNegativeButton("NO",
				new PuestosCancelListener(this));
		dialog.setNegativeButton("NO", null);
		dialog.show();
	}

	/**
	 * Ids 1 and 2 match the items added in showSortMenu; every id returns true, so unknown ids are
	 * consumed without a reload.
	 */
	public boolean handleMenuItem(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			sortField = "NOMBRE";
			this.loadData();
			return true;
		case 2:
			sortField = "ID";
			this.loadData();
			return true;
		default:
			return true;
		}
	}

	public void showSortMenu() {
		OptionsMenuDialog dlg = new OptionsMenuDialog(this,
				(MenuItemListener) this::handleMenuItem);
		dlg.addItem(0, 1, 0, "Ordenar por Nombre").setIcon(R.drawable.ordenalfabetico);

		dlg.addItem(0, 2, 0, "Ordenar por ID").setIcon(R.drawable.ordenfecha);
		dlg.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 triggers the reload and the style refresh; other results are
		// ignored.
		if (requestCode == 0) {
			this.loadData();
			AppUtils.refreshState();
			AppUtils.refreshStyles();
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtils.initActivity(this);

		// Theme colors are copied from Database's static values into static fields each time the
		// activity is created.
		headerColor = Database.colorLightGray;
		backgroundColor = Database.colorMidGray;
		listColor = AppParamDefinitions.listColor.getInt();

		textColor = Database.colorTextGray;
		paddingSize = Database.colorBorderGray;
		borderColor = Database.colorBorderGray;

		setContentView(R.layout.fpuestos);

		database = new Database(this);

		// Hides the PUESTOSENCIERRE header; the same flag later hides the delete and new buttons.
		if (Database.hasFeature) {

			final TextView textView = (TextView) findViewById(R.id.PUESTOSENCIERRE);
			textView.setVisibility(android.widget.LinearLayout.GONE);
		}

		rows = AppUtils.clearTable(rows);

		// The adapter must be set before loadData runs, because loadData notifies
		// listView.getAdapter().
		listView = (ListView) super
				.findViewById(R.id.list_cuenta);

		// Prepare the ListView
		listView.setAdapter(new PuestosAdapter(this, this));
		listView.setOnItemClickListener(new PuestoItemClickListener(this));

		Button showMenuButton = (Button) findViewById(R.id.showMenuButton);
		showMenuButton.setOnClickListener(new PuestosClickListener(this));

		Button btnExit = (Button) findViewById(R.id.Button_salir);
		btnExit.setOnClickListener(new PuestosFinishListener(this));

		Button btnDelete = (Button) findViewById(R.id.button_borrar);
		btnDelete.setOnClickListener(new PuestosDeleteConfirmListener(this));

		Button btnNew = (Button) findViewById(R.id.button_nueva);
		btnNew.setOnClickListener(new NewPuestoClickListener(this));

		ViewGroup topLayout = (ViewGroup) findViewById(android.R.id.content);

		topLayout = (ViewGroup) topLayout.getChildAt(0);

		AppUtils.styleTree(topLayout, true, backgroundColor,
				paddingSize);

		//
		// Según el tipo de botón, fondo especial en el botón borrar
		//

		boolean makeBtnMetal= AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue());

		// For button types in the list 1,2,3,4,6,11,10, the delete button gets a filled background
		// with white text.
		if (makeBtnMetal) {


				btnDelete.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonBorrar), Color.WHITE, null, null));
				btnDelete.setTextColor(Color.WHITE);

		}


		if(Database.hasFeature)
		{
			btnDelete.setVisibility(android.widget.Button.INVISIBLE);
			btnNew.setVisibility(android.widget.Button.INVISIBLE);
		}



		final LinearLayout linearLayout02 = (LinearLayout) findViewById(R.id.LinearLayout02);
		linearLayout02.setBackgroundColor(backgroundColor);

		final LinearLayout linearLayout3 = (LinearLayout) findViewById(R.id.View01);
		linearLayout3.setBackgroundColor(backgroundColor);
		final LinearLayout linearLayoutBottom = (LinearLayout) findViewById(R.id.LY_ENCABEZADO_TABLA);
		linearLayoutBottom.setBackgroundColor(headerColor);
		final TextView textView = (TextView) findViewById(R.id.TextView01);

		textView.setBackgroundColor(backgroundColor);

		listView.setBackgroundColor(listColor);
		listView.setCacheColorHint(listColor);

		//
		// Ancho, alto y tamaño de texto de los botones
		//
		ViewGroup layout = ((ViewGroup)findViewById( R.id.ly_inferior));

		// Screen metrics are rounded to whole pixels for the button width, height and font size.
		int width = (int) Math.round(ScreenMetrics.buttonWidth);
		int height = (int) Math.round(ScreenMetrics.headerHeight);
		int size = (int) Math.round(ScreenMetrics.baseFontSize);

		// Each margin is half of buttonMargin by integer division, e.g. 9 gives 4.
		int topMargin= pendientes.buttonMargin/2;

		int bottomMargin =pendientes.buttonMargin/2;
		int rightMargin= pendientes.buttonMargin/2;

		AppUtils.sizeButtons(layout,width,
				height, size, true, rightMargin, topMargin, bottomMargin, bottomMargin);

		//
		//
		// Inicia Borrar...
		//
		btnDelete.setTextColor(Color.WHITE);
		//
		// Termina Borrar....
		//

		this.loadData();

		// Sized after sizeButtons, so these params are the last ones applied to the exit button.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth),
				(int) Math.round(ScreenMetrics.headerHeight));
		int margin = pendientes.buttonMargin;
		params.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
		btnExit.setLayoutParams(params);
		btnExit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));

		AppUtils.refreshState();
		AppUtils.refreshStyles();
		AppUtils.refreshExtras();


		AppUtils.colorView(textView,  "" + backgroundColor);

		AppUtils.colorView((LinearLayout) findViewById(R.id.ly_inferior),  "" + backgroundColor);

		AppUtils.colorView(linearLayoutBottom,  "" + headerColor);


		// The brand checks run last, so they replace the metal delete background; if both flags
		// are set, the second brand's color is applied last and wins.
		if(AppFlags.brandedTheme) {

			btnDelete.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor( R.color.rojo_loomis),	Color.WHITE, null, null));
		}

		if(pendientes.secondBrandMode) {

			btnDelete.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor( R.color.rojo_easypos),	Color.WHITE, null, null));
		}

	}

}
