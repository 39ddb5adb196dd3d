/*
 * Lists articles from at011997, filtered by family and search text, and runs bulk maintenance from
 * an options menu. onCreate sets up the layout, loads families into familyRows for the spinner,
 * and wires the buttons to listener classes that receive this activity. reloadArticles fills
 * articleRows, which MassivePriceAdapter reads, and then notifies the list. The menu can change
 * orderColumn and reload, delete articles that have no description, or pick a date, preview the
 * matching articles and mark unused ones as deleted. Returning from request 1000 also reloads.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.ParameterValue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.ui2.Dialogs;
import app.ui2.SqlUtils;

import com.bratatix.winex_pda3.R;

import app.ui2.Logger2;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;

import app.dialogs2.OptionsMenuDialog;

import app.bd.ResultSetUtils;

import app.drawable.ButtonDrawables;

public class massive_price extends Activity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 1000 triggers a reload, and the result code and data are ignored.
		if (requestCode == 1000)
			reloadArticles();
	}
	/**
	 * Replaced by a new Database on every onCreate.
	 */
	private static Database db = null;
	// lista
	ListView listView;
	private Spinner familySpinner;
	/**
	 * One row per article. reloadArticles fills the columns as follows: 0 and 1 are reset to "0"
	 * and empty, 2 holds the ID, 4 the description, 5 PRE_VENT, 6 COSTE, 7 FAMILIA, 8 to 11
	 * PRE_VENT2 to PRE_VENT5, and 12 to 16 PRE_COMB to PRE_COMB5. Column 3 is left null.
	 */
	String[][] articleRows = new String[0][22];

	private TextView warningView;

	// buscador
	private EditText searchField;

	/**
	 * The column name is concatenated straight into ORDER BY, and onMenuAction sets it only to
	 * DESCRIPCIO or ID.
	 */
	private String orderColumn = "DESCRIPCIO";

	CheckBox selectAllBox;
	
	private DecimalFormat priceFormat = new DecimalFormat("0.00");
	private String mode = "N";

	/**
	 * Row 0 is the --TODAS-- entry, and later rows hold a family ID in column 0 and a NOMBRE in
	 * column 1. The spinner position is used directly as the row index.
	 */
	private String[][] familyRows = new String[1][2];
	private int selectedFamily = 0;

	@SuppressWarnings("deprecation")
	final void reloadArticles() {

		// Declared before the try so the catch block can report the description of row i.
		int i = 0;
		String id = "";

		try {

			id = searchField.getText().toString();
			String idFamilia = "";
			// Position 0 is the all-families entry, so only positions above 0 add a FAMILIA
			// condition.
			int pos = (int) familySpinner.getSelectedItemId();
			if (pos > 0) idFamilia = familyRows[pos][0];
			
			if (!idFamilia.equals("")) idFamilia = " AND FAMILIA="+idFamilia+" ";

			// el texto de busqueda se escapa antes de meterlo en el literal SQL
			String safeId = id.replace("\\", "\\\\").replace("'", "''");
			
			ResultSet query = null;
			// An empty search lists every article whose ID is not 0. Otherwise the text must equal
			// ID or appear inside DESCRIPCIO, REFERENCI2 or REFERENCIA, with quotes doubled and
			// backslashes escaped first, so ab'c is searched as ab''c.
			if (id.equals(""))
				query = Database.query("SELECT * from at011997 where ID<>0 " + idFamilia + " ORDER BY " +  orderColumn);
			else
				query = Database.query("SELECT * from at011997 where ID<>0 " + idFamilia + " AND (ID='" + safeId + "' or DESCRIPCIO LIKE '%" + safeId
					+ "%' OR REFERENCI2 LIKE '%" + safeId + "%' OR REFERENCIA LIKE '%" + safeId + "%') ORDER BY " + orderColumn);
	
			// When the search text is exactly xxxxx, the field is cleared after the query has
			// already run with it.
			if (id.equals("xxxxx")) {
				searchField.setText("");
			}
	
			// A first pass counts the rows so the array can be sized exactly. beforeFirst then
			// rewinds for the fill pass, which needs a result set that supports rewinding.
			int rowCount = 0;
			while (query.next()) {
				rowCount++;
			}
	
			articleRows = new String[rowCount][21];
	
			query.beforeFirst();
			i = 0;
			while (query.next()) {
	
	
				// Columns 0 and 1 are reset on every reload, whatever they held before.
				articleRows[i][0] = "0";
				articleRows[i][1] = "";
				articleRows[i][2] = query.getString("ID");
				// A null description is stored as an empty string rather than null.
				if (query.getString("DESCRIPCIO") != null)
					articleRows[i][4] = query.getString("DESCRIPCIO").trim();
				else
					articleRows[i][4] = "";
	
				// #.### keeps up to three decimals and drops trailing zeros, so 12.50 shows as
				// 12.5, 3.14159 as 3.142 and 4.0 as 4.
				DecimalFormat df = new DecimalFormat("#.###");
	
				articleRows[i][5] = df.format(query.getDouble("PRE_VENT"));
				articleRows[i][6] = df.format(query.getDouble("COSTE"));
				articleRows[i][7] = query.getString("FAMILIA");
	
				articleRows[i][8] = df.format(query.getDouble("PRE_VENT2"));
				articleRows[i][9] = df.format(query.getDouble("PRE_VENT3"));
				articleRows[i][10] = df.format(query.getDouble("PRE_VENT4"));
				articleRows[i][11] = df.format(query.getDouble("PRE_VENT5"));
				articleRows[i][12] = df.format(query.getDouble("PRE_COMB"));
				articleRows[i][13] = df.format(query.getDouble("PRE_COMB2"));
				articleRows[i][14] = df.format(query.getDouble("PRE_COMB3"));
				articleRows[i][15] = df.format(query.getDouble("PRE_COMB4"));
				articleRows[i][16] = df.format(query.getDouble("PRE_COMB5"));
				i++;
	
			}
	
			// The result set is closed before the adapter is told to redraw from the new
			// articleRows.
			query.close();
	
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
	
		} catch (Exception e) {
			// The error is logged with the description of the row being read, and articleRows
			// keeps the rows filled so far.
			Logger2.error("Error en articulos_lista", e);
			String error = e.toString() + " " + articleRows[i][4];
			app.ui2.Logger2.log("3334cdd " + error);
		}

	}


	/**
	 * Fills familyRows from fa011997 ordered by NOMBRE, with --TODAS-- at row 0, and resets
	 * selectedFamily to 0. The table is read twice, once to size the array and once to fill it.
	 * With no families, the one-row default array is kept. Errors are swallowed, leaving whatever
	 * rows were already set.
	 */
	@SuppressWarnings("deprecation")
	private void loadFamilies() {
		try {
			Database db1 = pendientes.db;
			ResultSet query = db1.query("SELECT * from fa011997 ORDER BY NOMBRE");
			int count = 0;
			while (query.next()) { count+=2; }
			if (count>0) {
				familyRows = new String[count+1][4];
			}
			query.close();
			
			Database db = pendientes.db;
			query = db.query("SELECT * from fa011997 ORDER BY NOMBRE");
			int i = 1;
			
			familyRows[0][0] = "0";
			familyRows[0][1] = "--TODAS--";
			selectedFamily = 0;
			
			while (query.next()) {
				familyRows[i][0] = query.getString("ID");
				familyRows[i][1] = query.getString("NOMBRE");
				i++;
			}
			query.close();
		} catch (Exception e) {
		}
	}


	/**
	 * Collects column 1 of each family row in order and skips null entries. If an error occurs, it
	 * returns the names gathered so far.
	 */
	private ArrayList<String> familyNames() {
		ArrayList<String> names = new ArrayList<String>();
		try {

			if (familyRows != null) {
				for (int i = 0; i < familyRows.length; i++) {
					if (familyRows[i][1] != null) {
						names.add(familyRows[i][1]);
					}
				}
			}

		} catch (Exception e) {
		}
		return names;
	}

	/**
	 * Builds the screen. It sets the layout, attaches the list adapter, wires each button to a
	 * listener that receives this activity, loads the families into the spinner, and applies
	 * colours and sizes from ScreenMetrics and AppParamDefinitions. onCreate itself does not call
	 * reloadArticles.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		AppUtils.initActivity(this);
		AppUtils.dataChanged = true;
		

		setContentView(R.layout.fmassive_price);

		db = new Database(this);

		if (mode == null)
			mode = "N";

		articleRows = AppUtils.clearTable(articleRows);

		searchField = (EditText) findViewById(R.id.ET_BUSCAR);

		listView = (ListView) findViewById(R.id.list_cuenta);

		listView.setAdapter(new MassivePriceAdapter(this, this));

		warningView = (TextView) findViewById(R.id.textViewAvisoMasiva);
		warningView.setTextColor(Color.parseColor("#ff0000"));

		Button incButton = (Button) findViewById(R.id.BT_INCREMENTAR);
		Button copyButton = (Button) findViewById(R.id.BT_COPIAR);

		Button topLogoButton = (Button) findViewById(R.id.ButtonD);
		topLogoButton.setOnClickListener(new MassivePriceNoOpListener(this));

		Button menuButton = (Button) findViewById(R.id.showMenuButton);
		menuButton.setOnClickListener(new MassivePriceClickListener(this));

		Button close = (Button) findViewById(R.id.Button_salir);
		close.setOnClickListener(new FinishClickListener2(this));

		Button buscaButton = (Button) findViewById(R.id.Button_buscar);
		buscaButton.setOnClickListener(new MassivePriceClickListener2(this));

		incButton.setOnClickListener(new MassivePriceClickListener3(this,buscaButton));

		copyButton.setOnClickListener(new PriceChangeClickListener(this,buscaButton));

		familySpinner = (Spinner) findViewById(R.id.SP_FAMILIA);

		LinearLayout.LayoutParams lp2;
		// Button height comes from ScreenMetrics.headerHeight, rounded to whole pixels.
		lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight));

		buscaButton.setLayoutParams(lp2);

		buscaButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		close.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		menuButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		incButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
				copyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
	

		// Families must be loaded before familyNames reads familyRows to build the spinner items.
		loadFamilies();
		
		ArrayList<String> familyNames = new ArrayList<String>();
		familyNames = familyNames();
		
		PriceSpinnerAdapter familyAdapter = new PriceSpinnerAdapter(this, this, R.layout.simple_spinner_item,familyNames);
		
		familyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		familySpinner.setAdapter(familyAdapter);
		familySpinner.setSelection(selectedFamily);
	
		familyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		familySpinner.setAdapter(familyAdapter);

		familySpinner.setSelection(selectedFamily);
		

		ViewGroup vg = (ViewGroup) findViewById(android.R.id.content);
		ViewGroup vg0 = (ViewGroup) vg.getChildAt(0);

		AppUtils.styleTree(vg0, true);

		// The search button gets the fitted drawable only when the buttonType parameter is one of
		// the listed values.
		if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
			int redColor = getResources().getColor(R.color.colorBotonTicket);
			int whiteColor = Color.WHITE;
			Drawable drawable = ButtonDrawables.createFitDrawable(redColor, whiteColor, null, null);
			buscaButton.setBackgroundDrawable(drawable);
		}

		LinearLayout normalLayerHeader = (LinearLayout) findViewById(R.id.LinearLayout04);
		ParameterValue mainColor = AppParamDefinitions.secondaryColor;
		normalLayerHeader.setBackgroundColor(mainColor.getInt());

		TextView tv00 = (TextView) findViewById(R.id.TextView01);
		tv00.setBackgroundColor(AppParamDefinitions.mainColor.getInt());

		buscaButton.setTextColor(Color.WHITE);

		LinearLayout.LayoutParams lp;
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight));

		// Half of pendientes.buttonMargin goes on each side, using integer division, so a margin
		// of 9 gives 4 px.
		lp.setMargins(pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);

		close.setLayoutParams(lp);
		menuButton.setLayoutParams(lp);
		// This replaces the lp2 params set on the search button earlier, keeping the same height
		// and adding margins.
		buscaButton.setLayoutParams(lp);
				buscaButton.setPadding(7, 0, 7, 0);

		AppUtils.colorView((TextView) findViewById(R.id.TextView01), "" + mainColor.getInt());
		AppUtils.colorView((LinearLayout) findViewById(R.id.LinearLayout04), "" + mainColor.getInt());

		warningView = (TextView) findViewById(R.id.textViewAvisoMasiva);

		warningView.setTextColor(0xFFFF0000);

		selectAllBox = (CheckBox) findViewById(R.id.CheckBox_massive_select_all);
		// The select-all checkbox is handled by CheckAllClickListener, which receives this
		// activity.
		selectAllBox.setOnClickListener(new CheckAllClickListener(this));

		ViewGroup totalsLayer = (ViewGroup) findViewById(R.id.LinearLayout02);

		// The totals bar buttons take the ScreenMetrics width, header height and base font, with
		// half-margins on every side.
		AppUtils.sizeButtons(totalsLayer, (int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight), (int) Math.round(ScreenMetrics.baseFontSize), true,
				pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);

		AppUtils.fitChildren(totalsLayer);

		AppUtils.fitChildren(totalsLayer);

	}

	/**
	 * Marks each article id in the given result set as borrado = 1. It rewinds the result set
	 * first, because the caller has already read through it. Ids are joined with commas and sent
	 * as an UPDATE ... IN batch once the text passes 5000 characters, so with six-digit ids a
	 * batch holds 715 ids, and a final batch carries the rest. An SQLException stops the run with
	 * earlier batches already applied and shows an error; otherwise a success dialog follows.
	 */
	private static void markUnusedDeleted(String rawDate, ResultSet query) {
		try {
			Logger2.info("Marcando como borrados articulos no usados desde fecha: " + rawDate);
			StringBuilder ids = new StringBuilder();
			query.beforeFirst();
			while (query.next()) {
				if (ids.length() > 0)
					ids.append(",");
				ids.append(query.getInt("id"));
				if (ids.length() > 5000) {
					String sql = "UPDATE at011997 SET borrado = 1 WHERE id IN ("+ids.toString()+")";
					Logger2.info(sql);
					Database.executeSql(sql);
					ids.setLength(0);
				}
			}
			if (ids.length() > 0) {
				String sql = "UPDATE at011997 SET borrado = 1 WHERE id IN ("+ids.toString()+")";
				Logger2.info(sql);
				Database.executeSql(sql);
				ids.setLength(0);
			}
			Dialogs.showInfo("Completado con éxito.");
		} catch (SQLException e) {
			Logger2.error("Error marcando como borrados articulos no usados desde fecha", e);
			Dialogs.showError("Error eliminando articulos no usados desde fecha: "+e.toString());
		}
	}
	
	/**
	 * Selects articles with borrado = 0 whose latest fecha_mod in p2011997 and in x2011997 is
	 * either absent or at most date2. It counts them and lists up to ten, most recently used
	 * first, showing each one's last-use time or nunca. Confirming passes the same unclosed result
	 * set to markUnusedDeleted, so that result set must still be open when the dialog is answered.
	 */
	private void previewUnusedDeletion(String date, final String rawDate, final String date2){
		try {
			// GREATEST gives NULL when either side is NULL, so the outer COALESCE falls back to
			// whichever date exists. An article with no rows in either table therefore counts as
			// never used and is included.
			String sql = "SELECT art.id AS id, art.descripcio AS nombre, "+
								 "COALESCE(GREATEST(d_p2.fechaUltimoUso, d_x2.fechaUltimoUso), COALESCE(d_p2.fechaUltimoUso, d_x2.fechaUltimoUso)) AS fechaUltimoUso \n" +
								 "FROM at011997 art \n" +
								 "LEFT JOIN ( \n" +
								 "SELECT CAST(codart AS SIGNED) AS id, MAX(p2.fecha_mod) AS fechaUltimoUso \n" +
								 "FROM p2011997 p2 \n" +
								 "GROUP BY codart \n" +
								 ") d_p2 ON (art.id = d_p2.id) \n" +
								 "LEFT JOIN ( \n" +
								 "SELECT CAST(codart AS SIGNED) AS id, MAX(x2.fecha_mod) AS fechaUltimoUso \n" +
								 "FROM x2011997 x2 \n" +
								 "GROUP BY codart \n" +
								 ") d_x2 ON (art.id = d_x2.id) \n" +
								 "WHERE art.borrado = 0 AND ((d_p2.fechaUltimoUso IS NULL OR d_p2.fechaUltimoUso <= "+SqlUtils.quoteString(date2)+
								 ") AND (d_x2.fechaUltimoUso IS NULL OR d_x2.fechaUltimoUso <= "+SqlUtils.quoteString(date2)+"))\n" +
								 "ORDER BY COALESCE(GREATEST(d_p2.fechaUltimoUso, d_x2.fechaUltimoUso), COALESCE(d_p2.fechaUltimoUso, d_x2.fechaUltimoUso)) DESC, id DESC";
			ResultSet query = Database.query(sql);
			int arts = ResultSetUtils.count(query);
			String message = "Se marcarán como borrados " + arts + " articulos no usados desde el "+rawDate+":\n";
			Timestamp ts;
			message += "\n";
			// Rewound after counting so the preview starts from the first row.
			query.beforeFirst();
			for (int i = 0; i < 10; i++) {
				if (query.next()) {
					ts = query.getTimestamp("fechaUltimoUso");
					message += "(ID: "+query.getInt("id") + ") "+query.getString("nombre") + " (último uso: "+(ts != null? FastDateFormat.getInstance("dd/MM/yyyy HH:mm:ss").format(ts): "nunca")+")\n";
				} else
					break;
			}
			// For example, 25 matches show ten lines followed by (y 15 mas).
			if (arts > 10) {
				message += "(y " + (arts-10) + " mas)\n";
			}
			message += "\n";
			message += "¿Está seguro que desea continuar?";
			Dialogs.confirm(this, message, () -> { markUnusedDeleted(rawDate, query); });
		} catch (SQLException e) {
			Logger2.error("Error marcando como borrados articulos no usados desde fecha", e);
			Dialogs.showError("Error eliminando articulos no usados desde fecha: "+e.toString());
		}
	}
	
    /**
     * Handles the ids that showMenu adds: 1 sorts by DESCRIPCIO, 2 by ID, 3 deletes empty articles
     * and 4 asks for a date. It returns true for every item.
     */
    public boolean onMenuAction(MenuItem item) {
        switch (item.getItemId()) {
            case 1: {
                String orderBy = "DESCRIPCIO";
                orderColumn = orderBy;
                reloadArticles();
                break;
            }
            case 2: {
                String date = "ID";
                orderColumn = date;
                reloadArticles();
                break;
            }
            case 3: {
            	// The same WHERE clause is first run as SELECT ID, logging one ELIM_ART event per
            	// article, and then the DELETE runs. The delete still runs if reading the ids
            	// fails.
            	String query = "DELETE FROM at011997 where (DESCRIPCIO='' OR DESCRIPCIO IS NULL) AND (REFPROV='' OR REFPROV IS NULL OR REFPROV='N') AND (OBSERVA='' OR OBSERVA IS NULL)";
            	ResultSet rs = Database.query(query.replace("DELETE", "SELECT ID"));
            	try {
                	while (rs.next()) {
						AppUtils.logEvent("ELIM_ART", "ELIMINADO ARTICULO ID:"+rs.getString("ID"), "", "APP TPV ANDROID LISTADO SIN DESCRIPCION", 0, 0.0, 0, true, "");
                	}
                	rs.close();
            	} catch (Exception e) { }
				Database.executeUpdate(query);
                reloadArticles();
                break;
            }
            case 4: {
            	final massive_price me = this;
            	// The picker starts on today's date, and its three callback values go to
            	// previewUnusedDeletion as date, rawDate and date2, in that order.
            	new DatePickerDialog2(me,"",FastDateFormat.getInstance("dd/MM/yyyy").format(new Date()),(dayOfMonth,monthOfYear,year) -> {
            		me.previewUnusedDeletion(dayOfMonth,monthOfYear,year);
            	}).show();
            	break;
            }
        }
        return true;
    }

	/**
	 * Option ids 1 to 4 must match the cases in onMenuAction, which the dialog calls with the
	 * chosen item.
	 */
	public void showMenu() {
		
		final massive_price me = this;
        
        OptionsMenuDialog oMenu = new OptionsMenuDialog(me,(item) -> { return onMenuAction(item); });
        
        oMenu.addOption(0, 1, 0, "Ordenar por nombre").setIcon(R.drawable.ordenalfabetico);
		oMenu.addOption(0, 2, 0, "Ordenar por fecha de creación").setIcon(R.drawable.ordenfecha);
		oMenu.addOption(0, 3, 0, "Borrar artículos sin descripción").setIcon(R.drawable.est_boton_circulo_amarillo);
		oMenu.addOption(0, 4, 0, "Marcar como borrados artículos no usados desde...").setIcon(R.drawable.est_boton_circulo_violeta);
	
		oMenu.show(); 
	}

}
