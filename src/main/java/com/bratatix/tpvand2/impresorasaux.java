/*
 * Shows the printers stored in the impresoras table as a list, each row joined with its codescape
 * name. The user can re-sort the list by number or by ID through a menu. onCreate builds and
 * styles the screen, creates the database, sets the list adapter and wires the buttons to listener
 * classes, then calls loadRows. loadRows runs the query, copies each result row into the static
 * rows table, counts them in rowCount and tells the adapter to refresh. A choice in the sort menu
 * and a return from a sub-activity started with request code 0 both run the query again.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.model.AppParamDefinitions;
import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

import app.dialogs2.MenuItemListener;
import app.dialogs2.OptionsMenuDialog;

import app.drawable.ButtonDrawables;

public class impresorasaux extends Activity {


    private ListView listView;
    /**
     * Appended as-is to the ORDER BY clause; handleSortMenuItem only ever sets it to NUMERO or ID.
     */
    private String sortColumn = "NUMERO";
    /**
     * Static and assigned in onCreate, so loadRows must not run before onCreate has created it.
     */
    static Database database;
    private Button newButton;

    static int textSize;
    private static int cardBackgroundColor;
    private static int textColor;
    private static int listBackgroundColor;
    private static int buttonHeight;
    private static int borderColor;



    /**
     * Static, so it is shared by every instance of this screen and holds at most 1000 printers;
     * columns 2 to 7 hold ID, NUMERO, NOMBRE, NOMBRE_ESC, NOMBRE_DESC and TIPO.
     */
    static String[][] rows = new String[1000][8];


    /**
     * Number of filled rows in rows, set only after the whole query has been read.
     */
    int rowCount=0;

    final void loadRows() {
        rows = AppUtils.clearTable(rows);
        try {

            String sql = "SELECT imp.*, ces.NOMBRE NOMBRE_ESC from impresoras imp left join codescape ces on ces.ID=imp.ID_ESC ORDER BY ";
            // Reset before the query runs, so if the query fails the list counts zero rows.
            rowCount=0;

            sql += sortColumn;
            ResultSet rs = database.query(sql);
            int index = 0;


            // A 1001st result row would overflow the array; the exception goes to the catch below,
            // so rowCount stays 0 and the adapter is not notified.
            while (rs.next()) {
                // Columns 0 and 1 are set to "0" for every row loaded.
                rows[index][0] = "0";
                rows[index][1] = "0";
                rows[index][2] = rs.getString("ID");
                rows[index][3] = rs.getString("NUMERO");
                rows[index][4] = rs.getString("NOMBRE");
                rows[index][5] = rs.getString("NOMBRE_ESC");
                rows[index][6] = rs.getString("NOMBRE_DESC");
                rows[index][7] = rs.getString("TIPO");
                index++;
            }
            rs.close();
            rowCount = index;
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        } catch (Exception ex) {

            // Failures are only logged; the screen keeps whatever the list showed before.
            Logger2.log("3334cdd " + ex.toString());
        }
    }

    final void showConfirmDialog(String title, CharSequence message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // With cancel turned off, the back key cannot dismiss the dialog, so it closes only
        // through one of its two buttons.
        builder.setCancelable(false);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);

        // SI hands the decision to DeletePrinterClickListener, which gets this activity.
        builder.setPositiveButton("SI",
                new DeletePrinterClickListener(this));
        builder.setNegativeButton("NO",	new ImpresorasCancelListener(this) );

        // replaces the listener set just above
        builder.setNegativeButton("NO", null);
        builder.show();
    }

    /**
     * Item ids 1 and 2 match the options added in showSortMenu; each choice changes sortColumn and
     * then runs the query again.
     */
    public boolean handleSortMenuItem(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case 1:
                sortColumn = "NUMERO";
                loadRows();
                return true;
            case 2:
                sortColumn = "ID";
                loadRows();
                return true;
        }

        // Any other id is still reported as handled, and the list is not reloaded.
        return true;
    }

    public void showSortMenu( ) {
        OptionsMenuDialog dialog = new OptionsMenuDialog(this, (MenuItemListener) this::handleSortMenuItem);
        dialog.addOption(0, 1, 0, "Ordenar por Número").setIcon(R.drawable.ordennumero);
        dialog.addOption(0, 2, 0, "Ordenar por ID").setIcon(R.drawable.ordenid);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        LinearLayout linearLayout;

        cardBackgroundColor = Database.colorLightGray;
        textColor  = Database.colorMidGray;
        listBackgroundColor = Database.colorWhite;
        buttonHeight = Database.colorTextGray;
        borderColor = Database.colorBorderGray;
        textSize = Database.colorWhite;

        setContentView( R.layout.fimpresorasaux);

        // The database must exist before loadRows at the end of onCreate runs its query.
        database = new Database(this);

        rows    = AppUtils.clearTable(rows);

        listView = (ListView) findViewById(R.id.list_cuenta);
        // The adapter has to be set before loadRows is called, because loadRows casts
        // listView.getAdapter() to BaseAdapter to notify it.
        listView.setAdapter(new ResultAdapter(this, this));
        listView.setOnItemClickListener(new PrinterItemClickListener2(this));



        Button sortButton = (Button) findViewById(R.id.showMenuButton);
        sortButton.setOnClickListener(new ReloadClickListener(this));


        final Button backButton = (Button) findViewById(R.id.Button_salir);
        backButton.setOnClickListener(new ImpresorasCloseListener(this));

        final Button deleteButton = (Button) findViewById(R.id.button_borrar);
        deleteButton.setOnClickListener(new DeleteConfirmClickListener(this));

        newButton = (Button) findViewById(R.id.button_nueva);
        newButton.setOnClickListener(new AddPrinterClickListener(this));


        // Each bottom button gets its height from the screen's header height and its text size in
        // pixels, both rounded to whole pixels.
        newButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        newButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        deleteButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));

        backButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));


        LayoutInflater li = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linearLayout = (LinearLayout) findViewById(R.id.LY_ENCABEZADO);
        // Inflates the column-header row into the header area, so it sits above the list.
        linearLayout.addView(li.inflate(R.layout.filas_impresoras, null));

        LinearLayout ln2 = (LinearLayout) findViewById(R.id.filas_impresoras);
        ln2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        // Styles every view below the root of the content layout with the text and border colours
        // picked above.
        AppUtils.styleTree( (ViewGroup) ((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0), true, textColor, borderColor);

        if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue()))
        {
            deleteButton.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.colorBotonBorrar), Color.WHITE, null, null));
            deleteButton.setTextColor(Color.WHITE);
        }

        listView.setBackgroundColor(listBackgroundColor);
        listView.setCacheColorHint(listBackgroundColor);

        AppUtils.setBackgroundColor( linearLayout, cardBackgroundColor);
        AppUtils.styleTree( linearLayout, true, textColor, borderColor);
        ViewGroup ly = (ViewGroup) findViewById(R.id.ly_inferior);
        AppUtils.sizeButtons(ly, (int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight), (int) Math.round(ScreenMetrics.baseFontSize), true, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);

        // Applied again after the styling calls, so the delete button ends with white text whether
        // or not the button-type branch ran.
        deleteButton.setTextColor(Color.WHITE);

        // Fills the list only after the adapter, the colours and the database are set up.
        loadRows();

        AppUtils.colorView( (TextView) findViewById(R.id.TextView01), ""+textColor);
        AppUtils.colorView( (LinearLayout) findViewById(R.id.ly_inferior), ""+textColor);


        // These theme checks run after the button-type branch, so they replace its delete
        // background; if both flags are set, the pendientes colour is applied last and stays.
        if (AppFlags.brandedTheme){
            deleteButton.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.rojo_loomis), Color.WHITE, null, null));
        }

        if (pendientes.brandedTheme){
            deleteButton.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.rojo_easypos), Color.WHITE, null, null));
        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Only request code 0 reloads the list, whatever the result code; any other request code
        // is ignored.
        if (requestCode == 0) {
            loadRows();

            return;
        }
    }


    /**
     * Nothing is reloaded on resume; the list is refreshed only by onCreate, a sort choice or
     * onActivityResult.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }


}
