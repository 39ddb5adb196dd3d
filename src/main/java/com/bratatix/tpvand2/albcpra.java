/*
 * Runs a full-screen Android screen for recording supplier goods entries: a header row in x1011997
 * (supplier, invoice number, date, STOCKINI kind, warehouse) and its lines in x2011997 (article,
 * cost, quantities, tax, unit, warehouse). Articles come from family and article grids or from
 * scanner keystrokes, which dispatchKeyEvent gathers in keyBuffer and hands to searchArticle on
 * Enter or Tab. onArticleClick then opens a unit or quantity picker, and addLine puts the chosen
 * line into the static lineRows table. That table and the static currentInvoiceId hold the open
 * entry; "0" means no header is stored yet, and a row is in use when its column 4 is non-null.
 * loadInvoice must set stockMode and reset lineRows before loadInvoiceLines fills it, and
 * saveInvoice must insert the header and read its generated ID before any line is inserted.
 * recalculateTotals rebuilds amounts and tax after each change, and clearForm ends the entry after
 * a save or post.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.Product;
import app.model.TableCode;
import app.model.UnitOfMeasure;
import app.model.Warehouse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.ui2.DisplayUtils;
import app.ui2.SqlUtils;

import com.bratatix.winex_pda3.R;

import app.ui2.Logger2;

import util.IntParser;

import java.lang.reflect.Array;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;

import app.migration.StockReset;
import app.migration.WarehouseLookup;

import payment.UnitOfMeasureFragment;

public class albcpra extends FragmentActivity {
    /**
     * Set when a Ctrl key goes down and cleared when it comes up. dispatchKeyEvent treats any
     * other key arriving within 100 ms of modifierPressedAt as a Ctrl combination and keeps it out
     * of keyBuffer. Static, so the state outlives one instance of the screen.
     */
    private static boolean modifierHeld;
    private static long modifierPressedAt;
    /**
     * Connection helper built in onCreate, which calls its updateSizes; every other database call
     * in this class goes through Database's static members.
     */
    private static Database database;
    /**
     * Holds the last message from loadPendingList's outer catch, with its "q1XSW22" prefix.
     */
    private static String queryError;
    /**
     * Shift tracking for scanner input. uppercaseHeld is set when a key arrives with the 0x41 meta
     * bits, so the following Shift-left release does not re-arm. uppercaseActive and uppercaseTime
     * make a key released within the next 100 ms read with those bits added, e.g. Shift-left up
     * and then 'a' up 40 ms later appends 'A'.
     */
    private static boolean uppercaseHeld;
    private static boolean uppercaseActive;
    private static long uppercaseTime;
    /**
     * One row per entry listed by loadPendingList: column 1 ID, 4 remarks, 6 invoice number, 11
     * supplier with a trailing space, 12 dd/MM/yy date, 14 ENLAZADO. Rows are overwritten from 0
     * on each load and not cleared, so only the first pendingCount rows are current. A 1001st
     * entry throws inside the query loop, whose catch logs it and keeps the rows read so far.
     */
    static String[][] pendingRows = ((String[][]) Array.newInstance(String.class, 1000, 15));
    /**
     * When TRUE, loadArticles writes a last grid row with ID "0" and the text CREAR NUEVO ARTICULO
     * into the spare row it reserves.
     */
    static Boolean createArticleEnabled = Boolean.FALSE;
    /**
     * When TRUE, loadFamilies fills its spare last row with ID "0" and an empty name, image and
     * text colour; column 4 stays as the array left it.
     */
    static Boolean addEmptyFamily = Boolean.FALSE;
    /**
     * Lines of the open entry. Column 1 is the database ID (null means not stored, "0" means being
     * inserted), 2 header ID, 3 article ID, 4 description, 5 cost, 6 family, 7 quantity, 8 unit
     * price, 9 amount, 13 "C" for combinable, 18 name, 19 tax code, 20 mark, 21 "1" for excluded,
     * 22 stock, 23 difference, 25 local key, 26 tax rate, 27 tax amount, 28 tax-included flag, 29
     * warehouse, 30 unit, 31 unit factor.
     */
    static String[][] lineRows = ((String[][]) Array.newInstance(String.class, 1000, 32));
    /**
     * ID of the open x1011997 header, as a string. With "0" saveInvoice inserts a header and
     * stores the generated key here, and clearForm puts "0" back. Static, so a new instance starts
     * from whatever value the last one left.
     */
    static String currentInvoiceId = "0";
    private LinearLayout sideButtonsLayout;
    Float fractionValue;
    ListView linesList;
    ListView invoicesList;
    String primaryColor;
    String secondaryColor;
    GridView familyGrid;
    LinearLayout familyContainer;
    GridView articleGrid;
    private GridView fractionGrid;
    private GridView combinationGrid;
    private Button originWarehouseButton;
    Button deleteLineButton;
    private Button warehouseButton;
    private Button suppliersButton;
    Button pendingButton;
    private Button conceptButton;
    Button deleteInvoiceButton;
    Button ticketButton;
    String currentFamilyId;
    Button normalButton;
    private ResultSet currentResult;
    Button regulButton;
    Button diaryButton;
    Button searchButton;
    private Button launchSearchButton;
    private Button recoverButton;
    private Button refreshButton;
    private Button hidePendingButton;
    private Button extraButton;
    Button closedButton;
    LinearLayout buttonBarLayout;
    EditText invoiceNumberField;
    private EditText articleSearchField;
    private EditText invoiceDateField;
    TextView titleView;
    private TextView supplierField;
    TextView accountNameView;
    private TextView totalView;
    private TextView totalLabelView;
    /**
     * Digits from Math.random() × 1000000 rounded with %.0f, e.g. 0.4821 gives "482100". addLine
     * appends it to the row number to build column 25, so row 0 then gives "1482100". It is
     * renewed in onCreate and for each new header.
     */
    private String randomSuffix;
    LinearLayout searchPanel;
    private LinearLayout accountsLayout;
    LinearLayout pendingListPanel;
    /**
     * Characters gathered from key-up events since the last Enter, Tab, Escape, Back, Ctrl-left or
     * D-pad down. Enter and Tab pass it to searchArticle as a scanned code.
     */
    private String keyBuffer = "";
    String lastError = "";
    String invoiceDate = "";
    private boolean wideScreen = false;
    /**
     * Panel widths in pixels, set by onResume from the screen size. showArticlesPanel moves
     * pendingWidth into familyWidth when it is under 80, and the Back handling in dispatchKeyEvent
     * checks familyWidth for 0.
     */
    private Integer familyWidth = Integer.valueOf(0);
    private Integer pendingWidth = Integer.valueOf(0);
    private Integer listWidth = Integer.valueOf(0);
    private Integer listHeight = Integer.valueOf(0);
    /**
     * One-row, six-column buffer; when a new header is inserted, saveInvoice copies its column 0
     * into accountCode and its column 4 into priceLevel.
     */
    private String[][] newInvoiceRow = ((String[][]) Array.newInstance(String.class, 1, 6));
    int pendingCount = 0;
    /**
     * dateTimeFormat parses FECHA_FAC text in loadPendingList, and shortDateFormat writes it back
     * as dd/MM/yy into column 12 of pendingRows.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd/MM/yy");
    /**
     * "cerrados" lists posted entries (ENLAZADO='S'); any other value, the default included, lists
     * entries whose ENLAZADO is not 'S' or is null.
     */
    String invoiceFilter = "abiertos";
    /**
     * Chooses which article price addLine copies into a line: "1" takes PRE_VENT, and "2" to "5"
     * take PRE_VENT2 to PRE_VENT5. addLine turns null, empty and "0" into "1".
     */
    private String priceLevel = "1";
    /**
     * Families from loadFamilies, with one spare row past the last: column 0 ID, 1 NOMBRE, 2
     * IMAGEN (empty when null), 3 COLORLETRAS, 4 COLORFPDA. A length of 2 therefore means exactly
     * one family, which onCreate uses to hide the family grid.
     */
    String[][] familyRows = ((String[][]) Array.newInstance(String.class, 1, 5));
    /**
     * Grid rows from loadArticles, rebuilt with 16 columns: subfamilies first, then articles, then
     * the spare row. For articles, column 0 is ID, 1 DESCRIPCIO, 3 PRE_VENT, 6 COSTE, 7 FAMILIA, 8
     * to 11 PRE_VENT2 to PRE_VENT5, 14 COMBINABLE and 15 TIVA2. Subfamily rows carry their ID in
     * columns 0 and 7 and "0" as prices.
     */
    String[][] articleRows = ((String[][]) Array.newInstance(String.class, 1, 14));
    /**
     * Count of lines added or loaded. addLine and loadInvoiceLines raise it, and clearForm and
     * loadInvoiceLines reset it to 0.
     */
    Integer lineCount = 0;
    float rowTextSize;
    int busy = 0;
    boolean invoiceNumberMissing = false;
    private String accountCode = "";
    private String accountSuffix = "";
    /**
     * The pattern is "0.000", but onCreate sets 0 to 3 fraction digits, so 2.5 prints as "2.5" and
     * 1.23456 as "1.235". The separator follows the default locale, which is why parsed values
     * elsewhere get "," replaced by ".".
     */
    private DecimalFormat numberFormat = new DecimalFormat("0.000");
    /**
     * Sum of line amounts with tax, rebuilt by recalculateTotals and written as TOTAL by
     * postInvoice.
     */
    private Double invoiceTotal = 0.00d;
    Integer selectedIndex = 0;
    private Integer orientation = 0;
    private Integer screenWidth = 0;
    private Integer screenHeight = 0;
    String observation = "";
    String invoiceNumber = "";
    boolean dirty = false;
    private String pendingCode = "";
    /**
     * Grid column width and cell height in pixels. onCreate replaces them with the rounded
     * ScreenMetrics panel width and button height, and onResume applies columnWidth to all four
     * grids.
     */
    private int columnWidth = 75;
    int cellHeight = 75;
    /**
     * Supplier of the open entry. supplierId goes to CODPRO and is set from a picked cl011997 row
     * or from a loaded header. The name shown falls back to "PROVEEDOR".
     */
    private String supplierId = "1";
    private String supplierName = "PROVEEDOR";
    /**
     * Entry kind, saved as STOCKINI 0, 1, 2 or 3. Kinds 2 and 3 read the stock when a line is
     * added and use other quantity columns when saving and loading. The kind also filters
     * loadPendingList.
     */
    int stockMode = 0;
    private Warehouse warehouse = null;
    private Warehouse originWarehouse = null;
    /**
     * Only read in onCreate, where false hides the origin warehouse button and, in compact mode,
     * its label.
     */
    private boolean showOrigin = false;

    /**
     * Reloads the article grid from the text in the search field, with no family or barcode
     * filter, and then hides the search panel. The adapter refresh must follow loadArticles,
     * because loadArticles replaces the articleRows array.
     */
    final void resetSearch() {
        loadArticles("", articleSearchField.getText().toString(), "", 0);
        ((BaseAdapter) this.articleGrid.getAdapter()).notifyDataSetChanged();
        this.searchPanel.setVisibility(View.GONE);
    }

    /**
     * Looks up a scanned code in two steps: first as the REFERENCI2 of an article that is not
     * deleted (mode 1), then through art_barras (mode 2). The first grid row of a hit goes to
     * onArticleClick. With createArticleEnabled on, an empty result still leaves the CREAR NUEVO
     * ARTICULO row with ID "0" in row 0, so onArticleClick(0) runs instead of the create dialog.
     */
    private void searchArticle(String barcode) {
        loadArticles("", "", barcode, 1);
        if (this.articleRows[0][0] != null) {
            onArticleClick(0);
        } else {
            loadArticles("", "", barcode, 2);
            if (this.articleRows[0][0] != null) {
                onArticleClick(0);
            }
        }
        if (this.articleRows[0][0] == null) {
            confirmCreateArticle("ATENCION!!!", "ART\u00cdCULO NO ENCONTRADO!!\nDESEA CREARLO? " + barcode, barcode);
        }
    }

    /**
     * Writes the open entry in three steps: it inserts or updates the header, inserts new lines,
     * and then stores TOTAL and deletes excluded lines. A new header must be inserted first,
     * because its generated ID becomes the IDCAB of every line inserted in the same call.
     */
    final void saveInvoice() {
        String sql = "";
        // "0" means no header row exists yet, so one is inserted; any other value updates that
        // row.
        if (currentInvoiceId.equals("0")) {
            this.accountCode = this.newInvoiceRow[0][0];
            this.accountSuffix = "0";
            this.priceLevel = this.newInvoiceRow[0][4];
            // Renewed for each new header, so lines added from now on build column 25 from a fresh
            // random number.
            this.randomSuffix = String.format("%.0f", Double.valueOf(Math.random() * 1000000.0d));
            // Maps kinds 0 to 3 onto a quoted STOCKINI literal for the VALUES list. It is
            // concatenated into the SQL, while the user text below is bound as parameters.
            String stockValue = this.stockMode == 3 ? "'3'"
                    : this.stockMode == 2 ? "'2'" : this.stockMode == 1 ? "'1'" : this.stockMode == 0 ? "'0'" : "";
            // FECHA_CON takes the server's now(), ENLAZADO starts as 'N' (postInvoice sets 'S'),
            // and ALMACEN is the selected warehouse, so warehouse must be set before the first
            // save.
            String sqlInsert = "INSERT INTO x1011997 (N_FACTURA, PROVEEDOR, CODPRO, FECHA_FAC, FECHA_CON, OBSERVACI, STOCKINI, ALMACEN,ENLAZADO) VALUES (?,?,?, ?,now(),?," + stockValue + "," + this.warehouse.getId() + ",'N')";
            try {
                // Asking for generated keys is what lets the new ID be read back. Without it
                // currentInvoiceId stays "0", and the lines below would be inserted with IDCAB
                // '0'.
                PreparedStatement insert = pendientes.getConnection().prepareStatement(sqlInsert, Statement.RETURN_GENERATED_KEYS);
                insert.setString(1, this.invoiceNumberField.getText().toString());
                insert.setString(2, this.supplierField.getText().toString());
                insert.setString(3, this.supplierId);
                insert.setString(4, this.invoiceDate);
                // OBSERVACI takes the text shown in accountNameView.
                insert.setString(5, this.accountNameView.getText().toString());
                insert.executeUpdate();
                ResultSet keys = insert.getGeneratedKeys();
                if (keys.next()) {
                    currentInvoiceId = keys.getString(1);
                }
                keys.close();
                insert.close();
            } catch (Exception e) {
                this.lastError = "der " + e.toString();
                Logger2.log(this.lastError);
                return;
            }
            // The number field is cleared, and the date field and invoiceDate reset to now, only
            // after the insert, so the stored header keeps the values read above.
            this.invoiceNumberField.setText("");
            this.invoiceDateField.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis())));
            this.invoiceDate = SqlUtils.DATE_TIME_FORMAT.format(new Date(System.currentTimeMillis()));
        } else {
            // Same 0 to 3 mapping as the insert, written as a SET clause with its trailing comma;
            // any other kind leaves STOCKINI unchanged.
            String stockClause = this.stockMode == 3 ? "STOCKINI='3',"
                    : this.stockMode == 2 ? "STOCKINI='2',"
                    : this.stockMode == 1 ? "STOCKINI='1'," : this.stockMode == 0 ? "STOCKINI='0'," : "";
            try {
                // The update takes invoiceNumber and observation from the fields, while the insert
                // read the text views; loadInvoice and loadInvoiceLines fill those fields.
                PreparedStatement update = Database.prepare("UPDATE x1011997 SET PROVEEDOR=?,CODPRO=?, FECHA_FAC=?,OBSERVACI=?, " + stockClause + "N_FACTURA=? WHERE ID=?");
                update.setString(1, this.supplierField.getText().toString());
                update.setString(2, this.supplierId);
                update.setString(3, this.invoiceDate);
                update.setString(4, this.observation);
                update.setString(5, this.invoiceNumber);
                update.setString(6, currentInvoiceId);
                update.executeUpdate();
                update.close();
            } catch (Exception e) {
                this.lastError = "der " + e.toString();
                // An update failure is only logged; the line steps below still run.
                Logger2.log(this.lastError);
            }
        }
        // sql is reused here as a progress marker ("1", "2 i=4" and so on), so the message built
        // in the catch shows the step and the row that threw.
        try {
            ListView view = this.linesList;
            String query = "";
            sql = "1";
            boolean requerySigned = false;
            // Walks the first getCount() rows of lineRows, so used rows are expected to be packed
            // from index 0 in list order.
            for (int i = 0; i < view.getCount(); i++) {
                IntParser.parseDecimal(lineRows[i][7]).doubleValue();
                if (this.stockMode == 2 || this.stockMode == 3) {
                    IntParser.parseDecimal(lineRows[i][23]).doubleValue();
                }
                sql = "2 i=" + i;
                // Columns 21 and 4 must be non-null for every listed row; addLine and
                // loadInvoiceLines both set column 21. A row is new when column 4 has text, the
                // row is not excluded, and column 1 holds no database ID.
                if (!lineRows[i][21].equals("1") && !lineRows[i][4].equals("")) {
                    String lineId = lineRows[i][1];
                    sql = "3 i=" + i;
                    if (lineId == null || lineId == "") {
                        String cm = "0.00";
                        if (lineRows[i][5] != null && lineRows[i][5] != "") {
                            cm = lineRows[i][5];
                        }
                        String porcetanjeiva = "0.00";
                        if (lineRows[i][8] != null && lineRows[i][8] != "") {
                            porcetanjeiva = lineRows[i][8];
                        }
                        String importe = "0.00";
                        if (lineRows[i][9] != null && lineRows[i][9] != "") {
                            importe = lineRows[i][9];
                        }
                        if (lineRows[i][24] == null || lineRows[i][24] == "") {
                            lineRows[i][24] = "0";
                        }
                        sql = "4 i=" + i;
                        porcetanjeiva.replace(",", ".");
                        cm.replace(",", ".");
                        importe.replace(",", ".");
                        sql = "5 i=" + i;
                        // "0" marks the line as still to be inserted
                        lineRows[i][1] = "0";
                        // requerySigned turns on the insert pass below. With no new lines that
                        // pass is skipped, and only TOTAL and the deletions follow. Once column 1
                        // holds "0", hasUnassignedRows no longer counts the row.
                        requerySigned = true;
                    }
                }
                // Excluded rows (column 21 "1") that already have a database ID are collected as a
                // list such as "12,15," for the delete at the end.
                if (lineRows[i][21].equals("1")) {
                    sql = "6 i=" + i;
                    String lineId = lineRows[i][1];
                    if ((lineId != "") & (lineId != null)) {
                        query = query + lineRows[i][1] + ",";
                    }
                }
            }
            sql = "7";
            if (requerySigned) {
                sql = "8";
                for (int i = 0; i < view.getCount(); i++) {
                    sql = "9 i=" + i;
                    if (!lineRows[i][21].equals("1") && !lineRows[i][4].equals("")) {
                        sql = "10 i=" + i;
                        String lineId = lineRows[i][1];
                        // Rows marked "0" by the first pass, or still without an ID, are inserted
                        // here.
                        if (lineId == null || lineId == "" || lineId == "0") {
                            String cm2 = "0.00";
                            if (lineRows[i][5] != null && lineRows[i][5] != "") {
                                cm2 = lineRows[i][5];
                            }
                            String porcetanjeiva2 = "0.00";
                            if (lineRows[i][8] != null && lineRows[i][8] != "") {
                                porcetanjeiva2 = lineRows[i][8];
                            }
                            String importe2 = "0.00";
                            if (lineRows[i][9] != null && lineRows[i][9] != "") {
                                importe2 = lineRows[i][9];
                            }
                            // TIPO (column 19) defaults to "0" when it is empty.
                            if (lineRows[i][19] != null && lineRows[i][19] != "") {
                                importe2 = lineRows[i][9];
                            } else {
                                lineRows[i][19] = "0";
                            }
                            if (lineRows[i][24] == null || lineRows[i][24] == "") {
                                lineRows[i][24] = "0";
                            }
                            porcetanjeiva2.replace(",", ".");
                            String cm3 = cm2.replace(",", ".");
                            String importe3 = importe2.replace(",", ".");
                            sql = "11 i=" + i;
                            sql = "12 i=" + i;
                            if (lineRows[i][14] == null) {
                                lineRows[i][14] = "0";
                            }
                            if (lineRows[i][14].equals("")) {
                                lineRows[i][14] = "0";
                            }
                            String sqlInsertLinea;
                            // Kinds other than 2 and 3 store the entered quantity (column 7) as
                            // CANTIDAD, column 22 as CANTIDAD2 and column 23 as CANTIDAD3. Kinds 2
                            // and 3 put the difference in CANTIDAD and the entered count in
                            // CANTIDAD3. For example, counting 10 against a stock of 7 gives
                            // columns 7 "10", 22 "7" and 23 "3", so CANTIDAD is 3, CANTIDAD2 is 7
                            // and CANTIDAD3 is 10. Quotes in the description and name are doubled.
                            if (this.stockMode != 2 && this.stockMode != 3) {
                                sqlInsertLinea = "INSERT INTO x2011997 (IDCAB, CODART, DESCRIP,NOMBRE, COSTE, FAMILIA, CANTIDAD, CANTIDAD3, CANTIDAD2, IMPORTE, TIPO, IVA, IMPOIVA, IVAINC, PUNTOVENTA, ID_UNIDAD_MEDIDA, CANTIDAD_UM, ID_ALMACEN) VALUES ('" + currentInvoiceId + "','" + lineRows[i][3] + "','" + lineRows[i][4].replace("'", "''") + "','" + lineRows[i][18].replace("'", "''") + "'," + cm3 + ",'" + lineRows[i][6] + "'," + lineRows[i][7].replace(",", ".") + ",'" + lineRows[i][23].replace(",", ".") + "','" + lineRows[i][22].replace(",", ".") + "'," + importe3 + ",'" + lineRows[i][19] + "','" + lineRows[i][26] + "','" + lineRows[i][27] + "','" + lineRows[i][28] + "','" + pendientes.puntoVenta + "','" + lineRows[i][30] + "','" + lineRows[i][31] + "','" + lineRows[i][29] + "')";
                            } else {
                                sqlInsertLinea = "INSERT INTO x2011997 (IDCAB, CODART, DESCRIP,NOMBRE, COSTE, FAMILIA, CANTIDAD, CANTIDAD2, CANTIDAD3, IMPORTE, TIPO, IVA, IMPOIVA, IVAINC, PUNTOVENTA, ID_UNIDAD_MEDIDA, CANTIDAD_UM, ID_ALMACEN) VALUES ('" + currentInvoiceId + "','" + lineRows[i][3] + "','" + lineRows[i][4].replace("'", "''") + "','" + lineRows[i][18].replace("'", "''") + "'," + cm3 + ",'" + lineRows[i][6] + "'," + lineRows[i][23].replace(",", ".") + ",'" + lineRows[i][7].replace(",", ".") + "','" + lineRows[i][22].replace(",", ".") + "'," + importe3 + ",'" + lineRows[i][19] + "','" + lineRows[i][26] + "','" + lineRows[i][27] + "','" + lineRows[i][28] + "','" + pendientes.puntoVenta + "','" + lineRows[i][30] + "','" + lineRows[i][31] + "','" + lineRows[i][29] + "')";
                            }
                            // Each line carries the point of sale from pendientes.puntoVenta, and
                            // column 1 keeps "0" after the insert.
                            Database.insertRecord(sqlInsertLinea);
                            sql = "13 i=" + i;
                        }
                    }
                    if (lineRows[i][21].equals("1")) {
                        String lineId = lineRows[i][1];
                        if (((lineId != null) & (lineId != "")) && lineRows[i][10] == "p2") {
                            query = query + lineRows[i][1] + ",";
                        }
                    }
                }
            }
            // The trailing "0" closes the comma list, so "12,15," becomes "12,15,0". With nothing
            // collected the list is just "0" and the delete is skipped.
            String query2 = query + "0";
            // TOTAL comes from the text in totalView with "," turned into ".", so "12,5" is stored
            // as '12.5'.
            Database.executeUpdate("UPDATE x1011997 set TOTAL='" + this.totalView.getText().toString().replace(",", ".") + "' where ID='" + currentInvoiceId + "'");
            if (!query2.equals("0")) {
                Database.executeDelete("delete from x2011997 where ID IN (" + query2 + ")");
            }
        } catch (Exception e) {
            // Any failure in the line steps is logged with the last progress marker.
            this.lastError = "Error asas " + sql + " " + e.toString();
            Logger2.log(this.lastError);
        }
    }

    /**
     * Loads the grid for one family, its subfamilies first and then its articles, and refreshes
     * the adapter. Failures are logged.
     */
    final void refreshArticleList(String familyId) {
        try {
            loadArticles(familyId, "", "", 0);
            ((BaseAdapter) this.articleGrid.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            this.lastError = "4578 " + e.toString();
            Logger2.log("978tgbcdd " + this.lastError);
        }
    }

    /**
     * Reports whether any row has a description but null in column 1, meaning a line added since
     * the entry was loaded or saved. saveInvoice sets column 1 to "0" for new lines, so after a
     * save this returns false. All 1000 rows are scanned.
     */
    final boolean hasUnassignedRows() {
        Boolean Adde = false;
        for (int i = 0; i < lineRows.length; i++) {
            if (lineRows[i][4] != null && lineRows[i][1] == null) {
                Adde = true;
                break;
            }
        }
        return Adde;
    }

    /**
     * Saves before clearing, because clearForm replaces lineRows and sets currentInvoiceId to "0";
     * the other order would lose the open lines. The pending list is then reloaded to show the
     * saved entry.
     */
    final void reloadAll() {
        saveInvoice();
        clearForm();
        loadPendingList();
        ((BaseAdapter) this.invoicesList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Asks whether to create an article for an unknown code; SI hands the code to
     * NewArticleDialogListener. The dialog cannot be dismissed with Back or by tapping outside it.
     */
    private void confirmCreateArticle(String title, CharSequence message, String barcode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton("SI", new NewArticleDialogListener(this, barcode));
        builder.setNegativeButton("NO", new AlbcpraCancelListener(this));
        builder.setNegativeButton("NO", null);
        builder.show();
    }

    /**
     * Opens EntradasDialog with the entry's remarks, invoice number and invoiceDate;
     * InvoiceUpdateCallback receives the result.
     */
    final void showEntradasDialog() {
        new EntradasDialog(this, this.accountNameView.getText().toString(), this.invoiceNumberField.getText().toString(), this.invoiceDate, new InvoiceUpdateCallback(this)).show();
    }

    /**
     * Runs the same query twice, once to count the rows and once to fill familyRows, which is
     * sized count + 1 to leave the spare row. Only families whose tipo_fam contains 2, that are
     * top level (SUB=0) and not hidden are read, ordered by CODIGO as a number and then by ID.
     * With no rows the array keeps its earlier size.
     */
    private void loadFamilies() {
        try {
            Integer count = 0;
            ResultSet set = Database.query("SELECT ID, NOMBRE, CODIGO, COMBINABLE, IMAGEN, COLORLETRAS, COLORFPDA from fa011997 WHERE tipo_fam like '%2%' AND SUB=0 AND OCULTA<>1 ORDER BY cast(CODIGO AS UNSIGNED), ID");
            while (set.next()) {
                count = count.intValue() + 1;
            }
            if (count.intValue() > 0) {
                this.familyRows = (String[][]) Array.newInstance(String.class, count.intValue() + 1, 5);
            }
            set.close();
            ResultSet set1 = Database.query("SELECT ID, NOMBRE, CODIGO, COMBINABLE, IMAGEN, COLORLETRAS, COLORFPDA from fa011997 WHERE tipo_fam like '%2%' AND SUB=0 AND OCULTA<>1 ORDER BY cast(CODIGO AS UNSIGNED), ID");
            int i = 0;
            while (set1.next()) {
                this.familyRows[i][0] = set1.getString("ID");
                this.familyRows[i][1] = set1.getString("NOMBRE");
                String image = set1.getString("IMAGEN");
                this.familyRows[i][2] = image != null ? image : "";
                this.familyRows[i][3] = set1.getString("COLORLETRAS");
                this.familyRows[i][4] = set1.getString("COLORFPDA");
                i++;
            }
            set1.close();
            // The spare row at index i is filled only when addEmptyFamily is on; i equals the row
            // count, and the count + 1 size leaves room for it. With zero families and the initial
            // one-row array, i is 0 and row 0 is used.
            if (addEmptyFamily) {
                this.familyRows[i][0] = "0";
                this.familyRows[i][1] = "";
                this.familyRows[i][2] = "";
                this.familyRows[i][3] = "";
            }
        } catch (Exception e) {
            Logger2.log("FAM_MY 4511 " + e.toString());
        }
    }

    /**
     * Opens the date picker with the date shown in the field; DateParsingCallback receives the
     * pick.
     */
    final void showDatePickerDialog(String title) {
        new DatePickerDialog2(this, title, this.invoiceDateField.getText().toString(), new DateParsingCallback(this)).show();
    }

    /**
     * Adds the article at grid row selectedItem as a line in the first free row of lineRows
     * (column 4 null). The quantity goes to column 7, the warehouse ID to column 29, and unit and
     * unitFactor to columns 30 and 31, so warehouse must be set.
     */
    final void addLine(int selectedItem, UnitOfMeasure unit, double unitFactor, double quantity) {
        int articleId = Integer.parseInt(this.articleRows[selectedItem][0]);
        int indexRecord = 0;
        while (indexRecord < lineRows.length && lineRows[indexRecord][4] != null) {
            indexRecord++;
        }
        // no free line left: the first one is overwritten
        if (indexRecord >= lineRows.length) {
            indexRecord = 0;
        }
        try {
            // Column 25 is the row number followed by randomSuffix, so row 2 with suffix "482100"
            // gives "3482100".
            lineRows[indexRecord][25] = (indexRecord + 1) + this.randomSuffix;
            lineRows[indexRecord][2] = currentInvoiceId;
            lineRows[indexRecord][3] = this.articleRows[selectedItem][0];
            lineRows[indexRecord][4] = this.articleRows[selectedItem][1];
            lineRows[indexRecord][5] = this.articleRows[selectedItem][6];
            lineRows[indexRecord][6] = this.articleRows[selectedItem][7];
            // The quantity is formatted with up to 3 decimals, so 2.5 becomes "2.5"; the amount
            // below parses it back before multiplying.
            lineRows[indexRecord][7] = numberFormat.format(quantity);
            // A missing, empty or zero price level is treated as level 1.
            if (this.priceLevel == null) {
                this.priceLevel = "1";
            }
            if (this.priceLevel.equals("")) {
                this.priceLevel = "1";
            }
            if (this.priceLevel.equals("0")) {
                this.priceLevel = "1";
            }
            // Level 1 takes PRE_VENT, and levels 2 to 5 take PRE_VENT2 to PRE_VENT5 (grid columns
            // 8 to 11). Any other level leaves column 8 as it was; on a free row that is null,
            // which becomes "0.00" below.
            if (this.priceLevel.equals("1")) {
                lineRows[indexRecord][8] = this.articleRows[selectedItem][3];
            }
            if (this.priceLevel.equals("2")) {
                lineRows[indexRecord][8] = this.articleRows[selectedItem][8];
            }
            if (this.priceLevel.equals("3")) {
                lineRows[indexRecord][8] = this.articleRows[selectedItem][9];
            }
            if (this.priceLevel.equals("4")) {
                lineRows[indexRecord][8] = this.articleRows[selectedItem][10];
            }
            if (this.priceLevel.equals("5")) {
                lineRows[indexRecord][8] = this.articleRows[selectedItem][11];
            }
            if (lineRows[indexRecord][8] == null) {
                lineRows[indexRecord][8] = "0.00";
            }
            if (lineRows[indexRecord][8].equals("")) {
                lineRows[indexRecord][8] = "0.00";
            }
            // Column 8 must be a plain decimal with a dot, as read from the database.
            // Double.parseDouble throws on a comma, and the catch then logs and leaves the row
            // half filled. The amount is quantity × price, so 4 × 2.5 gives "10".
            Double unitPrice = Double.parseDouble(lineRows[indexRecord][8]);
            lineRows[indexRecord][8] = numberFormat.format(unitPrice);
            lineRows[indexRecord][9] = numberFormat.format(IntParser.parseDecimal(lineRows[indexRecord][7]).doubleValue() * unitPrice.doubleValue());
            lineRows[indexRecord][10] = "p1";
            lineRows[indexRecord][11] = "";
            lineRows[indexRecord][12] = "0";
            // Column 13 becomes "C" for combinable articles (COMBINABLE "S") and is otherwise
            // empty; with a null COMBINABLE it keeps its earlier value.
            if (this.articleRows[selectedItem][14] != null) {
                if (this.articleRows[selectedItem][14].equals("S")) {
                    lineRows[indexRecord][13] = "C";
                } else {
                    lineRows[indexRecord][13] = "";
                }
            }
            lineRows[indexRecord][14] = "";
            lineRows[indexRecord][15] = "";
            lineRows[indexRecord][16] = "";
            lineRows[indexRecord][17] = "";
            lineRows[indexRecord][18] = "";
            // The article's TIVA2 becomes the tax code; updateTaxType then fills the rate in
            // column 26 or falls back to the default code.
            lineRows[indexRecord][19] = this.articleRows[selectedItem][15];
            updateTaxType(indexRecord);
            lineRows[indexRecord][20] = "0";
            // Column 21 "0" means the line counts in the totals; toggleMarkedLines flips it.
            lineRows[indexRecord][21] = "0";
            lineRows[indexRecord][22] = "0";
            lineRows[indexRecord][23] = "0";
            lineRows[indexRecord][29] = "" + warehouse.getId();
            lineRows[indexRecord][30] = "" + unit.getUnitId();
            lineRows[indexRecord][31] = "" + unitFactor;
            this.lineCount = this.lineCount.intValue() + 1;
            // For kinds 2 and 3, the current stock in the selected warehouse is read. The line
            // stores that stock in column 22 and the count minus the stock in column 23, so
            // counting 10 with 7 in stock gives "7" and "3".
            if (this.stockMode == 2 || this.stockMode == 3) {
                double stock = StockReset.getStock(pendientes.getPuntoVenta(), warehouse.getId(), articleId, -1, -1);
                lineRows[indexRecord][22] = numberFormat.format(stock);
                lineRows[indexRecord][23] = numberFormat.format(quantity - stock);
            }
        } catch (Exception e) {
            this.lastError = e.toString();
            Logger2.log("----b " + this.lastError);
        }
        // Totals are rebuilt even when filling the row failed; the list then scrolls to its end to
        // show the new line.
        recalculateTotals();
        try {
            ((BaseAdapter) this.linesList.getAdapter()).notifyDataSetChanged();
            this.linesList.setSelection(this.linesList.getCount());
            this.linesList.clearFocus();
        } catch (Exception e) {
            this.lastError = e.toString();
            Logger2.log("----a " + this.lastError);
        }
    }

    /**
     * Ends the open entry without saving. lineRows is replaced by the result of
     * AppUtils.clearTable, and currentInvoiceId goes back to "0" so the next save inserts a new
     * header. The supplier shows "PROVEEDOR" and the total "0,00"; the invoice number and date
     * fields are left as they are.
     */
    final void clearForm() {
        lineRows = AppUtils.clearTable(lineRows);
        this.lineCount = 0;
        currentInvoiceId = "0";
        this.dirty = false;
        this.observation = "";
        this.invoiceNumber = "";
        if (this.pendingCode == null) {
            this.pendingCode = "";
        }
        this.accountCode = "";
        this.accountSuffix = "";
        // priceLevel is blanked, and addLine turns an empty level into "1".
        this.priceLevel = "";
        this.supplierName = "PROVEEDOR";
        this.accountNameView.setText(this.accountCode + " " + this.accountSuffix + " " + this.observation);
        this.supplierField.setText(this.supplierName);
        this.totalView.setText("0,00");
        ((BaseAdapter) this.linesList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Adds the unit picker fragment for a product through a transaction with no container view.
     * AlbaranLineListener keeps the grid row index.
     */
    private void showUnitFragment(Product product, int index) {
        UnitOfMeasureFragment fragment = UnitOfMeasureFragment.newInstance(product, new AlbaranLineListener(this, index));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(fragment, UnitOfMeasureFragment.class.getName());
        transaction.commit();
    }

    /**
     * Without warehouse mode, the unit here is always the one found for TableCode.UNIDADES, and
     * CalcDialog collects the amount. AmountInputCallback keeps the grid row and that unit. On an
     * error it is logged and no dialog shows.
     */
    private void showQuantityDialog(int index) {
        try {
            UnitOfMeasure unit = UnitOfMeasure.findByCode(TableCode.UNIDADES);
            Dialog dialog = new CalcDialog(this, "100", 0.0, null, new AmountInputCallback(this, index, unit));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
        } catch (Exception e) {
            String message = e.getClass().getName() + ": " + e.getMessage();
            Log.e("calc34534", message);
            Logger2.log(message);
        }
    }

    /**
     * In landscape the pending panel is kept only when it is at least 80 px wide. When narrower,
     * its width is added to familyWidth and the panel is hidden, so 400 and 60 become 460 and 0.
     * In portrait (orientation 1) the families and the button bar show and the pending panel
     * hides.
     */
    final void showArticlesPanel() {
        if (this.orientation.intValue() != 1) {
            this.familyContainer.setVisibility(View.VISIBLE);
            if (this.pendingWidth.intValue() < 80) {
                this.familyWidth = this.familyWidth.intValue() + this.pendingWidth.intValue();
                this.pendingWidth = 0;
                this.pendingListPanel.setVisibility(View.GONE);
            } else {
                this.pendingListPanel.setLayoutParams(new LinearLayout.LayoutParams(this.pendingWidth.intValue(), LinearLayout.LayoutParams.MATCH_PARENT));
            }
        } else {
            this.familyContainer.setVisibility(View.VISIBLE);
            this.buttonBarLayout.setVisibility(View.VISIBLE);
            this.pendingListPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Grid taps and scanner hits end here. The product is loaded by the row's ID; in warehouse
     * mode the unit picker opens with it, and otherwise the quantity dialog opens. Only
     * SQLException is caught, so a non-numeric ID throws out of this method.
     */
    final void onArticleClick(int index) {
        try {
            Product product = Product.findById(Integer.parseInt(this.articleRows[index][0]));
            if (pendientes.warehouseMode) {
                showUnitFragment(product, index);
            } else {
                showQuantityDialog(index);
            }
        } catch (SQLException e) {
            String message = e.getClass().getName() + ": " + e.getMessage();
            Log.e("onArticuloClick", message);
            Log.e("onArticuloClick", Log.getStackTraceString(e));
            Logger2.log(message);
        }
    }

    /**
     * Fills a line's tax rate (column 26) from its code (column 19). When Database.lastQuery is
     * "1", ivas is queried on each call: a known code gives its TIPO, and an unknown code is
     * replaced by the default code with its TIPO. Otherwise only a line missing its code or rate
     * gets the default code and the cached defaultTaxRate, and only if the default code exists in
     * ivas.
     */
    private void updateTaxType(Integer index) {
        Boolean no = Boolean.FALSE;
        try {
            if (Database.lastQuery.equals("1")) {
                if ((this.currentResult = Database.query("SELECT * FROM ivas where CODIGO='" + lineRows[index.intValue()][19] + "'")).next()) {
                    lineRows[index.intValue()][26] = this.currentResult.getString("TIPO");
                } else if ((this.currentResult = Database.executeQuery("SELECT * FROM ivas where CODIGO='" + Database.defaultTaxCode + "'")).next()) {
                    lineRows[index.intValue()][19] = this.currentResult.getString("CODIGO");
                    lineRows[index.intValue()][26] = this.currentResult.getString("TIPO");
                }
            } else {
                // The chain is true when column 19 or column 26 is null or empty.
                Boolean missingCode = lineRows[index.intValue()][19] == null ? Boolean.TRUE : no;
                Boolean emptyCode = lineRows[index.intValue()][19] != null && lineRows[index.intValue()][19].equals("") ? Boolean.TRUE : missingCode;
                Boolean missingType = lineRows[index.intValue()][26] == null ? Boolean.TRUE : emptyCode;
                if ((lineRows[index.intValue()][26] != null && lineRows[index.intValue()][26].equals("") ? Boolean.TRUE : missingType)
                        && (this.currentResult = Database.executeQuery("SELECT * FROM ivas where CODIGO='" + Database.defaultTaxCode + "'")).next()) {
                    lineRows[index.intValue()][19] = Database.defaultTaxCode;
                    lineRows[index.intValue()][26] = Database.defaultTaxRate;
                }
            }
            ResultSet set = this.currentResult;
            if (set != null) {
                set.close();
            }
        } catch (Exception e) {
            e.toString();
            Logger2.error("Error poniendo tipo de iva (albcpra)", e);
        }
    }

    /**
     * Rebuilds each counted line (description set, column 21 not "1") as quantity × price plus its
     * tax, then shows the entry total with tax. With tax-inclusive prices, 121 at 21% gives a tax
     * of 121 / 121 × 21 = 21 and a total of 121. Otherwise, 100 at 21% gives a tax of 21 and a
     * total of 121.
     */
    private void recalculateTotals() {
        try {
            this.invoiceTotal = 0.0;
            Double taxTotal = 0.0;
            // All 1000 rows are scanned, so lines need not be packed here. Each counted row also
            // calls updateTaxType, which may query the database.
            for (int i = 0; i < lineRows.length; i++) {
                if (lineRows[i][4] != null && !lineRows[i][21].equals("1")) {
                    if (lineRows[i][8] == null) {
                        lineRows[i][8] = "";
                    }
                    Double price = lineRows[i][8].equals("") ? Double.valueOf(0.0)
                            : Double.valueOf(Double.parseDouble(AppUtils.trimToEmpty(lineRows[i][8]).replace(",", ".")));
                    Double quantity = AppUtils.trimToEmpty(lineRows[i][7]).equals("") ? Double.valueOf(0.0)
                            : Double.valueOf(Double.parseDouble(AppUtils.trimToEmpty(lineRows[i][7]).replace(",", ".")));
                    if (lineRows[i][9] == null) {
                        lineRows[i][9] = "";
                    }
                    Double amount = quantity * price;
                    updateTaxType(i);
                    Double taxRate;
                    if (AppUtils.nullToEmpty(lineRows[i][26]).equals("")) {
                        taxRate = 0.0;
                    } else {
                        taxRate = Double.parseDouble(AppUtils.trimToEmpty(lineRows[i][26]).replace(",", "."));
                    }
                    Double lineTax;
                    // prices may already include tax
                    if (Database.pricesIncludeTax.equals("1")) {
                        lineTax = amount / (taxRate + 100.0) * 100.0 * taxRate / 100.0;
                        // Column 28 records whether the line's price includes tax and column 27
                        // holds the tax amount; when saved they go to IVAINC and IMPOIVA.
                        lineRows[i][28] = "1";
                    } else {
                        lineTax = amount * taxRate / 100.0;
                        lineRows[i][28] = "0";
                    }
                    lineRows[i][27] = lineTax.toString();
                    // Column 9 is rewritten with Double.toString, so it uses a dot, e.g. "10.0".
                    lineRows[i][9] = amount.toString();
                    taxTotal = taxTotal + lineTax;
                    this.invoiceTotal = this.invoiceTotal + amount;
                }
            }
            // Whichever branch runs, invoiceTotal ends as net plus tax, the total with tax.
            Double net;
            if (Database.pricesIncludeTax.equals("1")) {
                net = this.invoiceTotal - taxTotal;
            } else {
                net = this.invoiceTotal;
                this.invoiceTotal = net + taxTotal;
            }
            Double total = this.invoiceTotal = net + taxTotal;
            this.totalView.setText(numberFormat.format(total));
        } catch (Exception e) {
            // On a failure the total view keeps its old text and invoiceTotal holds a partial sum.
            this.lastError = e.toString();
            Logger2.log("Error sxd3 ");
        }
    }

    /**
     * Sets a two-line label, a short code over a long text, with the first shortLength characters
     * at 16 scaled pixels (scaledDensity × 16, rounded). shortLength should equal the length of
     * the short label, e.g. 2 for "GE".
     */
    private void setButtonLabel(Button button, String shortLabel, String longLabel, Integer shortLength) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Spannable spannable = new SpannableString(shortLabel + "\n" + longLabel);
        spannable.setSpan(new AbsoluteSizeSpan(Math.round(metrics.scaledDensity * 16.0F)), 0, shortLength, 33);
        button.setText(spannable);
    }

    /**
     * Saves, then marks the header as posted (ENLAZADO 'S', LINEAS '1') with TOTAL from
     * invoiceTotal in dot notation, then clears the form and reloads the list. Saving first gives
     * a new entry its ID; the update uses currentInvoiceId, which clearForm then resets.
     */
    final void postInvoice() {
        saveInvoice();
        Database.executeUpdate("UPDATE x1011997 set TOTAL='" + this.invoiceTotal.toString() + "',ENLAZADO='S', LINEAS='1' where ID='" + currentInvoiceId + "'");
        recalculateTotals();
        clearForm();
        loadPendingList();
        ((BaseAdapter) this.invoicesList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Asks for confirmation before deleting the entry; SI runs DeleteEntryListener. A non-null
     * title is shown as the fixed confirmation text, and a null title leaves the dialog without
     * one.
     */
    final void confirmDelete(String title, CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        if (title != null) {
            builder.setTitle("CONFIRME QUE DESEA BORRAR");
        }
        builder.setMessage(message);
        builder.setPositiveButton("SI", new DeleteEntryListener(this));
        builder.setNegativeButton("NO", new CancelDialogClick(this));
        builder.setNegativeButton("NO", null);
        builder.show();
    }

    /**
     * Loads one header by ID, concatenated into the SQL, and then its lines. stockMode must be set
     * from STOCKINI and lineRows replaced before loadInvoiceLines runs. That method picks quantity
     * columns by stockMode and fills rows from index 0 without clearing the rest.
     */
    private void loadInvoice(String invoiceId) {
        try {
            ResultSet set = Database.query("SELECT * from x1011997 WHERE ID=" + invoiceId);
            if (set.next()) {
                // All three kind buttons turn grey, then the one for STOCKINI 0, 2 or 3 turns red.
                // Kind 1 has no button, so all three stay grey.
                this.diaryButton.setBackgroundResource(R.drawable.est_boton_circulo_gris);
                this.regulButton.setBackgroundResource(R.drawable.est_boton_circulo_gris);
                this.normalButton.setBackgroundResource(R.drawable.est_boton_circulo_gris);
                if (set.getInt("STOCKINI") == 0) {
                    this.normalButton.setBackgroundResource(R.drawable.est_boton_circulo_rojo);
                }
                if (set.getInt("STOCKINI") == 2) {
                    this.regulButton.setBackgroundResource(R.drawable.est_boton_circulo_rojo);
                }
                if (set.getInt("STOCKINI") == 3) {
                    this.diaryButton.setBackgroundResource(R.drawable.est_boton_circulo_rojo);
                }
                this.stockMode = set.getInt("STOCKINI");
                currentInvoiceId = set.getString("ID");
                this.observation = set.getString("OBSERVACI");
                String number = this.invoiceNumber = set.getString("N_FACTURA");
                if (this.observation == null) {
                    this.observation = "";
                }
                if (number == null) {
                    this.invoiceNumber = "";
                }
                this.accountCode = "";
                this.accountSuffix = "";
                lineRows = AppUtils.clearTable(lineRows);
                // supplierName here still holds the previous entry's name, and "1" is shown as
                // "PROVEEDOR"; loadInvoiceLines then replaces it with the header's PROVEEDOR.
                if (this.supplierName == null) {
                    this.supplierName = "PROVEEDOR";
                }
                if (this.supplierName.equals("1")) {
                    this.supplierName = "PROVEEDOR";
                }
                this.invoiceNumberField.setText(this.invoiceNumber);
                this.accountNameView.setText(this.observation);
                this.supplierField.setText(this.supplierName);
                set.close();
            }
            // Runs even when no header matched, loading the lines for currentInvoiceId as it
            // stood.
            loadInvoiceLines();
        } catch (Exception e) {
            this.lastError = e.toString();
            Logger2.log("ggggg_my " + this.lastError);
        }
    }

    /**
     * Rereads the header fields of currentInvoiceId, then fills lineRows from index 0 with its
     * lines in ID order. It finishes with recalculateTotals, which recomputes the amounts and the
     * total from the rows.
     */
    final void loadInvoiceLines() {
        try {
            try {
                this.invoiceTotal = 0.0;
                int i = 0;
                this.lineCount = 0;
                ResultSet header = Database.query("SELECT N_FACTURA, CODPRO, PROVEEDOR, OBSERVACI, FECHA_FAC from x1011997 where ID='"
                        + currentInvoiceId + "'");
                if (header.first()) {
                    this.observation = header.getString("OBSERVACI");
                    this.invoiceNumber = header.getString("N_FACTURA");
                    this.supplierId = header.getString("CODPRO");
                    String name = this.supplierName = header.getString("PROVEEDOR");
                    this.supplierField.setText(name);
                    this.invoiceNumberField.setText(this.invoiceNumber);
                    // FECHA_FAC goes to the field as dd/MM/yyyy and to invoiceDate in the SQL
                    // date-time format used when saving.
                    this.invoiceDateField.setText(new SimpleDateFormat("dd/MM/yyyy").format(header.getDate("FECHA_FAC")));
                    this.invoiceDate = SqlUtils.DATE_TIME_FORMAT.format(header.getTimestamp("FECHA_FAC"));
                }
                // Column 4 comes from the article's current DESCRIPCIO through the left join, not
                // from the stored DESCRIP. A line whose article no longer exists gets null there,
                // so addLine treats it as a free row and the totals skip it.
                ResultSet set = Database.query("SELECT x2.ID, x2.IDCAB, x2.CODART, x2.COSTE, x2.TIPO, x2.CANTIDAD, x2.COSTE, x2.IMPORTE, x2.DESCRIP,x2.FAMILIA, x2.TIPO, x2.CANTIDAD2, x2.CANTIDAD3, at.DESCRIPCIO as DESCRIP_at,x2.NOMBRE, x2.MES, x2.ID_ALMACEN, x2.ID_UNIDAD_MEDIDA, x2.CANTIDAD_UM from x2011997 x2 left join at011997 at on at.ID=x2.CODART where x2.IDCAB='"
                        + currentInvoiceId + "' ORDER BY x2.ID");
                while (set.next()) {
                    this.lineCount = this.lineCount.intValue() + 1;
                    lineRows[i][1] = set.getString("ID");
                    lineRows[i][2] = set.getString("IDCAB");
                    lineRows[i][3] = set.getString("CODART");
                    lineRows[i][4] = set.getString("DESCRIP_at");
                    lineRows[i][5] = numberFormat.format(set.getDouble("COSTE"));
                    lineRows[i][6] = set.getString("FAMILIA");
                    // Kinds other than 2 and 3 read CANTIDAD, CANTIDAD2 and CANTIDAD3 into columns
                    // 7, 22 and 23. Kinds 2 and 3 read CANTIDAD2, CANTIDAD3 and CANTIDAD into
                    // those same columns.
                    if (this.stockMode != 2 && this.stockMode != 3) {
                        lineRows[i][7] = numberFormat.format(set.getDouble("CANTIDAD"));
                        lineRows[i][22] = numberFormat.format(set.getDouble("CANTIDAD2"));
                        lineRows[i][23] = numberFormat.format(set.getDouble("CANTIDAD3"));
                    } else {
                        lineRows[i][7] = numberFormat.format(set.getDouble("CANTIDAD2"));
                        lineRows[i][22] = numberFormat.format(set.getDouble("CANTIDAD3"));
                        lineRows[i][23] = numberFormat.format(set.getDouble("CANTIDAD"));
                    }
                    lineRows[i][9] = numberFormat.format(set.getDouble("IMPORTE"));
                    double lineQuantity = set.getDouble(this.stockMode != 2 && this.stockMode != 3 ? "CANTIDAD" : "CANTIDAD2");
                    // The unit price is derived as IMPORTE / quantity, so 12 over 4 gives "3"; a
                    // zero quantity gives 0 instead of dividing.
                    lineRows[i][8] = numberFormat.format(lineQuantity != 0.0 ? set.getDouble("IMPORTE") / lineQuantity : 0.0);
                    lineRows[i][10] = "p1";
                    lineRows[i][11] = "";
                    lineRows[i][12] = set.getString("MES");
                    lineRows[i][15] = numberFormat.format(set.getDouble("CANTIDAD2"));
                    lineRows[i][16] = "";
                    lineRows[i][18] = set.getString("NOMBRE");
                    lineRows[i][19] = set.getString("TIPO");
                    lineRows[i][20] = "0";
                    // MES goes to column 12 and also to column 21, where "1" excludes the line
                    // from the totals; null becomes "0".
                    lineRows[i][21] = set.getString("MES");
                    if (lineRows[i][21] == null) {
                        lineRows[i][21] = "0";
                    }
                    // This running total is replaced by recalculateTotals at the end.
                    if (set.getString("IMPORTE") != null && !lineRows[i][21].equals("1")) {
                        this.invoiceTotal = this.invoiceTotal + Double.parseDouble(set.getString("IMPORTE"));
                    }
                    lineRows[i][29] = set.getString("ID_ALMACEN");
                    lineRows[i][30] = set.getString("ID_UNIDAD_MEDIDA");
                    lineRows[i][31] = set.getString("CANTIDAD_UM");
                    i++;
                }
            } catch (Exception e) {
                this.lastError = e.toString();
                Logger2.log("3334q2_my " + this.lastError);
            }
        } catch (Exception e) {
            this.lastError = e.toString();
            Logger2.log("3355p2_my " + this.lastError);
        }
        recalculateTotals();
    }

    /**
     * Lists entries of the current kind, open or posted according to invoiceFilter and ordered by
     * FECHA_FAC, into pendingRows from index 0. pendingCount ends as the number of rows read.
     */
    final void loadPendingList() {
        int i = 0;
        this.pendingCount = 0;
        try {
            // The kind filter follows stockMode; a kind outside 0 to 3 lists every kind.
            String stockFilter = this.stockMode == 3 ? " AND STOCKINI='3'"
                    : this.stockMode == 2 ? " AND STOCKINI='2'"
                    : this.stockMode == 1 ? " AND STOCKINI='1'" : this.stockMode == 0 ? " AND STOCKINI='0'" : "";
            String baseQuery = "SELECT ID, N_FACTURA, CODPRO, FECHA_FAC, FECHA_CON, OBSERVACI, ENLAZADO, PROVEEDOR from x1011997 where "
                    + (this.invoiceFilter.equals("cerrados") ? "ENLAZADO = 'S'" : "(ENLAZADO<>'S' OR ENLAZADO IS NULL)") + " " + stockFilter;
            String query = baseQuery + "  order by FECHA_FAC";
            try {
                ResultSet set = Database.query(query);
                while (set.next()) {
                    String supplier = set.getString("PROVEEDOR");
                    pendingRows[i][11] = supplier + " ";
                    String remarks = set.getString("OBSERVACI");
                    if (remarks == null) {
                        remarks = "";
                    }
                    pendingRows[i][4] = remarks;
                    pendingRows[i][6] = set.getString("N_FACTURA");
                    pendingRows[i][1] = set.getString("ID");
                    pendingRows[i][2] = "0";
                    pendingRows[i][3] = "0";
                    pendingRows[i][8] = "q1";
                    pendingRows[i][9] = "0";
                    if (pendingRows[i][10] == null) {
                        pendingRows[i][10] = "";
                    }
                    new Date();
                    // FECHA_FAC text must start as yyyy-MM-dd HH:mm:ss. A parse failure falls to
                    // the catch below and ends the list at that row.
                    if (set.getString("FECHA_FAC") != null) {
                        Date date = this.dateTimeFormat.parse(set.getString("FECHA_FAC"));
                        pendingRows[i][12] = this.shortDateFormat.format(date);
                    } else {
                        pendingRows[i][12] = "";
                    }
                    pendingRows[i][14] = set.getString("ENLAZADO");
                    i++;
                    this.pendingCount++;
                }
                set.close();
            } catch (Exception e) {
                String message = e.toString();
                // After a lost connection a reconnect is tried so the next call can work. This
                // call still ends with the rows read so far, and the query and message are logged.
                if (message.indexOf("Communications link failure") >= 0) {
                    try {
                        Database.tryConnect();
                    } catch (Exception ex) {
                        ex.toString();
                    }
                }
                Database.logMessage("ERROR EN actualizarptes " + query + " " + message);
            }
        } catch (Exception e) {
            Logger2.log(queryError = "q1XSW22 " + e.toString());
        }
    }

    final void showNotice(String message) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("Aviso");
        dialog.setMessage(message);
        dialog.setButton("OK", new DialogNoOpListener2(this));
        dialog.setIcon(R.drawable.icon);
        dialog.show();
    }

    /**
     * Binds each parameter as a string in list order, so callers must add them in the order of the
     * placeholders.
     */
    private static ResultSet queryWithParams(String sql, List<String> params) throws SQLException {
        PreparedStatement statement = Database.prepare(sql);
        for (int i = 0; i < params.size(); i++) {
            statement.setString(i + 1, params.get(i));
        }
        return statement.executeQuery();
    }

    /**
     * Rebuilds articleRows for the grid. familyId limits the list to one family and puts its
     * subfamilies first, and searchText matches DESCRIPCIO or REFERENCI2 anywhere. With
     * barcodeText, exactMatch 1 asks for a REFERENCI2 equal to it on articles that are not
     * deleted, and 2 asks for an art_barras code. Each query runs twice, once to count and once to
     * fill, and the array gets one spare row.
     */
    private void loadArticles(String familyId, String searchText, String barcodeText, int exactMatch) {
        try {
            List<String> articleParams = new ArrayList<>();
            String familyFilter = familyId;
            this.currentFamilyId = familyId;
            String articleQuery = "SELECT ID, DESCRIPCIO, MENU, PRE_VENT, PRE_VENT2, PRE_VENT3, PRE_VENT4, PRE_VENT5,IMAGEN, POT_FRIO, COSTE, FAMILIA, COLORFPDA, TIVA2,COMBINABLE, AGOTADO from at011997 WHERE ID<>0 ";
            // Parameters are appended in the order their placeholders appear: the family, then the
            // search text twice, then the barcode.
            if (!AppUtils.nullToEmpty(familyId).equals("")) {
                articleQuery = "SELECT ID, DESCRIPCIO, MENU, PRE_VENT, PRE_VENT2, PRE_VENT3, PRE_VENT4, PRE_VENT5,IMAGEN, POT_FRIO, COSTE, FAMILIA, COLORFPDA, TIVA2,COMBINABLE, AGOTADO from at011997 WHERE ID<>0  AND FAMILIA=?";
                articleParams.add(familyId);
            }
            if (!AppUtils.nullToEmpty(searchText).equals("")) {
                articleQuery = articleQuery + " AND (DESCRIPCIO LIKE ? OR REFERENCI2 LIKE ?) ";
                articleParams.add("%" + searchText + "%");
                articleParams.add("%" + searchText + "%");
            }
            if (!AppUtils.nullToEmpty(barcodeText).equals("") && exactMatch == 1) {
                articleQuery = articleQuery + " and BORRADO=0 AND REFERENCI2=?";
                articleParams.add(barcodeText);
            }
            // In mode 2 the barcode parameter is added here, while its placeholder arrives with
            // the subquery below, which keeps the order.
            if (!AppUtils.nullToEmpty(barcodeText).equals("") && exactMatch == 2) {
                articleParams.add(barcodeText);
            }
            String fullArticleQuery = (!AppUtils.nullToEmpty(barcodeText).equals("") && exactMatch == 2
                    ? articleQuery + " and id in (select id_art from art_barras where CODBARRAS=?)" : articleQuery)
                    + "ORDER BY cast(REFERENCIA AS UNSIGNED), ID";
            ResultSet articles = queryWithParams(fullArticleQuery, articleParams);
            int count = 0;
            while (articles.next()) {
                count++;
            }
            // With no family, subfamilies are requested with sub=-99; familyFilter also becomes
            // column 7 of the create row.
            if (familyId.equals("")) {
                familyFilter = "-99";
            }
            String familyQuery = "select ID, NOMBRE, SUB, COLORFPDA, COLORLETRAS,  IMAGEN from fa011997 where sub=" + familyFilter
                    + " AND (OCULTA is null or OCULTA=0) ORDER BY CAST(CODIGO AS UNSIGNED), ID";
            // Any search text or barcode narrows the subfamily query to the family with id 0.
            if (!AppUtils.nullToEmpty(searchText).equals("") || !AppUtils.nullToEmpty(barcodeText).equals("")) {
                familyQuery = "select ID, NOMBRE, SUB, COLORFPDA, COLORLETRAS,  IMAGEN from fa011997 where id=0";
            }
            ResultSet families = Database.query(familyQuery);
            while (families.next()) {
                count++;
            }
            // The size is subfamilies plus articles plus one spare row, so 2 + 5 gives 8 rows,
            // with the last kept for the create row.
            this.articleRows = (String[][]) Array.newInstance(String.class, count + 1, 16);
            int familyRow = 0;
            int articleRow = 0;
            // subfamilies come first, then the articles
            families.close();
            if (count > 0) {
                families = Database.query(familyQuery);
                familyRow = articleRow;
                while (families.next()) {
                    this.articleRows[familyRow][0] = families.getString("ID");
                    this.articleRows[familyRow][1] = families.getString("NOMBRE");
                    this.articleRows[familyRow][2] = "0";
                    this.articleRows[familyRow][3] = "0";
                    this.articleRows[familyRow][4] = AppUtils.nullToEmpty(families.getString("IMAGEN"));
                    this.articleRows[familyRow][5] = families.getString("COLORLETRAS");
                    this.articleRows[familyRow][6] = "0";
                    this.articleRows[familyRow][7] = families.getString("ID");
                    this.articleRows[familyRow][8] = "0";
                    this.articleRows[familyRow][9] = "0";
                    this.articleRows[familyRow][10] = "0";
                    this.articleRows[familyRow][11] = "0";
                    this.articleRows[familyRow][12] = "0";
                    this.articleRows[familyRow][13] = families.getString("COLORFPDA");
                    this.articleRows[familyRow][14] = "0";
                    this.articleRows[familyRow][15] = "0";
                    familyRow++;
                }
                families.close();
                articleRow = familyRow;
            }
            articles.close();
            if (count > 0) {
                articles = queryWithParams(fullArticleQuery, articleParams);
                while (articles.next()) {
                    this.articleRows[articleRow][0] = articles.getString("ID");
                    this.articleRows[articleRow][1] = articles.getString("DESCRIPCIO");
                    this.articleRows[articleRow][2] = articles.getString("MENU");
                    this.articleRows[articleRow][3] = articles.getString("PRE_VENT");
                    this.articleRows[articleRow][4] = AppUtils.nullToEmpty(articles.getString("IMAGEN"));
                    this.articleRows[articleRow][5] = articles.getString("POT_FRIO");
                    this.articleRows[articleRow][6] = articles.getString("COSTE");
                    this.articleRows[articleRow][7] = articles.getString("FAMILIA");
                    this.articleRows[articleRow][8] = articles.getString("PRE_VENT2");
                    this.articleRows[articleRow][9] = articles.getString("PRE_VENT3");
                    this.articleRows[articleRow][10] = articles.getString("PRE_VENT4");
                    this.articleRows[articleRow][11] = articles.getString("PRE_VENT5");
                    this.articleRows[articleRow][12] = articles.getString("AGOTADO");
                    this.articleRows[articleRow][13] = articles.getString("COLORFPDA");
                    this.articleRows[articleRow][14] = articles.getString("COMBINABLE");
                    this.articleRows[articleRow][15] = articles.getString("TIVA2");
                    articleRow++;
                }
                articles.close();
                familyRow = articleRow;
            }
            // familyRow equals the number of rows filled, so the create row lands in the spare
            // row; with no results it is row 0.
            if (createArticleEnabled) {
                this.articleRows[familyRow][0] = "0";
                this.articleRows[familyRow][1] = "CREAR NUEVO ARTICULO";
                this.articleRows[familyRow][2] = "0";
                this.articleRows[familyRow][3] = "0";
                this.articleRows[familyRow][4] = "0";
                this.articleRows[familyRow][5] = "";
                this.articleRows[familyRow][6] = "0";
                this.articleRows[familyRow][7] = familyFilter;
                this.articleRows[familyRow][8] = "0";
                this.articleRows[familyRow][9] = "0";
                this.articleRows[familyRow][10] = "0";
                this.articleRows[familyRow][11] = "0";
                this.articleRows[familyRow][12] = "";
                this.articleRows[familyRow][13] = "";
                this.articleRows[familyRow][14] = "";
                this.articleRows[familyRow][15] = "";
            }
        } catch (Exception e) {
            Logger2.log("Articulos_my 41259 " + e.toString());
        }
    }

    /**
     * Lines whose mark (column 20) is "1" switch between counted and excluded in column 21, and
     * the mark is cleared. The totals are then rebuilt so excluded lines drop out, and saveInvoice
     * later deletes excluded lines that were already stored.
     */
    final void toggleMarkedLines() {
        for (int i = 0; i < lineRows.length; i++) {
            if (lineRows[i][20] == "1") {
                if (lineRows[i][21].equals("1")) {
                    lineRows[i][21] = "0";
                    lineRows[i][20] = "0";
                } else {
                    lineRows[i][21] = "1";
                    lineRows[i][20] = "0";
                }
                ((BaseAdapter) this.linesList.getAdapter()).notifyDataSetChanged();
            }
        }
        recalculateTotals();
    }

    /**
     * The select uses invoiceId, while both deletes use currentInvoiceId, removing the lines first
     * and then the header.
     */
    final void deleteInvoice(int invoiceId) throws SQLException {
        PreparedStatement statement = Database.prepare("select codart, cantidad, id_almacen from x2011997 where idcab = ?");
        statement.setInt(1, invoiceId);
        ResultSet set = statement.executeQuery();
        while (set.next()) {
            set.getInt(1);
            set.getDouble(2);
            set.getInt(3);
        }
        set.close();
        statement.close();
        Database.executeUpdate("DELETE from x2011997 where IDCAB = (" + currentInvoiceId + ")");
        Database.executeUpdate("DELETE from x1011997 where ID = (" + currentInvoiceId + ")");
    }

    /**
     * Shows the picked date as day/month/year and sets invoiceDate for saving. Today keeps the
     * current time, an earlier day is set to 23:59:59 (logging a stock warning when that parameter
     * is on), and a later day is set to 00:00:00. A date that cannot be parsed throws
     * RuntimeException.
     */
    public void setInvoiceDate(String day, String month, String year) {
        this.invoiceDateField.setText(day + "/" + month + "/" + year);
        Date date;
        try {
            date = SqlUtils.DATE_TIME_FORMAT.parse(year + "-" + month + "-" + day + " 00:00:00");
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        Date now = new Date();
        if (DateUtils.isSameDay(date, now)) {
            this.invoiceDate = SqlUtils.DATE_FORMAT.format(date) + " " + SqlUtils.TIME_FORMAT.format(now);
        } else if (date.before(now)) {
            if (AppParamDefinitions.stockWarningOnSale.isEnabled()) {
                Logger2.log("Cambiando stock en el pasado. Recuerde que debe recalcular stock cuando acabe para que los datos sean correctos.");
            }
            this.invoiceDate = year + "-" + month + "-" + day + " 23:59:59";
        } else {
            this.invoiceDate = year + "-" + month + "-" + day + " 00:00:00";
        }
    }

    /**
     * Turns scanner keystrokes into article codes, and every event is logged. Keys typed with Ctrl
     * are skipped. On key-up, Back, Enter, Tab, Escape, Ctrl-left, Space, media play, Shift-left
     * and D-pad down are handled here, and any other printable key is appended to keyBuffer.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Database.logMessage("DOWN keyCode : " + event.getKeyCode() + " " + (char) event.getUnicodeChar(event.getMetaState()));
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            Database.logMessage("UP keyCode : " + event.getKeyCode() + " " + (char) event.getUnicodeChar(event.getMetaState()));
        }
        // shift held together with another key: remember it so the scanner input keeps its capitals
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() != KeyEvent.KEYCODE_SHIFT_LEFT && (event.getMetaState() & 0x41) != 0) {
            Database.logMessage("CONSUMIDA MAYUSCULA");
            uppercaseHeld = true;
            uppercaseActive = true;
            uppercaseTime = System.currentTimeMillis();
        }
        boolean controlPressed;
        // A non-Ctrl key within 100 ms of a Ctrl press counts as a Ctrl combination; after that,
        // the held flag is dropped.
        if (event.getKeyCode() != KeyEvent.KEYCODE_CTRL_LEFT && event.getKeyCode() != KeyEvent.KEYCODE_CTRL_RIGHT) {
            if (modifierHeld) {
                if (Math.abs(System.currentTimeMillis() - modifierPressedAt) <= 100L) {
                    controlPressed = true;
                } else {
                    modifierHeld = false;
                    controlPressed = false;
                }
            } else {
                controlPressed = false;
            }
        } else {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                modifierHeld = true;
                modifierPressedAt = System.currentTimeMillis();
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                modifierHeld = false;
            }
            controlPressed = false;
        }
        // Ctrl bits in the event's own meta state also count.
        if ((event.getMetaState() & KeyEvent.META_CTRL_ON) != 0 || (event.getMetaState() & KeyEvent.META_CTRL_LEFT_ON) != 0
                || (event.getMetaState() & KeyEvent.META_CTRL_RIGHT_ON) != 0) {
            controlPressed = true;
        }
        if (controlPressed) {
            Database.logMessage("Saltando por control pulsado: " + event.getKeyCode());
        }
        // Only key-ups made without Ctrl reach the buffer logic; key-downs and Ctrl keys go to the
        // normal dispatch below.
        if (!controlPressed && event.getAction() == KeyEvent.ACTION_UP) {
            int metaState = event.getMetaState();
            // Within 100 ms of an armed Shift, the 0x41 bits are added to metaState, so the
            // character appended below comes out as if typed with Shift. The first non-Shift key
            // uses up the arming.
            if (uppercaseActive && uppercaseTime + 100L > System.currentTimeMillis()) {
                metaState |= 0x41;
                if (event.getKeyCode() != KeyEvent.KEYCODE_SHIFT_LEFT) {
                    uppercaseActive = false;
                }
            }
            // Back clears the buffer and, outside compact mode with a family panel width of 0,
            // shows the family grid in place of the articles. Returning true stops the normal Back
            // handling.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                this.keyBuffer = "";
                if (!pendientes.compactMode && this.familyWidth.intValue() == 0) {
                    this.familyGrid.setVisibility(View.VISIBLE);
                    this.articleGrid.setVisibility(View.GONE);
                }
                return true;
            }
            // Enter ends a scanned code: the code is searched and the buffer cleared.
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                searchArticle(this.keyBuffer);
                this.keyBuffer = "";
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_TAB) {
                // An empty buffer lets Tab also go through the normal dispatch.
                if (this.keyBuffer.equals("")) {
                    super.dispatchKeyEvent(event);
                }
                // A buffer holding this fixed text is consumed without a search and is kept as it
                // is.
                if (this.keyBuffer.toUpperCase().contains("ABCDEFGHI38KL")) {
                    return true;
                }
                searchArticle(this.keyBuffer);
                this.keyBuffer = "";
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
                this.keyBuffer = "";
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_CTRL_LEFT) {
                this.keyBuffer = "";
                return true;
            }
            // Space, media play, Shift-left and D-pad down return false without calling super, so
            // views never see these key-ups; media play appends its numeric key code and a space.
            if (event.getKeyCode() == KeyEvent.KEYCODE_SPACE) {
                this.keyBuffer = this.keyBuffer + " ";
                return false;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY) {
                this.keyBuffer = this.keyBuffer + event.getKeyCode() + " ";
                return false;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                this.keyBuffer = "";
                return false;
            }
            // A Shift-left release arms uppercase for the next key, unless another key already
            // arrived with Shift held.
            if (event.getKeyCode() == KeyEvent.KEYCODE_SHIFT_LEFT) {
                if (!uppercaseHeld) {
                    uppercaseActive = true;
                    uppercaseTime = System.currentTimeMillis();
                }
                uppercaseHeld = false;
                return false;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                this.keyBuffer = "";
                return false;
            }
            // The printable test uses the event's own meta state, but the character appended uses
            // metaState, which may carry the added Shift bits.
            if (event.getUnicodeChar(event.getMetaState()) != 0) {
                this.keyBuffer = this.keyBuffer + (char) event.getUnicodeChar(metaState);
            }
            Database.logMessage("RECIBIDO mayusculas inyectadas : " + (event.getMetaState() != metaState ? "SI" : "NO"));
            Database.logMessage("RECIBIDO codigoarticulo : " + this.keyBuffer);
            Database.logMessage("RECIBIDO displayLabel : " + event.getDisplayLabel());
            Database.logMessage("RECIBIDO e.getMetaState() : " + event.getMetaState());
            Database.logMessage("RECIBIDO (int) unicodeChar : " + event.getUnicodeChar());
            Database.logMessage("RECIBIDO unicodeChar : " + (char) event.getUnicodeChar());
            Database.logMessage("RECIBIDO (int) unicodeChar(meta) : " + event.getUnicodeChar(metaState));
            Database.logMessage("RECIBIDO unicodeChar(meta) : " + (char) event.getUnicodeChar(metaState));
            Database.logMessage("RECIBIDO keyCode : " + event.getKeyCode());
            Database.logMessage("RECIBIDO scanCode : " + event.getScanCode());
            Log.d("CODIGOARTICULO", this.keyBuffer);
        }
        // The down event of Enter is consumed so focused views do not act on it; the search runs
        // on its key-up.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Request code 0 reloads the pending list, 1 the families, and 2 the articles of the current
     * family. Code 3 takes a supplier ID from the "result" extra. Codes 10000 and 10001 set the
     * warehouse and the origin warehouse from a positive "id" extra when the result is OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 0) {
            loadPendingList();
            ((BaseAdapter) this.invoicesList.getAdapter()).notifyDataSetChanged();
        }
        if (requestCode == 1) {
            loadFamilies();
            ((BaseAdapter) this.familyGrid.getAdapter()).notifyDataSetChanged();
        }
        if (requestCode == 2) {
            loadArticles(this.currentFamilyId, "", "", 0);
            ((BaseAdapter) this.articleGrid.getAdapter()).notifyDataSetChanged();
        }
        if (requestCode == 3 && intent != null) {
            String result = intent.getStringExtra("result");
            try {
                // The supplier ID and name change only when the ID exists in cl011997; errors are
                // ignored and the previous supplier stays.
                PreparedStatement statement = Database.prepare("SELECT * from cl011997 where ID=?");
                statement.setString(1, result);
                ResultSet set = statement.executeQuery();
                if (set.next()) {
                    this.supplierId = result;
                    this.supplierField.setText(set.getString("NOMBRE"));
                }
                set.close();
                statement.close();
            } catch (Exception e) {
            }
        }
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            int id = intent.getIntExtra("id", 0);
            if (id > 0) {
                try {
                    this.warehouse = Warehouse.findById(id);
                    Logger2.info("Seleccionado almacen: " + this.warehouse.getName(), 0);
                    this.warehouseButton.setText(this.warehouse.getName());
                } catch (Exception e) {
                    String message = e.getClass().getName() + ": " + e.getMessage();
                    Log.e("oaralm32423", message);
                    Logger2.log(message);
                }
            }
        }
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            int id = intent.getIntExtra("id", 0);
            if (id > 0) {
                try {
                    this.originWarehouse = Warehouse.findById(id);
                    Logger2.info("Seleccionado almacen Origen: " + this.originWarehouse.getName(), 0);
                    this.originWarehouseButton.setText(this.originWarehouse.getName());
                } catch (Exception e) {
                    String message = e.getClass().getName() + ": " + e.getMessage();
                    Log.e("oaralm32423", message);
                    Logger2.log(message);
                }
            }
        }
    }

    /**
     * Builds the screen. It connects to the database, wires buttons and lists, loads entries and
     * families, caches the default tax rate, picks the first warehouse and sets the number format.
     * The Intent must carry extras, since getExtras() is used without a null check; "n_parte_clte"
     * selects an entry ID.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.falbcpra);
        // Without the extra, the static currentInvoiceId keeps the value a previous instance left,
        // which is "0" on the first start.
        if (getIntent().getExtras().getString("n_parte_clte") != null) {
            currentInvoiceId = getIntent().getExtras().getString("n_parte_clte");
        }
        this.accountsLayout = (LinearLayout) findViewById(R.id.LinearLayout03);
        this.searchPanel = (LinearLayout) findViewById(R.id.LY_BUSCAR_ARTICULOS);
        this.pendingListPanel = (LinearLayout) findViewById(R.id.LL_PENDIENTES);
        this.sideButtonsLayout = (LinearLayout) findViewById(R.id.LinearLayoutladod);
        database = new Database(this);
        database = new Database(this);
        // autoReconnect is set before the connection attempt.
        Database.autoReconnect = true;
        Database.tryConnect();
        Display display = getWindowManager().getDefaultDisplay();
        new Point();
        display.getWidth();
        display.getHeight();
        this.invoicesList = (ListView) findViewById(R.id.list_cuentas);
        this.invoicesList.setAdapter(new EntriesAdapter(this, this));
        this.invoicesList.setOnItemClickListener(new ItemClickListener3(this));
        this.closedButton = (Button) findViewById(R.id.BT_CERRADOS);
        this.closedButton.setOnClickListener(new ClosedButtonListener(this));
        this.refreshButton = (Button) findViewById(R.id.BT_ACTUALIZAR);
        this.refreshButton.setOnClickListener(new RefreshButtonListener(this));
        this.launchSearchButton = (Button) findViewById(R.id.BT_LANZAR_BUSQUEDA);
        this.launchSearchButton.setOnClickListener(new LaunchSearchButtonListener(this));
        this.searchButton = (Button) findViewById(R.id.BT_BUSCAR);
        this.searchButton.setOnClickListener(new AlbaranP1Listener(this));
        this.normalButton = (Button) findViewById(R.id.BT_NORMAL);
        this.normalButton.setOnClickListener(new NormalButtonListener(this));
        this.regulButton = (Button) findViewById(R.id.BT_REGUL);
        this.regulButton.setOnClickListener(new RegulButtonListener(this));
        this.diaryButton = (Button) findViewById(R.id.BT_DIARIO);
        this.diaryButton.setOnClickListener(new DiaryButtonListener(this));
        this.extraButton = (Button) findViewById(R.id.Button02);
        this.extraButton.setOnClickListener(new AlbaranBackListener(this));
        this.hidePendingButton = (Button) findViewById(R.id.BT_OCULTARPENDIENTES);
        this.hidePendingButton.setOnClickListener(new HidePendingButtonListener(this));
        this.recoverButton = (Button) findViewById(R.id.BT_recuperar);
        this.recoverButton.setOnClickListener(new AlbcpraShowButtonListener(this));
        setButtonLabel(this.recoverButton, "RE", "RECUPERAR ENTRADA", 2);
        // The pending list loads once its adapter exists, and it reads stockMode while that is
        // still 0.
        loadPendingList();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.titleView = (TextView) findViewById(R.id.textTitulo);
        this.accountNameView = (TextView) findViewById(R.id.TV_NOMBRECUENTA);
        this.articleSearchField = (EditText) findViewById(R.id.et_buscar_articulos);
        this.invoiceNumberField = (EditText) findViewById(R.id.ET_N_FACTURA);
        this.invoiceDateField = (EditText) findViewById(R.id.ET_FECHA_FAC);
        this.invoiceDateField.setOnTouchListener(new AlbcpraTouchListener(this));
        this.supplierField = (TextView) findViewById(R.id.TV_NOM_CLIENTE);
        this.buttonBarLayout = (LinearLayout) findViewById(R.id.LinearLayout222);
        this.columnWidth = (int) Math.round(ScreenMetrics.panelWidth);
        this.cellHeight = (int) Math.round(ScreenMetrics.buttonHeight);
        this.totalView = (TextView) findViewById(R.id.TV_TOTAL);
        this.totalLabelView = (TextView) findViewById(R.id.TV_ETI_TOTAL);
        this.totalView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        this.totalLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        try {
            // Caches the default code's rate in Database.defaultTaxRate, which updateTaxType uses
            // when Database.lastQuery is not "1". A failure is ignored and the earlier value
            // stays.
            if ((this.currentResult = Database.executeQuery("SELECT * FROM ivas where CODIGO='" + Database.defaultTaxCode + "'")).next()) {
                Database.defaultTaxRate = this.currentResult.getString("TIPO");
            }
            this.currentResult.close();
        } catch (Exception e) {
        }
        this.linesList = (ListView) findViewById(R.id.list_cuenta);
        this.linesList.setAdapter(new PendientesListAdapter(this, this));
        // loadFamilies must run before familyRows[0][0] is read. With no families that cell is
        // null, and onResume passes it to refreshArticleList.
        loadFamilies();
        this.currentFamilyId = this.familyRows[0][0];
        this.familyContainer = (LinearLayout) findViewById(R.id.Linearfamartbot);
        this.familyGrid = (GridView) findViewById(R.id.LinearLay_fam);
        int currentOrientation = getResources().getConfiguration().orientation;
        this.familyGrid.setAdapter(new ArticleButtonAdapter(this, this));
        this.fractionGrid = (GridView) findViewById(R.id.LinearLay_fracc);
        this.fractionGrid.setVisibility(View.GONE);
        this.combinationGrid = (GridView) findViewById(R.id.LinearLay_comb);
        this.combinationGrid.setVisibility(View.GONE);
        this.articleGrid = (GridView) findViewById(R.id.LinearLay_art);
        this.articleGrid.setAdapter(new ArticulosButtonAdapter(this, this));
        // A length of 2 is one family plus the spare row, so a single family gets no grid.
        if (this.familyRows.length == 2) {
            this.familyGrid.setVisibility(View.GONE);
        }
        this.orientation = getResources().getConfiguration().orientation;
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = getResources().getDisplayMetrics().heightPixels;
        this.deleteInvoiceButton = (Button) findViewById(R.id.Button_borrar_cuenta);
        this.deleteInvoiceButton.setOnClickListener(new ConfirmDeleteListener(this));
        setButtonLabel(this.deleteInvoiceButton, "X", "BORRAR ENTRADA", 1);
        this.randomSuffix = String.format("%.0f", Double.valueOf(Math.random() * 1000000.0d));
        this.ticketButton = (Button) findViewById(R.id.Button_ticket);
        this.ticketButton.setOnClickListener(new AlbcpraClickListener(this));
        setButtonLabel(this.ticketButton, "CON", "CONTABILIZAR", 3);
        this.suppliersButton = (Button) findViewById(R.id.BT_CLIENTES);
        this.suppliersButton.setOnClickListener(new SuppliersButtonListener(this));
        setButtonLabel(this.suppliersButton, "PR", "PROVEEDOR", 2);
        this.warehouseButton = (Button) findViewById(R.id.BT_ALMACEN);
        this.warehouseButton.setOnClickListener(new ListAlmacenClickListener(this));
        this.originWarehouseButton = (Button) findViewById(R.id.BT_ALMACEN_ORIGEN);
        this.originWarehouseButton.setOnClickListener(new AlbcpraListAlmacenClickListener(this));
        if (!pendientes.warehouseMode) {
            this.warehouseButton.setVisibility(View.GONE);
            this.originWarehouseButton.setVisibility(View.GONE);
            if (pendientes.compactMode) {
                ((TextView) findViewById(R.id.TextView02)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.TextView02o)).setVisibility(View.GONE);
            }
        }
        this.pendingButton = (Button) findViewById(R.id.BT_PENDIENTE);
        this.pendingButton.setOnClickListener(new InvoiceNumberClickListener(this));
        setButtonLabel(this.pendingButton, "GE", "GUARDAR ENTRADA", 2);
        this.deleteLineButton = (Button) findViewById(R.id.Button_borrar);
        this.deleteLineButton.setOnClickListener(new DeleteLineButtonListener(this));
        setButtonLabel(this.deleteLineButton, "BL", "BORRAR LINEA", 2);
        this.conceptButton = (Button) findViewById(R.id.Button_concepto);
        this.conceptButton.setOnClickListener(new ConceptButtonListener(this));
        this.primaryColor = "1B3500";
        this.secondaryColor = "003366";
        this.invoiceDateField.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis())));
        this.invoiceDate = SqlUtils.DATE_TIME_FORMAT.format(new Date(System.currentTimeMillis()));
        database.updateSizes();
        try {
            // The first warehouse in the list is the default. With none, warehouse stays null and
            // the button keeps its text.
            Warehouse firstWarehouse = this.warehouse = WarehouseLookup.listWarehouses().get(0);
            this.warehouseButton.setText(firstWarehouse.getName());
        } catch (Exception e) {
            String message = e.getClass().getName() + ": " + e.getMessage();
            Log.e("oc894", message);
            Logger2.log(message);
        }
        if (this.showOrigin) {
            if (pendientes.compactMode) {
                ((TextView) findViewById(R.id.TextView02o)).setVisibility(View.VISIBLE);
            }
            this.originWarehouseButton.setVisibility(View.VISIBLE);
        } else {
            if (pendientes.compactMode) {
                ((TextView) findViewById(R.id.TextView02o)).setVisibility(View.GONE);
            }
            this.originWarehouseButton.setVisibility(View.GONE);
        }
        // From here on, numbers print with 0 to 3 decimals.
        numberFormat.setMaximumFractionDigits(3);
        numberFormat.setMinimumFractionDigits(0);
        this.stockMode = 0;
        this.invoicesList.setBackgroundColor(Color.WHITE);
        this.invoicesList.setCacheColorHint(Color.WHITE);
        this.linesList.setBackgroundColor(Color.WHITE);
        this.linesList.setCacheColorHint(Color.WHITE);
        this.familyGrid.setBackgroundColor(Database.colorLightGray);
        this.articleGrid.setBackgroundColor(Database.colorLightGray);
    }

    /**
     * Sizes panels and buttons for the orientation on every resume, then reloads the article grid.
     * With AppFlags.lockOrientation set, any orientation other than portrait (1) finishes the
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppFlags.lockOrientation && this.orientation.intValue() != 1) {
            finish();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (!Database.connected) {
            Database.tryConnect();
        }
        if (this.orientation.intValue() != 1) {
            this.listHeight = this.screenHeight.intValue() / 2;
            // Button width is the rounded ScreenMetrics width minus a margin of at least 1, capped
            // at maxButtonWidth.
            int margin = Math.max(pendientes.buttonMargin, 1);
            int buttonWidth = Math.min((int) Math.round(ScreenMetrics.buttonWidth) - margin, pendientes.maxButtonWidth);
            // Screens wider than 4:3 split the width left after two button columns 33/33/34 among
            // lines, families and pending list. For example, 1280 × 720 with 100 px buttons leaves
            // 1080, giving 356, 356 and 367. Narrower screens split it 40/60 and give the pending
            // list a width of 0.
            if ((float) this.screenWidth.intValue() / this.screenHeight.intValue() > 1.3333334F) {
                this.wideScreen = true;
                int width = this.screenWidth;
                int sides = buttonWidth * 2;
                this.listWidth = (width - sides) * 33 / 100;
                this.familyWidth = (this.screenWidth.intValue() - sides) * 33 / 100;
                this.pendingWidth = (this.screenWidth.intValue() - sides) * 34 / 100;
            } else {
                this.wideScreen = false;
                int width = this.screenWidth;
                int sides = buttonWidth * 2;
                this.listWidth = (width - sides) * 40 / 100;
                this.familyWidth = (this.screenWidth.intValue() - sides) * 60 / 100;
                this.pendingWidth = 0;
            }
            int buttonHeight = (int) Math.round(ScreenMetrics.buttonHeight) - margin;
            this.accountsLayout.setLayoutParams(new LinearLayout.LayoutParams(this.listWidth.intValue(), LinearLayout.LayoutParams.MATCH_PARENT));
            this.linesList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.listHeight.intValue()));
            this.familyContainer.setLayoutParams(new LinearLayout.LayoutParams(this.familyWidth.intValue(), LinearLayout.LayoutParams.MATCH_PARENT));
            this.sideButtonsLayout.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth * 2, LinearLayout.LayoutParams.MATCH_PARENT));
            this.buttonBarLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            this.pendingListPanel.setLayoutParams(new LinearLayout.LayoutParams(this.pendingWidth.intValue(), LinearLayout.LayoutParams.MATCH_PARENT));
            this.pendingButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
            this.deleteLineButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
            this.closedButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
            this.ticketButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
            this.conceptButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
            this.searchButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
            this.refreshButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
            this.recoverButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
            this.deleteInvoiceButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
            this.suppliersButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
            this.extraButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
            // The hide button is five sixths as tall as the others, so 90 becomes 75.
            this.hidePendingButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight - buttonHeight / 6));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth, buttonWidth);
            params.setMargins(DisplayUtils.dpToPx(5.0), DisplayUtils.dpToPx(5.0), DisplayUtils.dpToPx(5.0), DisplayUtils.dpToPx(5.0));
            this.normalButton.setLayoutParams(params);
            this.regulButton.setLayoutParams(params);
            this.diaryButton.setLayoutParams(params);
        } else {
            int margin = Math.max(pendientes.buttonMargin, 1);
            int buttonWidth = Math.min((int) Math.round(ScreenMetrics.buttonWidth) - margin, pendientes.maxButtonWidth);
            int buttonHeight = (int) Math.round(ScreenMetrics.buttonHeight) - margin;
            this.buttonBarLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight));
            this.extraButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            this.closedButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            this.suppliersButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            this.deleteLineButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            this.deleteInvoiceButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            this.recoverButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            this.searchButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            this.conceptButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            this.pendingButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            this.ticketButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            this.originWarehouseButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            this.warehouseButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            // Round kind buttons are 15 px shorter than the bar height but at least 30 px.
            int roundButtonSize = Math.max(buttonHeight - 15, 30);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(roundButtonSize, roundButtonSize);
            params.setMargins(DisplayUtils.dpToPx(5.0), DisplayUtils.dpToPx(5.0), DisplayUtils.dpToPx(5.0), DisplayUtils.dpToPx(5.0));
            this.normalButton.setLayoutParams(params);
            this.regulButton.setLayoutParams(params);
            this.diaryButton.setLayoutParams(params);
            Dimension dimension;
            // Portrait splits the height 0.4, 0.53 and 0.07 among the entry list, the families and
            // the button bar.
            this.accountsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenMetrics.scaledPixels(0.4, dimension = Dimension.DIM_ALTO)));
            // Keeps the header height plus familyWidth at least 100 px below the screen height.
            if ((int) Math.round(ScreenMetrics.headerHeight) + this.familyWidth.intValue() >= this.screenHeight.intValue() - 100) {
                this.familyWidth = this.screenHeight.intValue() - (int) Math.round(ScreenMetrics.headerHeight) - 100;
            }
            this.familyContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenMetrics.scaledPixels(0.53, dimension)));
            this.buttonBarLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenMetrics.scaledPixels(0.07, dimension)));
            this.normalButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenMetrics.baseFontSize);
            this.regulButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenMetrics.baseFontSize);
            this.diaryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenMetrics.baseFontSize);
            this.ticketButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenMetrics.baseFontSize);
            this.pendingButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenMetrics.baseFontSize);
            this.deleteInvoiceButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenMetrics.baseFontSize);
            this.conceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenMetrics.baseFontSize);
            this.searchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenMetrics.baseFontSize);
            this.recoverButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenMetrics.baseFontSize);
            this.deleteLineButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenMetrics.baseFontSize);
            this.suppliersButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenMetrics.baseFontSize);
            this.closedButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenMetrics.baseFontSize);
            this.extraButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenMetrics.baseFontSize);
        }
        // The article grid is rebuilt on every resume, so articles edited on other screens show
        // up.
        refreshArticleList(this.currentFamilyId);
        this.articleGrid.setColumnWidth(this.columnWidth);
        this.familyGrid.setColumnWidth(this.columnWidth);
        this.combinationGrid.setColumnWidth(this.columnWidth);
        this.fractionGrid.setColumnWidth(this.columnWidth);
    }

    /** Puts the cursor in the invoice number field so the user types the missing number. */
    final void requestInvoiceNumber() {
        this.invoiceNumberField.requestFocus();
        ((android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(this.invoiceNumberField, 0);
    }

    /**
     * Chooses the kind of entry (x1011997.STOCKINI: 0 normal, 2 regularisation, 3 daily), marks its
     * button as loadInvoice does, and lists the entries of that kind.
     */
    final void selectStockMode(int mode) {
        this.stockMode = mode;
        // Kind 1 has no button, so selecting it turns all three grey.
        this.normalButton.setBackgroundResource(mode == 0 ? R.drawable.est_boton_circulo_rojo : R.drawable.est_boton_circulo_gris);
        this.regulButton.setBackgroundResource(mode == 2 ? R.drawable.est_boton_circulo_rojo : R.drawable.est_boton_circulo_gris);
        this.diaryButton.setBackgroundResource(mode == 3 ? R.drawable.est_boton_circulo_rojo : R.drawable.est_boton_circulo_gris);
        loadPendingList();
        ((BaseAdapter) this.invoicesList.getAdapter()).notifyDataSetChanged();
    }

    final void openInvoice(String invoiceId) {
        loadInvoice(invoiceId);
    }

    /**
     * Only the framework's own state is saved and restored; the open entry lives in the static
     * lineRows and currentInvoiceId.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /** Shows the article search panel with the cursor in its field. */
    final void openSearch() {
        this.searchPanel.setVisibility(View.VISIBLE);
        this.articleSearchField.requestFocus();
    }

    /** Family buttons open the family editor instead of listing its articles (FamilyItemClickListener2). Off. */
    static boolean familyMode = false;

    /** On leaving the screen: the open entry, if any, is saved; with none open there is nothing to save. */
    final void saveChanges() {
        if (!currentInvoiceId.equals("0")) {
            saveInvoice();
        }
    }
}
