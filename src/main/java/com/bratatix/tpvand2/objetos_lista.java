/*
 * Screen that lists the objetos records together with the name of their zone. onCreate applies
 * colours, wires the buttons and header labels, sizes the bottom buttons and loads the data.
 * loadItems fills the fixed rows table and refreshes the list's TableRowAdapter. The sort menu
 * changes sortOrder and reloads, and the list also reloads whenever an activity started with
 * request code 0 returns.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

public class objetos_lista extends Activity {

    private TextView nombreLabel;
    private TextView idLabel;
    private static int primaryColor;
    private static int headerColor;
    private static int footerColor;
    private static int listColor;
    private static int secondaryColor;
    private static int highlightColor;
    private ListView listView;
    private Button salirButton;
    private Button borrarButton;
    private TextView numeroLabel;
    private String errorMessage;
    private TextView subtitleView;
    private Button nuevaButton;
    private TextView salaLabel;
    /**
     * Inserted as-is into the query's ORDER BY. The code here sets only "ID", "nombre" or "id".
     */
    String sortOrder = "ID";
    static Database database;
    /**
     * Six columns per row: two "0" markers, the id, the number, the name, and the room with its
     * zone name. Capacity is 1000 rows.
     */
    String[][] rows = new String[1000][6];
    /**
     * Number of filled rows in rows; set only after a load finishes.
     */
    int rowCount = 0;

    final void loadItems(String filter1, String filter2) {
        // The table is cleared before the query, so a failed load leaves it empty.
        rows = AppUtils.clearTable(rows);
        Integer rowIndex = 0;

        try {
            rowCount = 0;
            ResultSet rs = Database.query("SELECT ms.*, zn.nombre NOMBRE_ZONA from objetos ms left join zonas zn on zn.id=ms.sala ORDER BY " + sortOrder);

            while (rs.next()) {
                rows[rowIndex][0] = "0";
                rows[rowIndex][1] = "0";
                rows[rowIndex][2] = rs.getString("id");
                rows[rowIndex][3] = rs.getString("NUMERO");
                rows[rowIndex][4] = rs.getString("nombre");
                // A null zone name becomes an empty string, so room 3 with no zone gives "3 " and
                // with zone "Terraza" gives "3 Terraza".
                rows[rowIndex][5] = rs.getString("sala") + " " + AppUtils.nullToEmpty(rs.getString("NOMBRE_ZONA"));
                rowIndex = rowIndex + 1;
            }

            rs.close();
            // rowCount is set only after the loop. A result with more than 1000 rows throws inside
            // the loop and is caught below, so rowCount stays 0 and the adapter is not refreshed.
            rowCount = rowIndex;
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();

        } catch (Exception ex) {
            errorMessage = ex.toString();
            Logger2.log("3334cdd " + errorMessage);
        }
    }

    final void showConfirmDialog(String title, CharSequence message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // Not cancellable, so the dialog closes only through its buttons.
        dialog.setCancelable(false);

        if (title != null) {
            dialog.setTitle(title);
        }

        dialog.setMessage(message);
        // "SI" hands the delete to ObjetosDeleteListener.
        dialog.setPositiveButton("SI", new ObjetosDeleteListener(this));
        dialog.setNegativeButton("NO", new ObjetosCancelListener2(this));
        dialog.setNegativeButton("NO", null);
        dialog.show();
    }

    public boolean onSortMenuItem(MenuItem item) {
        // Item 1 sorts by name and item 2 by id, reloading each time. Any other id returns true
        // without a reload.
        switch (item.getItemId()) {
            case 1:
                sortOrder = "nombre";
                loadItems("", "");
                return true;

            case 2:
                sortOrder = "id";
                loadItems("", "");
                return true;
        }
        return true;
    }

    public void showSortMenu() {
        OptionsMenuDialog menuDialog = new OptionsMenuDialog(this, (MenuItemListener) this::onSortMenuItem);
        menuDialog.addOption(0, 1, 0, "Ordenar por Nombre").setIcon(R.drawable.ordenalfabetico);
        menuDialog.addOption(0, 2, 0, "Ordenar por ID").setIcon(R.drawable.ordenfecha);
        menuDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        // These static colours are read from Database on every onCreate and used for the screen
        // styling below.
        headerColor = Database.colorLightGray;
        footerColor = Database.colorMidGray;
        listColor = Database.colorWhite;
        primaryColor = Database.colorTextGray;
        secondaryColor = Database.colorBorderGray;
        highlightColor = Database.colorBlackText;
        setContentView(R.layout.fobjetos_lista);
        database = new Database(this);
        rows = AppUtils.clearTable(rows);
        listView = (ListView) findViewById(R.id.list_cuenta);
        // The adapter must be set before loadItems runs, because loadItems refreshes this adapter.
        listView.setAdapter(new TableRowAdapter(this, this));
        listView.setOnItemClickListener(new ObjetosListItemClickListener(this));
        ((Button) findViewById(R.id.showMenuButton)).setOnClickListener(new ObjetosListClickListener(this));
        salirButton = (Button) findViewById(R.id.Button_salir);
        salirButton.setOnClickListener(new CloseObjectsListener(this));
        borrarButton = (Button) findViewById(R.id.button_borrar);
        borrarButton.setOnClickListener(new ObjetosListaClearListener(this));
        nuevaButton = (Button) findViewById(R.id.button_nueva);
        nuevaButton.setOnClickListener(new NuevoObjetoClickListener(this));
        idLabel = (TextView) findViewById(R.id.TV_ID);
        idLabel.setOnClickListener(new ObjetosListaIdSortListener(this));
        nombreLabel = (TextView) findViewById(R.id.TV_NOMBRE);
        nombreLabel.setOnClickListener(new ObjetosSortListener(this));
        numeroLabel = (TextView) findViewById(R.id.TV_NUMERO);
        numeroLabel.setOnClickListener(new ObjetosListaNumeroClickListener(this));
        salaLabel = (TextView) findViewById(R.id.TV_SALA);
        salaLabel.setOnClickListener(new ObjetosSalaClickListener(this));
        subtitleView = (TextView) findViewById(R.id.TextView01);
        AppUtils.styleTree(
                (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0),
                true, footerColor, secondaryColor);

        // Button types in this list get a white-text delete button on the colorBotonBorrar colour.
        // Later the loomis and easypos checks can replace that background, and easypos runs last,
        // so it wins.
        if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
            borrarButton.setBackgroundDrawable(
                    ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonBorrar), Color.WHITE, null, null));
            borrarButton.setTextColor(Color.WHITE);
        }

        ((LinearLayout) findViewById(R.id.ly_inferior)).setBackgroundColor(footerColor);
        ((LinearLayout) findViewById(R.id.LY_ENCABEZADOS)).setBackgroundColor(headerColor);
        listView.setBackgroundColor(listColor);
        ViewGroup bottomPanel = (ViewGroup) findViewById(R.id.ly_inferior);
        int buttonWidth = (int) Math.round(ScreenMetrics.buttonWidth);
        int headerHeight = (int) Math.round(ScreenMetrics.headerHeight);
        int padding1 = (int) Math.round(ScreenMetrics.baseFontSize);
        int spacing = pendientes.buttonMargin;
        // Half the pendientes.buttonMargin goes on each side of every bottom button, so a margin
        // of 8 puts 4 pixels on each side.
        AppUtils.sizeButtons(bottomPanel, buttonWidth, headerHeight, padding1, true, spacing / 2, spacing / 2, spacing / 2, spacing / 2);
        borrarButton.setTextColor(Color.WHITE);
        loadItems("", "");

        // In shop mode the subtitle reads "LISTADO DE SUBZONAS".
        if (AppParamDefinitions.shopModeActive.isEnabled()) {
            subtitleView.setText("LISTADO DE SUBZONAS");
        }

        AppUtils.colorView((TextView) findViewById(R.id.TextView01), "" + footerColor);
        AppUtils.colorView((LinearLayout) findViewById(R.id.ly_inferior), "" + footerColor);

        if (AppFlags.loomis) {
            borrarButton.setBackgroundDrawable(
                    ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_loomis), Color.WHITE, null, null));
        }

        if (pendientes.easyposMode) {
            borrarButton.setBackgroundDrawable(
                    ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_easypos), Color.WHITE, null, null));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 reloads the list; any other result is ignored.
        if (requestCode == 0) {
            loadItems("", "");
        }
    }
}
