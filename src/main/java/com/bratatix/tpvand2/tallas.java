/*
 * Lists the rows of the tallas table and lets the user sort, open, add and delete them. reloadRows
 * fills the static rows table in the order set by orderColumn, records rowCount and refreshes the
 * TallaAdapter. The sort menu switches orderColumn between NOMBRE and ID and reloads. Item taps
 * and the menu, exit, delete and new buttons go to separate listener classes. Returning from a
 * screen started with request code 0 reloads the list.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.ParameterValue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

import app.dialogs2.MenuItemListener;
import app.dialogs2.OptionsMenuDialog;

import app.drawable.ButtonDrawables;

public class tallas extends Activity {
	private ListView b_listview;
	private String orderColumn = "NOMBRE";
	/**
	 * reloadRows writes into this fixed 1000-by-6 table by index, so a result with more than 1000
	 * rows throws inside the loop. The catch then logs it, rowCount stays 0 and the adapter is not
	 * notified.
	 */
	static String rows[][] = new String[1000][6];
	/**
	 * Number of rows filled by the last complete reload; set to 0 at the start of each reload.
	 */
	int rowCount = 0;
	static Database database;

	final void reloadRows() {
		rows = AppUtils.clearTable(rows);

		String sql = "";
		try {
			this.rowCount = 0;
			int i = 0;

			// Only NOMBRE and ID are ever assigned to orderColumn, so the ORDER BY always uses one
			// of those two columns.
			sql = "SELECT * from tallas ORDER BY "+this.orderColumn;

			ResultSet rs = Database.query(sql);
			while (rs.next()) {
				// Columns 0, 1, 3 and 5 get constant values; only column 2 (ID) and column 4
				// (NOMBRE) come from the query.
				rows[i][0] = "0";
				rows[i][1] = "0";
				rows[i][2] = rs.getString("ID");
				rows[i][3] = "";
				rows[i][4] = rs.getString("NOMBRE");
				rows[i][5] = "";
				i = i + 1;
			}
			rs.close();
			this.rowCount = i;

			((BaseAdapter) this.b_listview.getAdapter()).notifyDataSetChanged();
		} catch (Exception ex) {
			Logger2.log("3334cdd " + ex.toString());
		}
	}

	/**
	 * Builds a dialog that the back key cannot dismiss, whose SI button runs TallasDeleteListener;
	 * a null title leaves the dialog untitled.
	 */
	final void showConfirmDialog(String title, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setPositiveButton("SI", new TallasDeleteListener(this));
		builder.setNegativeButton("NO", new CancelDialogListener11(this));
		// replaces the negative button set above, so "NO" just closes the dialog
		builder.setNegativeButton("NO", null);
		builder.show();
	}

	/**
	 * Ids 1 and 2 match the options added in showSortMenu; any other id changes nothing but still
	 * returns true.
	 */
	public boolean onSortMenuItem(MenuItem item) {
		switch (item.getItemId()) {
			case 1 -> {
				this.orderColumn = "NOMBRE";
				this.reloadRows();
			}
			case 2 -> {
				this.orderColumn = "ID";
				this.reloadRows();
			}
		}
		return true;
	}
	
	public void showSortMenu() {
		// The method reference is cast to MenuItemListener so that the dialog reports the chosen
		// option to onSortMenuItem.
		OptionsMenuDialog optionsMenu = new OptionsMenuDialog(this, (MenuItemListener) this::onSortMenuItem);
		optionsMenu.addOption(0, 1, 0, "Ordenar por Nombre").setIcon(R.drawable.ordenalfabetico);
		optionsMenu.addOption(0, 2, 0, "Ordenar por orden de creacion").setIcon(R.drawable.ordenfecha);
		optionsMenu.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.initActivity(this);
		this.setContentView(R.layout.ftallas);

		database = new Database(this);


		rows = AppUtils.clearTable(rows);

		this.b_listview = this.findViewById(R.id.list_cuenta);
		this.b_listview.setAdapter(new TallaAdapter(this, this));

		this.b_listview.setOnItemClickListener(new TallaItemClickListener(this));
		Button menuButton = this.findViewById(R.id.showMenuButton);
		menuButton.setOnClickListener(new TallasClickListener(this));

		Button exitButton = this.findViewById(R.id.Button_salir);
		exitButton.setOnClickListener(new TallasCloseListener(this));

		Button deleteButton = this.findViewById(R.id.button_borrar);
		deleteButton.setOnClickListener(new BorrarClickListener(this));

		Button newButton = this.findViewById(R.id.button_nueva);
		newButton.setOnClickListener(new NuevaTallaClickListener(this));


		// reloadRows calls notifyDataSetChanged on b_listview's adapter, so it must run after
		// setAdapter. Called earlier, the null adapter would throw and the catch would only log
		// it.
		this.reloadRows();

		// The delete, new, menu and exit buttons each get the header height, the base font size in
		// pixels and padding 6, 2, 8, 2.
		LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				(int) Math.round(ScreenMetrics.headerHeight));
		deleteButton.setLayoutParams(deleteParams);
		deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		deleteButton.setPadding(6, 2, 8, 2);

		LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				(int) Math.round(ScreenMetrics.headerHeight));
		newButton.setLayoutParams(newParams);
		newButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		newButton.setPadding(6, 2, 8, 2);

		LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				(int) Math.round(ScreenMetrics.headerHeight));
		menuButton.setLayoutParams(menuParams);
		menuButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		menuButton.setPadding(6, 2, 8, 2);

		LinearLayout.LayoutParams exitParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				(int) Math.round(ScreenMetrics.headerHeight));
		exitButton.setLayoutParams(exitParams);
		exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		exitButton.setPadding(6, 2, 8, 2);

		ViewGroup root = this.findViewById(android.R.id.content);
        ViewGroup content = (ViewGroup) root.getChildAt(0);
		AppUtils.styleTree(content, true);
		// Only button types in this list give the delete button a fitted drawable in
		// colorBotonBorrar.
		if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
			Drawable btn = ButtonDrawables.createFitDrawable(
					this.getResources().getColor(R.color.colorBotonBorrar), -1, null, null);
			deleteButton.setBackgroundDrawable(btn);

			deleteButton.setTextColor(Color.WHITE);
		}

		// The white delete text is applied whatever the button type.
		deleteButton.setTextColor(Color.WHITE);
		this.b_listview.setBackgroundColor(AppParamDefinitions.listColor.getInt());
		// The cache color hint matches the list background, so scrolling draws the same color.
		this.b_listview.setCacheColorHint(AppParamDefinitions.listColor.getInt());

		ParameterValue secondaryColor = AppParamDefinitions.secondaryColor;
		((LinearLayout) this.findViewById(R.id.ly_inferior)).setBackgroundColor(secondaryColor.getInt());
		((TextView) this.findViewById(R.id.TextView01))
				.setBackgroundColor(secondaryColor.getInt());

		ViewGroup bottomLayout = this.findViewById(R.id.ly_inferior);
		// Sizes the bottom bar's buttons and gives each side half of pendientes.buttonMargin.
		// Integer division rounds down, so a margin of 10 gives 5 and a margin of 7 gives 3.
		AppUtils.sizeButtons(bottomLayout,
				(int) Math.round(ScreenMetrics.buttonWidth),
				(int) Math.round(ScreenMetrics.headerHeight),
				(int) Math.round(ScreenMetrics.baseFontSize),
				true, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2,
				pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 reloads the list. The result code is not checked, so a child closed
		// without saving still triggers the reload.
		switch (requestCode) {
			case 0 -> {
				this.reloadRows();
			}
			default -> {
			}
		}
	}
}
