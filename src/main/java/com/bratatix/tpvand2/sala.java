/*
 * Activity that edits one row of the zonas table. onCreate binds the form fields and fills the
 * zone-type, tax and warehouse spinners. It then either loads the row whose id came in the id_sala
 * extra, or, for "0", inserts a blank row and loads that. The tax spinner's entries share
 * positions with the rows of taxTable, so loadZone and saveZone translate through that table
 * between the stored tax code and the shown description. saveZone writes every field back in one
 * UPDATE keyed by roomId, and onDestroy closes the Database opened in onCreate.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.Warehouse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.ui2.DisplayUtils;
import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.lang.reflect.Array;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import app.drawable.ButtonDrawables;

public class sala extends Activity {
    /**
     * Colour values copied from Database at the start of each onCreate. Being static, they are
     * shared by every instance; the non-private ones are also visible to other classes in the
     * package.
     */
    static int accentColor;
    private static int backgroundColor;
    static int buttonTextColor;
    /**
     * A new Database is assigned here on each onCreate and closed in onDestroy. Because the field
     * is static, a second instance replaces the reference the first one holds.
     */
    static Database connection;
    private static int headerColor;
    private static int primaryColor;
    private static int textColor;
    Button page1Button;
    Button page2Button;
    Button page3Button;
    EditText colorField;
    private Button colorButton;
    private EditText collectAlwaysField;
    /**
     * Text of the last exception caught by loadZone, saveZone or createZone.
     */
    private String errorMessage;
    private EditText idField;
    ImageView imagePreview;
    EditText imageField;
    private EditText invoicePrinterField;
    private EditText nameField;
    private ArrayAdapter taxAdapter;
    /**
     * Id of the zonas row being edited, used in the WHERE clause of loadZone and saveZone. "0"
     * tells onCreate to create a new row.
     */
    String roomId = "0";
    private Spinner taxSpinner;
    /**
     * Rows of four columns: ID, description, code and type. It starts as a single row of nulls
     * until loadTaxes rebuilds it, and row i matches tax spinner position i.
     */
    private String[][] taxTable = ((String[][]) Array.newInstance(String.class, new int[]{1, 4}));
    private LinearLayout warehouseLayout;
    private Spinner warehouseSpinner;
    /**
     * Index i matches warehouseSpinner position i, because onCreate adds the names in list order.
     */
    private List<Warehouse> warehouses;
    private EditText receiptPrinterField;
    private EditText ticketPrinterField;
    private EditText orderField;
    private CheckBox mandatoryDinersCheck;
    private EditText tariffField;
    private EditText tf1Field;
    private EditText tf2Field;
    private EditText tf3Field;
    private EditText tf4Field;
    private Spinner zoneTypeSpinner;

    /**
     * Reads the zonas row with id roomId and tipo below 10 into the form. When no row matches, the
     * form is left unchanged. Any exception is stored in errorMessage and logged, and fields after
     * the failing step keep their previous values.
     */
    private void loadZone() {
        try {
            ResultSet q = Database.query("SELECT * from zonas where tipo<10 and id='" + sqlText(this.roomId) + "'");
            if (q.next()) {
                String iva = q.getString("TIVA");
                // Finds the taxTable row whose code equals TIVA, with a null TIVA treated as "" so
                // it matches the blank row 0. If nothing matches, t stays 0. Example: rows [blank,
                // (1, General, G, ...), (2, Reducido, R, ...)] with TIVA "R" select position 2.
                int t = 0;
                int i = 0;
                if (this.taxTable != null) {
                    while (true) {
                        if (i < this.taxTable.length) {
                            if (AppUtils.nullToEmpty(iva).equals(this.taxTable[i][2])) {
                                t = i;
                                break;
                            }
                            i++;
                        } else {
                            break;
                        }
                    }
                }
                // Valid because onCreate adds one tax spinner entry per taxTable row, in row
                // order, before this runs.
                this.taxSpinner.setSelection(t);
                this.collectAlwaysField.setText(q.getString("COBRARSIEMPRE"));
                this.nameField.setText(q.getString("nombre"));
                this.idField.setText(q.getString("id"));
                this.imageField.setText(q.getString("imagen"));
                this.orderField.setText(q.getString("CODIGO"));
                this.tariffField.setText(q.getString("TARIFA"));
                this.tf1Field.setText(q.getString("TF1"));
                this.tf2Field.setText(q.getString("TF2"));
                this.tf3Field.setText(q.getString("TF3"));
                this.tf4Field.setText(q.getString("TF4"));
                // Positions are the zone-type entries added in onCreate. A TIPO with no matching
                // entry falls back to position 0.
                if (AppUtils.toInt(q.getString("TIPO")) < this.zoneTypeSpinner.getCount()) {
                    this.zoneTypeSpinner.setSelection(AppUtils.toInt(q.getString("TIPO")));
                } else {
                    this.zoneTypeSpinner.setSelection(0);
                }
                this.colorField.setText(q.getString("COLORF"));
                String color = AppUtils.trimToEmpty(q.getString("COLORF"));
                // An empty colour throws in substring, and text that neither parser accepts throws
                // too; both exceptions are swallowed and the background is left as it was.
                try {
                    // negative values are stored as packed ints, others as color strings
                    if (color.substring(0, 1).equals("-")) {
                        this.colorField.setBackgroundColor(Integer.parseInt(color));
                    } else {
                        this.colorField.setBackgroundColor(Color.parseColor(color));
                    }
                } catch (Exception e) {

                }
                // A stored "1" checks the box. With Database.hasFeature the box is forced off,
                // matching onCreate hiding it, so a later saveZone writes '0'.
                this.mandatoryDinersCheck.setChecked(AppUtils.nullToEmpty(q.getString("OBLIG_COMENSALES")).equals("1"));
                if (Database.hasFeature) {
                    this.mandatoryDinersCheck.setChecked(false);
                }
                String imgPath = q.getString("imagen");
                if (imgPath != null && !imgPath.equals("")) {
                    // BitmapFactory.decodeFile returns null for a file it cannot decode, which
                    // leaves the preview empty.
                    this.imagePreview.setImageBitmap(BitmapFactory.decodeFile(AppUtils.resolvePath(imgPath)));
                }
                // Under JDBC a NULL ID_ALMACEN reads as 0. When no warehouse has the id,
                // selectedIdx stays 0 and the first warehouse is shown.
                int warehouseId = q.getInt("ID_ALMACEN");
                int selectedIdx = 0;
                int idx = 0;
                while (true) {
                    if (idx >= this.warehouses.size()) {
                        break;
                    } else if (this.warehouses.get(idx).getId() == warehouseId) {
                        selectedIdx = idx;
                        break;
                    } else {
                        idx++;
                    }
                }
                // Skipped for an empty list, where the spinner has no positions to select.
                if (this.warehouses.size() > 0) {
                    this.warehouseSpinner.setSelection(selectedIdx);
                }
                this.ticketPrinterField.setText(q.getString("IMPRESORA_TICKETS"));
                this.receiptPrinterField.setText(q.getString("IMPRESORA_COMPROBANTES"));
                this.invoicePrinterField.setText(q.getString("IMPRESORA_FACTURAS"));
            }
            q.close();
        } catch (Exception e) {
            this.errorMessage = e.toString();
            Logger2.log("3334cdd " + this.errorMessage);
        }
    }

    /**
     * Escapes a value for use inside a single-quoted SQL literal by doubling backslashes and
     * single quotes. String.valueOf turns null into the text "null". Example: O'Neil\x becomes
     * O''Neil\\x.
     */
    private static String sqlText(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Alert with a single OK button. saveZone uses it to report a zero id or a failed UPDATE.
     */
    private void showError(String title, String msg) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setButton("OK", new EmptyDialogClickListener(this));
        dialog.setIcon(R.drawable.icon);
        dialog.show();
    }

    /**
     * Reads the ivas table twice through one ResultSet: first to count rows, then after
     * beforeFirst to copy them, which needs a result set that can scroll back. Example: three
     * taxes give a 4x4 table with blank row 0, and the rows follow DESCRIPCIO order. If the query
     * itself throws, taxTable keeps its previous value.
     */
    private void loadTaxes() {
        Integer contador = 0;
        try {
            ResultSet q = Database.query("SELECT * from ivas ORDER BY DESCRIPCIO");
            while (q.next()) {
                contador = Integer.valueOf(contador.intValue() + 1);
            }

            // row 0 is an empty entry, then one row per tax: ID, description, code, type
            this.taxTable = (String[][]) Array.newInstance(String.class, new int[]{contador.intValue() + 1, 4});
            q.beforeFirst();
            this.taxTable[0][0] = "";
            this.taxTable[0][1] = "";
            this.taxTable[0][2] = "";
            this.taxTable[0][3] = "";
            int m = 1;
            while (q.next()) {
                this.taxTable[m][0] = q.getString("ID");
                this.taxTable[m][1] = AppUtils.nullToEmpty(q.getString("DESCRIPCIO"));
                this.taxTable[m][2] = q.getString("CODIGO");
                this.taxTable[m][3] = q.getString("TIPO");
                m++;
            }
            q.close();
        } catch (Exception e) {
            Logger2.log("IVAS 4511 " + e.toString());
        }
    }

    /**
     * Writes the form back to the zonas row whose id is roomId. The tax code, diners flag and
     * warehouse value are worked out first. An id of "0" then stops the method before any SQL
     * runs.
     */
    final void saveZone() {
        String dinersFlag = this.mandatoryDinersCheck.isChecked() ? "1" : "0";
        int size = this.warehouses.size();
        String taxCode = "";
        // The warehouse id is read at the spinner position, which matches the list index. With no
        // warehouses, the text null is written unquoted, so the column becomes SQL NULL.
        String warehouseValue = size > 0 ? "" + this.warehouses.get(this.warehouseSpinner.getSelectedItemPosition()).getId() : "null";
        // tax code of the entry whose description is selected in the spinner
        for (int i = 0; i < this.taxTable.length; i++) {
            // No break, so when several taxes share a description the last matching row wins. The
            // blank row 0 yields an empty code.
            if (this.taxSpinner.getSelectedItem().toString().equals(this.taxTable[i][1])) {
                taxCode = this.taxTable[i][2];
            }
        }
        try {
            // Only the exact text "0" is refused; "00" or an empty id goes on to the UPDATE.
            if (AppUtils.nullToEmpty(this.idField.getText().toString()).equals("0")) {
                showError("Error", "La ID no puede ser 0");
                return;
            }
            // executeUpdate reports failure by returning "Error", and the details are then read
            // from Database.lastTicket. TIPO is written as the spinner position, so position 2
            // stores '2'.
            if (Database.executeUpdate("UPDATE zonas set OBLIG_COMENSALES='" + dinersFlag + "',COBRARSIEMPRE='" + sqlText(this.collectAlwaysField.getText().toString())
                    + "',nombre='" + sqlText(this.nameField.getText().toString()) + "',imagen='" + sqlText(this.imageField.getText().toString()) + "',tiva='" + sqlText(taxCode)
                    + "',TARIFA='" + sqlText(this.tariffField.getText().toString()) + "',TF1='" + sqlText(this.tf1Field.getText().toString()) + "',TF2='"
                    + sqlText(this.tf2Field.getText().toString()) + "',TF3='" + sqlText(this.tf3Field.getText().toString()) + "',TF4='" + sqlText(this.tf4Field.getText().toString())
                    + "',IMPRESORA_TICKETS='" + sqlText(this.ticketPrinterField.getText().toString()) + "',IMPRESORA_COMPROBANTES='"
                    + sqlText(this.receiptPrinterField.getText().toString()) + "',IMPRESORA_FACTURAS='" + sqlText(this.invoicePrinterField.getText().toString()) + "',TIPO='"
                    + this.zoneTypeSpinner.getSelectedItemPosition() + "',COLORF='" + sqlText(this.colorField.getText().toString()) + "',CODIGO='"
                    + sqlText(this.orderField.getText().toString()) + "',id='" + sqlText(this.idField.getText().toString()) + "',id_almacen=" + warehouseValue + " WHERE id='"
                    + sqlText(this.roomId) + "'").equals("Error")) {
                // The UPDATE can also rewrite the id column, so a message containing "Duplicate"
                // is reported as another zone already using that id.
                if (Database.lastTicket.contains("Duplicate")) {
                    showError("Error", "Ya existe una sala con el ID especificado");
                } else {
                    showError("Error", Database.lastTicket);
                }
            }
        } catch (Exception e) {
            Logger2.log(this.errorMessage = "Error asas" + e.toString());
        }
    }

    /**
     * Inserts a blank zonas row whose id2 is the first 10 characters of MD5(RAND()). It stores
     * what insertRecord returns in roomId and loads that row into the form. If this fails, roomId
     * is unchanged and only a log line is written.
     */
    final void createZone() {
        try {
            this.roomId = Database.insertRecord("INSERT INTO zonas (NOMBRE, id2)  values ('',SUBSTRING(MD5(RAND()) FROM 1 FOR 10))");
            loadZone();
        } catch (Exception e) {
            Logger2.log(this.errorMessage = "Error nuevo" + e.toString());
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so the user must press a button;
     * SI runs ConfirmYesListener.
     */
    final void showConfirmDialog(String title, CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton("SI", new ConfirmYesListener(this));
        builder.setNegativeButton("NO", new DialogCancelListener(this));
        builder.setNegativeButton("NO", null);
        builder.show();
    }

    private void setupTariffButton() {
        AppUtils.styleView((ViewGroup) findViewById(R.id.LinearLayout02));
        AppUtils.setupPicker(this, (Button) findViewById(R.id.BT_DESPLEGA_TARIFA_BT), this.tariffField, new String[][]{new String[]{"Tarifa 1", "1"}, new String[]{"Tarifa 2", "2"}, new String[]{"Tarifa 3", "3"}, new String[]{"Tarifa 4", "4"}, new String[]{"Tarifa 5", "5"}});
    }

    /**
     * Gives the three page buttons 15 dp of horizontal padding and a pixel text size of 80% of
     * ScreenMetrics.baseFontSize, rounded. Example: a base of 25 px gives 20 px.
     */
    private void applyButtonLayout() {
        int padding = DisplayUtils.dpToPx(15.0d);
        float textSize = Math.round(ScreenMetrics.baseFontSize * 0.8d);
        this.page1Button.setPadding(padding, 0, padding, 0);
        this.page1Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.page2Button.setPadding(padding, 0, padding, 0);
        this.page2Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.page3Button.setPadding(padding, 0, padding, 0);
        this.page3Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Gives all three page buttons the same primaryColor drawable, and textColor text when
     * AppFlags.coloredText is set.
     */
    final void applyPageButtonStyle() {
        this.page1Button.setBackgroundDrawable(ButtonDrawables.createExtended(primaryColor, Color.WHITE, null, null, null, false));
        this.page2Button.setBackgroundDrawable(ButtonDrawables.createExtended(primaryColor, Color.WHITE, null, null, null, false));
        this.page3Button.setBackgroundDrawable(ButtonDrawables.createExtended(primaryColor, Color.WHITE, null, null, null, false));
        if (AppFlags.coloredText) {
            this.page1Button.setTextColor(textColor);
            this.page2Button.setTextColor(textColor);
            this.page3Button.setTextColor(textColor);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The image field stores the relative form of the chosen path,
        // and the preview shows the decoded file.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String path = FileChooser.getPathFromUri(this, intent.getData());
            Bitmap decodeFile = BitmapFactory.decodeFile(path);
            this.imageField.setText(AppUtils.toStoredPath(path));
            this.imagePreview.setImageBitmap(decodeFile);
        }
        // This branch updates the field and preview only when a path could be resolved from the
        // returned Uri.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            String path = FileChooser.getPathFromUri(this, intent.getData());
            if (path != null) {
                Bitmap decodeFile = BitmapFactory.decodeFile(path);
                this.imageField.setText(AppUtils.toStoredPath(path));
                this.imagePreview.setImageBitmap(decodeFile);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.initActivity(this);
        // The static colours are refreshed from Database on every creation, before any styling
        // below reads them.
        primaryColor = Database.colorLightGray;
        accentColor = Database.colorMidGray;
        backgroundColor = Database.colorWhite;
        textColor = Database.colorTextGray;
        buttonTextColor = Database.colorBorderGray;
        headerColor = Database.colorBlackText;
        setContentView(R.layout.fsala);
        connection = new Database(this);
        // The launching intent must carry extras with id_sala. "0" means a new row is created
        // further down.
        this.roomId = getIntent().getExtras().getString("id_sala");
        this.collectAlwaysField = (EditText) findViewById(R.id.ET_COBRARSIEMPRE);
        this.nameField = (EditText) findViewById(R.id.ET_DESCRIPCION);
        this.idField = (EditText) findViewById(R.id.ET_NUMERO);
        this.imagePreview = (ImageView) findViewById(R.id.imageView1);
        this.imageField = (EditText) findViewById(R.id.ET_IMAGEN);
        this.orderField = (EditText) findViewById(R.id.ET_ORDEN);
        this.tariffField = (EditText) findViewById(R.id.ET_TARIFA);
        this.tf1Field = (EditText) findViewById(R.id.ET_TF1);
        this.tf2Field = (EditText) findViewById(R.id.ET_TF2);
        this.tf3Field = (EditText) findViewById(R.id.ET_TF3);
        this.tf4Field = (EditText) findViewById(R.id.ET_TF4);
        this.zoneTypeSpinner = (Spinner) findViewById(R.id.SP_TIPOZONA);
        this.colorField = (EditText) findViewById(R.id.ET_COLOR);
        this.mandatoryDinersCheck = (CheckBox) findViewById(R.id.CHK_OBLIGATORIO_COMENSALES);
        this.taxSpinner = (Spinner) findViewById(R.id.SP_IVA);
        this.ticketPrinterField = (EditText) findViewById(R.id.ET_IMPRESORA_TICKETS);
        this.receiptPrinterField = (EditText) findViewById(R.id.ET_IMPRESORA_COMPROBANTES);
        this.invoicePrinterField = (EditText) findViewById(R.id.ET_IMPRESORA_FACTURAS);
        // Each entry's position is the TIPO value that loadZone selects and saveZone writes. With
        // Database.hasFeature only positions 0 and 1 exist, so a stored 2 or 3 is shown as 0.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.simple_spinner_item);
        arrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        arrayAdapter.add("0 - TIPO BARRA");
        arrayAdapter.add("1 - CON MAPA MESAS");
        if (!Database.hasFeature) {
            arrayAdapter.add("2 - SERVICIO A DOMICILIO");
            arrayAdapter.add("3 - TAKE AWAY");
        }
        this.zoneTypeSpinner.setAdapter(arrayAdapter);
        TextView textView = (TextView) findViewById(R.id.TextView01);
        this.taxAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
        this.taxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.taxSpinner.setAdapter(this.taxAdapter);
        this.warehouseLayout = (LinearLayout) findViewById(R.id.LY_ALMACEN);
        // Hiding the section does not stop the spinner from being filled below, or its value from
        // being saved.
        if (!pendientes.warehouseMode) {
            this.warehouseLayout.setVisibility(View.GONE);
        }
        this.warehouseSpinner = (Spinner) findViewById(R.id.SP_ALMACEN);
        ArrayAdapter warehouseAdapter = new ArrayAdapter(this, R.layout.simple_spinner_item);
        warehouseAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        // The list starts empty, so a failed lookup (for example a non-numeric puntoVenta) leaves
        // no warehouses, and saveZone then writes id_almacen as NULL.
        this.warehouses = new ArrayList();
        try {
            this.warehouses = Warehouse.findByPointOfSale(Integer.parseInt(pendientes.puntoVenta));
        } catch (Exception e) {
            Log.d("salal343", "" + e.getClass().getName() + ": " + e.getMessage());
        }
        for (Warehouse warehouse : this.warehouses) {
            warehouseAdapter.add(warehouse.getName());
        }
        this.warehouseSpinner.setAdapter(warehouseAdapter);
        // The taxes must be loaded and added to the spinner before loadZone or createZone runs,
        // because loadZone selects a tax spinner position by taxTable index.
        loadTaxes();
        if (this.taxTable != null) {
            for (int i = 0; i < this.taxTable.length; i++) {
                this.taxAdapter.add(this.taxTable[i][1]);
            }
        }
        // Exactly one of these two branches runs: an existing id is loaded, or "0" creates a new
        // row, whose loadZone then fills the form.
        if (!this.roomId.equals("0")) {
            loadZone();
        }
        if (this.roomId.equals("0")) {
            createZone();
        }
        this.colorButton = (Button) findViewById(R.id.BT_COLOR);
        this.colorButton.setOnClickListener(new ColorButtonListener(this));
        Button button = (Button) findViewById(R.id.BT_DISENIO);
        button.setOnClickListener(new SalaZonesListener(this));
        Button deleteButton = (Button) findViewById(R.id.Button_borrar);
        deleteButton.setOnClickListener(new DeleteButtonListener(this));
        Button closeButton = (Button) findViewById(R.id.button_cerrar);
        closeButton.setOnClickListener(new SalaResultClickListener(this));
        Button saveButton = (Button) findViewById(R.id.button_guardar);
        saveButton.setOnClickListener(new SalaClickListener(this));
        Button newButton = (Button) findViewById(R.id.button_nuevo);
        newButton.setOnClickListener(new SalaClickListener2(this));
        Button imageButton = (Button) findViewById(R.id.button_imagen);
        imageButton.setOnClickListener(new SalaImagePickClickListener(this));
        // All five action buttons share one LayoutParams sized from ScreenMetrics, with half of
        // pendientes.buttonMargin on each side. Example: a margin of 10 gives 5 px all round.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight));
        layoutParams.setMargins(pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);
        saveButton.setLayoutParams(layoutParams);
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Math.round(ScreenMetrics.baseFontSize));
        closeButton.setLayoutParams(layoutParams);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Math.round(ScreenMetrics.baseFontSize));
        deleteButton.setLayoutParams(layoutParams);
        deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Math.round(ScreenMetrics.baseFontSize));
        button.setLayoutParams(layoutParams);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Math.round(ScreenMetrics.baseFontSize));
        newButton.setLayoutParams(layoutParams);
        newButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Math.round(ScreenMetrics.baseFontSize));
        if (AppParamDefinitions.shopModeActive.isEnabled()) {
            textView.setText("EDICION DE ZONA");
        }
        // Matches loadZone forcing the diners box off and the zone-type list keeping only types 0
        // and 1. The tariff button's tag is cleared along with hiding it.
        if (Database.hasFeature) {
            Button tariffButton = (Button) findViewById(R.id.BT_DESPLEGA_TARIFA_BT);
            ((LinearLayout) findViewById(R.id.LY_TARIFASGLOBALES)).setVisibility(View.GONE);
            this.tariffField.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.textView92)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.textView376)).setText("0 Tipo Barra, 1 Con Mapa de Mesas)");
            this.mandatoryDinersCheck.setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.linearLayout50)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.ly_art_obligatorio)).setVisibility(View.GONE);
            tariffButton.setVisibility(View.GONE);
            tariffButton.setTag("");
        }
        LinearLayout page1Layout = (LinearLayout) findViewById(R.id.LY_PAGINA1);
        LinearLayout page2Layout = (LinearLayout) findViewById(R.id.LY_PAGINA2);
        LinearLayout page3Layout = (LinearLayout) findViewById(R.id.LY_PAGINA3);
        this.page1Button = (Button) findViewById(R.id.BT_PAGINA1);
        this.page1Button.setOnClickListener(new Page1ClickListener(this, page1Layout, page2Layout, page3Layout));
        this.page2Button = (Button) findViewById(R.id.BT_PAGINA2);
        this.page2Button.setOnClickListener(new Page2ClickListener(this, page2Layout, page1Layout, page3Layout));
        this.page3Button = (Button) findViewById(R.id.BT_PAGINA3);
        this.page3Button.setOnClickListener(new Page3ClickListener(this, page3Layout, page2Layout, page1Layout));
        // Page 3 is shown only when both per-zone printer flags are on; otherwise it keeps the
        // visibility set in the layout.
        if (AppParamDefinitions.printerPerZoneTicketPreticket.isEnabled() && AppParamDefinitions.kitchenPrintByZone.isEnabled()) {
            this.page3Button.setVisibility(View.VISIBLE);
        }
        AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true, accentColor, buttonTextColor);
        // For the listed buttonType values, the save and delete buttons get solid colours
        // with white text. The flag checks at the end of onCreate can still override them.
        if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
            saveButton.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.colorBotonGuardar), Color.WHITE, null, null));
            saveButton.setTextColor(Color.WHITE);
            deleteButton.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.colorBotonBorrar), Color.WHITE, null, null));
            deleteButton.setTextColor(Color.WHITE);
            imageButton.setBackgroundDrawable(ButtonDrawables.create(accentColor, textColor, null, null));
            this.colorButton.setBackgroundDrawable(ButtonDrawables.create(accentColor, textColor, null, null));
        }
        ((LinearLayout) findViewById(R.id.LinearLayout05)).setBackgroundColor(accentColor);
        ((LinearLayout) findViewById(R.id.ly_2)).setBackgroundColor(accentColor);
        ((LinearLayout) findViewById(R.id.ly_1)).setBackgroundColor(accentColor);
        ((TextView) findViewById(R.id.TextView01)).setBackgroundColor(accentColor);
        ((TextView) findViewById(R.id.textView203)).setBackgroundColor(primaryColor);
        newButton.setPadding(5, 5, 5, 5);
        button.setPadding(5, 5, 5, 5);
        saveButton.setPadding(5, 5, 5, 5);
        closeButton.setPadding(5, 5, 5, 5);
        deleteButton.setPadding(5, 5, 5, 5);
        // Set again here unconditionally, so these two buttons have white text even when
        // buttonType is not in the list above.
        saveButton.setTextColor(Color.WHITE);
        deleteButton.setTextColor(Color.WHITE);
        AppUtils.colorView((TextView) findViewById(R.id.TextView01), "" + accentColor);
        AppUtils.colorView((LinearLayout) findViewById(R.id.LinearLayout05), "" + accentColor);
        setupTariffButton();
        applyButtonLayout();
        applyPageButtonStyle();
        // Painted after applyPageButtonStyle so that page1Button differs from the other page buttons.
        // Running them in the opposite order would reset it.
        this.page1Button.setBackgroundColor(accentColor);
        if (AppFlags.coloredText) {
            this.page1Button.setTextColor(buttonTextColor);
        }
        // These flag checks run last, so they override the buttonType colours. When both flags are
        // set, the later pendientes colours win.
        if (AppFlags.altSaveDeleteColors) {
            saveButton.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.verde_loomis), Color.WHITE, null, null));
            deleteButton.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.rojo_loomis), Color.WHITE, null, null));
        }
        if (pendientes.posSaveDeleteColors) {
            saveButton.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.verde_easypos), Color.WHITE, null, null));
            deleteButton.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.rojo_easypos), Color.WHITE, null, null));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the Database created in onCreate and held in the static connection field.
        connection.closeSqlite();
    }
}
