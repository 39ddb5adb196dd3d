/*
 * Shows the VAT types and lets the user reorder, add and delete them. loadRows reads the ivas
 * table, ordered by orderColumn, into the static rows matrix and tells the list adapter to redraw.
 * The sort menu switches orderColumn between name and code and reloads. The delete button asks for
 * confirmation through showConfirm. Returning from a child screen with request code 0 reloads the
 * list.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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
import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

/**
 * Lists the VAT types (ivas). Rows are read into the static rows matrix: 0 and 1 the row and check
 * marks, 2 ID, 3 CODIGO, 4 DESCRIPCIO, 5 TIPO (the rate). iva edits one row.
 */
public class ivas extends Activity {

	/**
	 * Screen colours copied from Database in onCreate and applied to the background, the list and
	 * the borders.
	 */
	private static int colorFondo;
	private static int colorLista;
	private static int colorBorde;
	/**
	 * This column name is joined straight into ORDER BY; the code here only ever sets CODIGO or
	 * DESCRIPCIO.
	 */
	private String orderColumn="CODIGO";
	int rowCount=0;
	private ListView listIvas;
	static Database database;
	/**
	 * Static, so the matrix is shared by every instance and holds 100 rows of 6 columns.
	 */
	static String [][] rows = new String[100][6];

	final void loadRows() {
		rows = AppUtils.clearTable(rows);
		int rowCounter=0;
		try {
			// rowCount is set to zero before the query and set to the number read only after the
			// whole result is read, so a failure leaves the count at zero.
			this.rowCount = rowCounter;
			ResultSet resultSet = Database.query("SELECT * from ivas ORDER BY "+this.orderColumn);
			while (resultSet.next()) {
				// Both marks are reset to "0" on each load, so checks made before a reload are
				// cleared.
				rows[rowCounter][0] = "0";
				rows[rowCounter][1] = "0";
				rows[rowCounter][2] = resultSet.getString("ID");
				rows[rowCounter][3] = resultSet.getString("CODIGO");
				rows[rowCounter][4] = resultSet.getString("DESCRIPCIO");
				rows[rowCounter][5] = resultSet.getString("TIPO");
				rowCounter = rowCounter+1;
			}
			resultSet.close();
			this.rowCount = rowCounter;
			((BaseAdapter)this.listIvas.getAdapter()).notifyDataSetChanged();
		} catch(Exception e) {
			Logger2.log("ivas "+e.toString());
		}
	}

	/**
	 * SI deletes the checked rows that no sale uses.
	 */
	public void showConfirm(String title, CharSequence text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so one of SI or NO must be chosen.
		builder.setCancelable(false);
		if (title!=null) {
			builder.setTitle(title);
		}
		builder.setMessage(text);
		builder.setPositiveButton("SI", new DeleteIvaConfirmListener(this));
		builder.setNegativeButton("NO", new TaxRateDialogCancelListener(this));
		builder.show();
	}

	/**
	 * Ids 1 and 2 come from showSortMenu; any other id changes nothing but is still reported as
	 * handled.
	 */
	public boolean onMenuSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			this.orderColumn="DESCRIPCIO";
			this.loadRows();
			return true;
		case 2:
			this.orderColumn="CODIGO";
			this.loadRows();
			return true;
		}
		return true;
	}

	public void showSortMenu() {
		OptionsMenuDialog dlg = new OptionsMenuDialog(this, this::onMenuSelected);
		dlg.addOption(Menu.NONE, 1, Menu.NONE, "ORDENAR POR NOMBRE").setIcon(R.drawable.ordenalfabetico);
		dlg.addOption(Menu.NONE, 2, Menu.NONE, "ORDENAR POR CODIGO").setIcon(R.drawable.ordennumero);
		dlg.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.initActivity(this);
		colorFondo = Database.colorMidGray;
		colorLista = Database.colorWhite;
		colorBorde = Database.colorBorderGray;
		setContentView(R.layout.fivas);

		database = new Database(this);
		// The matrix is emptied before the first load.
		rows = AppUtils.clearTable(rows);

		this.listIvas = (ListView)findViewById(R.id.list_cuenta);
		this.listIvas.setAdapter(new IvasAdapter(this, this));
		this.listIvas.setOnItemClickListener(new ListItemClickListener(this));

		Button menuButton = (Button)findViewById(R.id.showMenuButton);
		menuButton.setOnClickListener(new IvasClickListener2(this));
		Button btnSalir = (Button)findViewById(R.id.Button_salir);
		btnSalir.setOnClickListener(new IvasFinishListener(this));
		Button btnBorrar = (Button)findViewById(R.id.button_borrar);
		btnBorrar.setOnClickListener(v -> showConfirm(getResources().getString(R.string.CONFIRME_POR_FAVOR),
				getResources().getString(R.string.DESEA_BORRAR)));
		Button btnNueva = (Button)findViewById(R.id.button_nueva);
		btnNueva.setOnClickListener(new NewIvaClickListener(this));

		// The first load runs after the adapter is set, because loadRows notifies that adapter.
		this.loadRows();

		for (Button button : new Button[] {btnBorrar, btnNueva, menuButton, btnSalir}) {
			// All four buttons share the height and font size taken from ScreenMetrics.
			button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.buttonHeight)));
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));
			button.setPadding(4, 2, 6, 2);
		}
		((TextView)findViewById(R.id.TextView01)).setBackgroundColor(colorFondo);
		this.listIvas.setBackgroundColor(colorLista);
		this.listIvas.setCacheColorHint(colorLista);
		((LinearLayout)findViewById(R.id.ly_inferior)).setBackgroundColor(colorFondo);
		AppUtils.styleTree((ViewGroup)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0),
				true, colorFondo, colorBorde);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 reloads the list whatever the result code, so changes made on the child
		// screen appear.
		if (requestCode==0)
			this.loadRows();
	}
}
