/*
 * Lists discount rows from descuentos, leaving out ID 0, optionally filtered by a name search and
 * ordered by name or ID. reloadList rebuilds the static descuentosTable and then notifies the
 * list's adapter; it runs at creation, after each sort choice and when a started activity returns
 * with request code 0. onCreate binds the list, buttons and search field and styles the screen
 * from app parameters and screen metrics.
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

import app.dialogs2.OptionsMenuDialog;
import app.drawable.ButtonDrawables;
import app.model.AppParamDefinitions;
import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.lang.reflect.Array;
import java.sql.ResultSet;

public class descuentos extends Activity {
    static Database dbHelper = null;
    private static int colorBackground = 0;
    private static int colorButton = 0;
    private static int colorHeader = 0;
    private static int colorList = 0;
    private static int colorText = 0;
    /**
     * Starts as a blank 1000 by 7 table and is replaced by an exactly sized one on each reload.
     */
    static String[][] descuentosTable = ((String[][]) Array.newInstance(String.class, new int[]{1000, 7}));
    private static int textSizeBase = 0;
    private EditText buscarField;
    private String errorMessage;
    private ListView listView;
    /**
     * Spliced unquoted into ORDER BY; onSortMenuItem only ever sets it to NOMBRE or ID.
     */
    private String sortColumn = "NOMBRE";
    String sortMode = "N";

    /**
     * Rebuilds descuentosTable from the database and redraws the list. On any exception the
     * message is stored and logged, the adapter is not notified, and the table stays cleared or
     * partly filled.
     */
    final void reloadList() {
        String sql;
        descuentosTable = AppUtils.clearTable(descuentosTable);
        try {
            String searchText = this.buscarField.getText().toString();
            // A non-empty search matches NOMBRE anywhere, so "vip" becomes LIKE '%vip%'.
            if (!searchText.equals("")) {
                // Single quotes in the search text are doubled so they cannot break the statement
                sql = "SELECT * from descuentos where ID<>0 AND (NOMBRE LIKE '%" + searchText.replace("'", "''") + "%') ORDER BY " + this.sortColumn;
            } else if (searchText.equals("")) {
                sql = "SELECT * from descuentos where ID<>0 ORDER BY " + this.sortColumn;
            } else {
                sql = "";
            }
            // First pass only counts the rows to size the table
            ResultSet resultSet = Database.query(sql);
            int size = 0;
            while (resultSet.next()) {
                size++;
            }
            // Sized exactly to the counted rows, so three matches give a 3 by 7 table.
            descuentosTable = (String[][]) Array.newInstance(String.class, new int[]{size, 7});
            // The query runs a second time to read the rows just counted.
            resultSet = Database.query(sql);
            int index = 0;
            while (resultSet.next()) {
                // Per row: column 0 is "0", column 1 empty, then ID, TIPO, trimmed NOMBRE and
                // DESCUENTO; column 6 stays null.
                descuentosTable[index][0] = "0";
                descuentosTable[index][1] = "";
                descuentosTable[index][2] = resultSet.getString("ID");
                descuentosTable[index][3] = resultSet.getString("TIPO");
                // A null NOMBRE becomes empty before trimming, which avoids calling trim on null.
                descuentosTable[index][4] = AppUtils.nullToEmpty(resultSet.getString("NOMBRE")).trim();
                descuentosTable[index][5] = AppUtils.zeroIfEmpty(resultSet.getString("DESCUENTO"));
                index++;
            }
            resultSet.close();
            ((BaseAdapter) this.listView.getAdapter()).notifyDataSetChanged();
        } catch (Exception exception) {
            // Keeps the error text in errorMessage besides logging it.
            this.errorMessage = exception.toString();
            Logger2.error("3334cdd " + this.errorMessage);
        }
    }

    /**
     * Item 1 sorts by NOMBRE, item 2 by ID, and both reload the list; any other id changes nothing
     * but still reports the item as handled.
     */
    public boolean onSortMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                this.sortColumn = "NOMBRE";
                reloadList();
                break;
            case 2:
                this.sortColumn = "ID";
                reloadList();
                break;
        }
        return true;
    }

    /**
     * Builds the two-option sort popup; the chosen option is routed to onSortMenuItem.
     */
    public void showSortMenu() {
        OptionsMenuDialog popup = new OptionsMenuDialog(this, this::onSortMenuItem);
        popup.addOption(0, 1, 0, "Orden Nombre").setIcon(R.drawable.ordenalfabetico);
        popup.addOption(0, 2, 0, "Orden Creacion").setIcon(R.drawable.ordenfecha);
        popup.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        colorHeader = AppParamDefinitions.mainColor.getInt();
        colorBackground = AppParamDefinitions.secondaryColor.getInt();
        colorList = AppParamDefinitions.listColor.getInt();
        colorText = AppParamDefinitions.mainTextColor.getInt();
        colorButton = AppParamDefinitions.secondaryTextColor.getInt();
        textSizeBase = AppParamDefinitions.listTextColor.getInt();
        setContentView(R.layout.fdescuentos);
        dbHelper = new Database(this);
        this.buscarField = (EditText) findViewById(R.id.ET_BUSCAR);
        this.listView = (ListView) findViewById(R.id.list_cuenta);
        // The adapter must be set before reloadList runs, because reloadList notifies it; without
        // it the call would fail inside the try and only be logged.
        this.listView.setAdapter(new DiscountsDialog(this,this));
        this.listView.setOnItemClickListener(new DescuentosItemClickListener(this));
        Button showMenuButton = (Button) findViewById(R.id.showMenuButton);
        showMenuButton.setOnClickListener(new DescuentosRefreshListener(this));
        Button salirButton = (Button) findViewById(R.id.Button_salir);
        salirButton.setOnClickListener(new FinishClickListener10(this));
        Button nuevoButton = (Button) findViewById(R.id.Button_nuevo);
        nuevoButton.setOnClickListener(new NuevoDescuentoClickListener(this));
        Button buscarButton = (Button) findViewById(R.id.Button_buscar);
        buscarButton.setOnClickListener(new DescuentosClickListener3(this));
        // Runs once the search field and list are bound, since reloadList reads both.
        reloadList();
        nuevoButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        nuevoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((int) Math.round(ScreenMetrics.baseFontSize)));
        buscarButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        buscarButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((int) Math.round(ScreenMetrics.baseFontSize)));
        showMenuButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        showMenuButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((int) Math.round(ScreenMetrics.baseFontSize)));
        salirButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        salirButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((int) Math.round(ScreenMetrics.baseFontSize)));
        AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true, colorBackground, colorButton);
        // With partnerTheme set, the search button keeps its styled look, without the coloured
        // drawable or white text.
        if (!pendientes.partnerTheme) {
            if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.stringValue())) {
                buscarButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonTicket), Color.WHITE, null, null));
            }
            buscarButton.setTextColor(Color.WHITE);
        }
        ((LinearLayout) findViewById(R.id.ly_inferior)).setBackgroundColor(colorBackground);
        ((LinearLayout) findViewById(R.id.LinearLayout05)).setBackgroundColor(colorBackground);
        ((LinearLayout) findViewById(R.id.LY_BUSCAR)).setBackgroundColor(colorBackground);
        AppUtils.sizeButtons((ViewGroup) findViewById(R.id.ly_inferior), (int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight), (int) Math.round(ScreenMetrics.baseFontSize), true, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);
        ((TextView) findViewById(R.id.TextView01)).setBackgroundColor(colorBackground);
        this.listView.setBackgroundColor(colorList);
        this.listView.setCacheColorHint(colorList);
        AppUtils.colorView((TextView) findViewById(R.id.TextView01), "" + colorBackground);
        AppUtils.colorView((LinearLayout) findViewById(R.id.ly_inferior), "" + colorBackground);
        // Applied last, so the alternate theme replaces any earlier search-button drawable and
        // switches its text to black.
        if (AppFlags.alternateTheme) {
            buscarButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.btn_conf), Color.BLACK, null, null));
            buscarButton.setTextColor(Color.BLACK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 triggers a reload; other results are ignored.
        if (requestCode == 0) {
            reloadList();
        }
    }
}
