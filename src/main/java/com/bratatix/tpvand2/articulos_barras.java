/*
 * Edits the barcode rows of one article. onCreate reads the article ID from the intent, shows the
 * article name, and loads its art_barras rows into the barcodes array that the list adapter
 * displays. It also wires the buttons to listener classes. saveBarcodes reads the edited values
 * back from the list's child views and writes each row with its own UPDATE, matching list child i
 * to array row i. onWindowFocusChanged then grows the list so every row can be shown once it has
 * been measured.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

import app.migration.ViewStyler;

import app.drawable.ButtonDrawables;


public class articulos_barras extends Activity {

    /**
     * These statics are copied from Database constants in onCreate; fontSizeBase and iconSize are
     * then passed on to styleTree.
     */
    private static int paddingBase;
    private static int fontSizeBase;
    private static int lineSpacing;
    private static int marginBase;
    private static int iconSize;
    static Database database;
    private TextView nombre;
    private static int cellHeight;

    String articleId = "0";
    Integer listPosition = 0;

    EditText cantidad;
    EditText pvp1;
    EditText pvp2;
    EditText pvp3;
    EditText pvp4;
    EditText pvp5;
    EditText codbarra;

    private String errorMessage;

    ListView listFracciones;

    /**
     * loadBarcodes replaces this with one row per barcode, where columns 0 to 7 hold the ID, the
     * code, the quantity and five prices.
     */
    String[][] barcodes = new String[1][13];

    /**
     * Number of rows loadBarcodes filled. It keeps its old value if the load throws before the
     * end.
     */
    Integer numBarrasArticulo = 0;

    boolean saved = false;

    /**
     * Every matching row sets the name label, so the last one shown wins. A failure is logged and
     * leaves the label unchanged.
     */
    final void loadArticleName() {
        String query;
        try {
            query = "SELECT * from at011997 where ID='" + escapeSql(articleId) + "'";
            ResultSet resultSet = Database.query(query);
            while (resultSet.next()) {
                nombre.setText(resultSet.getString("DESCRIPCIO"));
            }
            resultSet.close();
        } catch (Exception ex) {
            Logger2.error("Error en articulos_barras", ex);
            errorMessage = ex.toString();
            Logger2.log("3334cdd_MY " + errorMessage);
        }
    }

    /**
     * The query runs twice: the first pass only counts rows to size the array, and the second
     * fills it. A failure midway leaves later rows null, and the adapter is told to refresh in
     * every case.
     */
    final void loadBarcodes() {
        String query = "select * from art_barras where ID_ART='" + escapeSql(articleId) + "'";

        ResultSet resultSet = Database.query(query);
        try {
            Integer rowCount = 0;

            while (resultSet.next()) {
                rowCount = rowCount + 1;
            }

            barcodes = new String[rowCount][14];

            resultSet = Database.query(query);

            Integer i = 0;
            while (resultSet.next()) {
                barcodes[i][0] = resultSet.getString("ID");
                barcodes[i][1] = resultSet.getString("CODBARRAS");
                barcodes[i][2] = resultSet.getString("CANTIDAD");
                barcodes[i][3] = resultSet.getString("PRECIO");
                barcodes[i][4] = resultSet.getString("PRECIO2");
                barcodes[i][5] = resultSet.getString("PRECIO3");
                barcodes[i][6] = resultSet.getString("PRECIO4");
                barcodes[i][7] = resultSet.getString("PRECIO5");
                i++;
            }

            resultSet.close();
            numBarrasArticulo = i;

        } catch (Exception ignored) {
            ignored.toString();
        }

        ((BaseAdapter) listFracciones.getAdapter()).notifyDataSetChanged();
    }

    // Doubles single quotes so entered text cannot break out of the SQL string literal.
    private static String escapeSql(String value) {
        return value.replace("'", "''");
    }

    /**
     * Row i of barcodes is paired with list child i, and each entered text is escaped before it is
     * put into the statement. The first exception is logged and stops the rows after it from being
     * written.
     */
    final void saveBarcodes() {
        try {
            for (int i = 0; i < barcodes.length; i++) {
                View container = listFracciones.getChildAt(i);

                TextView barcodeView = (TextView) container.findViewById(R.id.ET_BARRAS);
                TextView quantityView = (TextView) container.findViewById(R.id.ET_CANTIDAD);
                TextView priceView1 = (TextView) container.findViewById(R.id.ET_PVP1);
                TextView priceView2 = (TextView) container.findViewById(R.id.ET_PVP2);
                TextView priceView3 = (TextView) container.findViewById(R.id.ET_PVP3);
                TextView priceView4 = (TextView) container.findViewById(R.id.ET_PVP4);
                TextView priceView5 = (TextView) container.findViewById(R.id.ET_PVP5);

                String updateQuery = "UPDATE art_barras set CODBARRAS='"
                        + escapeSql(barcodeView.getText().toString()) + "',CANTIDAD='"
                        + escapeSql(quantityView.getText().toString()) + "',PRECIO='"
                        + escapeSql(priceView1.getText().toString()) + "',PRECIO2='"
                        + escapeSql(priceView2.getText().toString()) + "',PRECIO3='"
                        + escapeSql(priceView3.getText().toString()) + "',PRECIO4='"
                        + escapeSql(priceView4.getText().toString()) + "',PRECIO5='"
                        + escapeSql(priceView5.getText().toString()) + "'WHERE ID='"
                        + barcodes[i][0] + "'";

                Database.executeUpdate(updateQuery);
            }
        } catch (Exception ex) {
            Logger2.log(errorMessage = "Error asas2 " + ex.toString());
        }
    }

    /**
     * Puts "0" into a field whose text is null or empty, so the field never stays blank.
     */
    final void ensureNumericText(EditText editText) {
        if (editText.getText() == null) {
            editText.setText("0");
        }
        if (editText.getText().toString().equals("")) {
            editText.setText("0");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Marks shared data as changed as soon as this screen opens.
        AppUtils.dataChanged = true;

        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        AppUtils.initActivity(this);

        paddingBase = Database.colorLightGray;
        fontSizeBase = Database.colorMidGray;
        lineSpacing = Database.colorWhite;
        marginBase = Database.colorTextGray;
        iconSize = Database.colorBorderGray;
        cellHeight = Database.colorBlackText;

        setContentView(R.layout.farticulos_barras);

        ViewStyler.styleActivity(this);

        database = new Database(this);

        // The article ID is read without checks, so the intent must carry id_art; a missing
        // position extra reads as 0.
        articleId = getIntent().getExtras().getString("id_art");
        listPosition = getIntent().getExtras().getInt("id_array_articulos");

        cantidad = (EditText) findViewById(R.id.ET_CANTIDAD);
        pvp1 = (EditText) findViewById(R.id.ET_PVP1);
        pvp2 = (EditText) findViewById(R.id.ET_PVP2);
        pvp3 = (EditText) findViewById(R.id.ET_PVP3);
        pvp4 = (EditText) findViewById(R.id.ET_PVP4);
        pvp5 = (EditText) findViewById(R.id.ET_PVP5);
        codbarra = (EditText) findViewById(R.id.ET_CODBARRAS);
        nombre = (TextView) findViewById(R.id.TV_NOMBRE);

        listFracciones = (ListView) findViewById(R.id.list_fraccionesasignadas);
        listFracciones.setAdapter(new BarcodeRowAdapter(this, this));

        // ID "0" leaves the name label untouched, while the barcode rows load either way.
        if (!articleId.equals("0")) {
            loadArticleName();
        }

        Button closeButton = (Button) findViewById(R.id.button_cerrar);
        closeButton.setOnClickListener(new CloseClickListener(this));

        loadBarcodes();

        // Only the first price field gets the text watcher.
        pvp1.addTextChangedListener(new ArticulosBarrasTextWatcher(this));

        Button nextButton = (Button) findViewById(R.id.BT_SIGUIENTE);
        nextButton.setOnClickListener(new NextClickListener(this));

        Button prevButton = (Button) findViewById(R.id.BT_ANTERIOR);
        prevButton.setOnClickListener(new ArticulosBarrasPrevClickListener(this));

        Button addButton = (Button) findViewById(R.id.BT_ADDFRACC);
        addButton.setOnClickListener(new AddFractionListener(this));

        Button removeButton = (Button) findViewById(R.id.BT_QUITARFRACC);
        removeButton.setOnClickListener(new BarcodeDeleteListener(this));

        Button saveButton = (Button) findViewById(R.id.BT_GUARDAR);
        saveButton.setOnClickListener(new BarcodeClickListener(this));

        ViewGroup rootView = (ViewGroup) ((ViewGroup) this
                .findViewById(android.R.id.content)).getChildAt(0);
        AppUtils.styleTree(rootView, true, fontSizeBase, iconSize);

        // With custom buttons enabled, the remove, add and save buttons get backgrounds built by
        // ButtonDrawables from their own colour resources and white.
        if (AppFlags.customButtons) {
            removeButton.setBackgroundDrawable(ButtonDrawables.create(
                    getResources().getColor(R.color.rojo_loomis), Color.WHITE, null, null));

            addButton.setBackgroundDrawable(ButtonDrawables.create(
                    getResources().getColor(R.color.gris_btn_menu_loomis), Color.WHITE, null, null));

            saveButton.setBackgroundDrawable(ButtonDrawables.create(
                    getResources().getColor(R.color.verde_loomis), Color.WHITE, null, null));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The list is at least 300 pixels tall and grows to fit every row, each row taken as the
        // first child's measured height plus 4. With 5 rows of 70 pixels, 5 × 74 = 370 replaces
        // 300, while 3 rows (222) keep 300.
        ViewGroup.LayoutParams layoutParams = listFracciones.getLayoutParams();
        layoutParams.height = 300;

        if (listFracciones.getCount() > 0) {
            int listHeight = listFracciones.getChildAt(0).getMeasuredHeight() + 4;

            if (listFracciones.getCount() * listHeight > 300) {
                layoutParams.height = listHeight * listFracciones.getCount();
            }
        }

        listFracciones.setLayoutParams(layoutParams);
    }

    /** The price field that has the focus holds 0 (set by FieldFocusListener). */
    boolean overwriteZero;
}
