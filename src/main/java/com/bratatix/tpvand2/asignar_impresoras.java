/*
 * Screen that assigns printers (IMP and an optional IMP2) to articles or families for a puesto or
 * zone, stored in the impaux table. refreshList rebuilds the shared rows list from the database
 * and notifies the list adapter. It adds a header row, then each article or family followed by its
 * impaux assignments, filtered by the mode flag, the family spinner and the puesto search field.
 * assignMarkedRows, applyPrinterToArticles and removeMatchingAssignments each reload rows, write
 * to impaux using rows and the input fields, and reload again. The last two run under a progress
 * dialog through startApplyTask and startRemoveTask. onCreate must run first, because it binds
 * every view and builds the pickers these methods read.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.ParameterValue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import app.drawable.ButtonDrawables;
import app.ui2.Logger2;
import app.tables.select.SearchMode;
import app.tables.select.SelectionDialog;
import app.ui2.ProgressDialogs;

import com.bratatix.winex_pda3.R;

import java.lang.reflect.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class asignar_impresoras extends Activity {
    /**
     * Set to a new Database in every onCreate; queries in this class go through the static
     * Database methods.
     */
    private static Database dbHelper;
    private static int colorMain;
    private static int colorBackground;
    private static int colorAlt;
    private static int colorButtonText;
    private static int colorSeparator;
    private static int colorSelected;
    /**
     * Created only when secondPrinterEnabled is true at the time setupPickers runs.
     */
    private SelectionDialog printer2Picker;
    private ListView itemList;
    private Spinner familySpinner;
    EditText articleText;
    private EditText puestoText;
    private EditText puestoSearchText;
    private EditText printer1Text;
    private EditText printer2Text;
    private LinearLayout filtersLayout;
    RadioGroup radioGroup;
    RadioButton radioArticle;
    RadioButton radioFamily;
    private SelectionDialog printer1Picker;
    /**
     * Taken from the "SGDIPRS" permission in onCreate before setupPickers, which decides from it
     * whether to build the second printer picker.
     */
    boolean secondPrinterEnabled = false;
    private String descriptionColumn = "DESCRIPCIO";
    /**
     * Every row has six columns: id, name or note, puesto, IMP, IMP2 and the row type. Row 0 is
     * always the header built by refreshList.
     */
    ArrayList<ArrayList<String>> rows = new ArrayList<>();
    private DecimalFormat priceFormat = new DecimalFormat("0.00");
    private String defaultFlag = "N";
    /**
     * Column 0 holds a family id and column 1 its name; entry 0 is "--TODAS--" with id "0".
     * loadFamilyOptions replaces this 1x2 placeholder when at least one family exists.
     */
    private String[][] familyOptions = (String[][]) Array.newInstance(String.class, 1, 2);
    /**
     * Stays 0 in every path shown, so the spinner starts on "--TODAS--".
     */
    private int selectedFamilyIndex = 0;
    /**
     * Selects ID_FAM or ID_ART as the impaux key in every write, and chooses which loader
     * refreshList calls.
     */
    boolean isFamilyMode = false;

    final void refreshList() {
        try {
            this.rows.clear();
            // Column 5 marks the row type: "2" header, "0" item, "1" printer assignment
            ArrayList<String> row = new ArrayList<>();

            if (!isFamilyMode) {
                row.add("ID ART");
                row.add("NOMBRE ARTICULO");
            } else {
                row.add("ID FAM");
                row.add("NOMBRE FAMILIA");
            }

            // The third header column reads "ZONA" or "PUESTO", following the same
            // kitchenPrintByZone test that setupPickers uses for its puesto queries.
            if (AppParamDefinitions.kitchenPrintByZone.isEditable()) {
                row.add("ZONA");
            } else {
                row.add("PUESTO");
            }

            row.add("IMP1");
            row.add("IMP2");
            row.add("2");
            this.rows.add(row);

            // The selected item id is used directly as an index into familyOptions. A value of 0
            // or less, as for "--TODAS--", leaves the family filter empty.
            int selectedPlace = (int) this.familySpinner.getSelectedItemId();
            String sqlFamilyFilter = "";
            if (selectedPlace > 0) {
                sqlFamilyFilter = this.familyOptions[selectedPlace][0];
            }

            String sqlPlaceFilter = "";
            // For a search text of 3 this yields " AND PUESTO = '3'". Both loaders append it
            // unchanged to their assignment queries.
            if (!this.puestoSearchText.getText().toString().equals("")) {
                sqlPlaceFilter = " AND PUESTO = " + sqlText(this.puestoSearchText.getText().toString());
            }

            // Both loaders append to rows after the header. The adapter is notified only once
            // loading has finished.
            if (!isFamilyMode) {
                loadArticleRows(sqlFamilyFilter, sqlPlaceFilter);
            } else {
                loadFamilyRows(sqlFamilyFilter, sqlPlaceFilter);
            }
            ((BaseAdapter) this.itemList.getAdapter()).notifyDataSetChanged();
        } catch (Exception ex) {
            // After a failure, rows keeps whatever was appended before the exception, and the
            // adapter is not notified.
            Logger2.error("Error en asignar_impresoras", ex);
            String mensaje = ex.toString() + " ";
            Logger2.log("3334cdd " + mensaje);
        }
    }

    /**
     * Appends a type "0" row for each article in at011997 with ID<>0, sorted by description. Its
     * assignment rows (type "1") follow it, read from impaux.
     */
    private void loadArticleRows(String sqlFamilyFilter, String sqlPlaceFilter) throws SQLException {
        String sqlFamilySearch = "";
        // A family id of 12 yields " AND at.FAMILIA=12 ", inserted unquoted.
        if (!sqlFamilyFilter.equals("")) {
            sqlFamilySearch = sqlFamilySearch + " AND at.FAMILIA=" + sqlFamilyFilter + " ";
        }

        String sqlArticleSearch = "";
        // Matches the typed text anywhere in DESCRIPCIO, with single quotes doubled; "pan d'or"
        // becomes LIKE '%pan d''or%'.
        if (!this.articleText.getText().toString().equals("")) {
            sqlArticleSearch = sqlArticleSearch + " AND at.DESCRIPCIO LIKE '%"
                    + this.articleText.getText().toString().replace("'", "''") + "%' ";
        } else if (this.articleText.getText().toString().equals("")) {
            sqlArticleSearch = "";
        }

        String sql2 = "SELECT at.ID, at.DESCRIPCIO, at.FAMILIA FROM at011997 at WHERE ID<>0 " + sqlFamilySearch + sqlArticleSearch + " ORDER BY DESCRIPCIO";
        ResultSet databaseMaster2RS = Database.query(sql2);
        ResultSet resultSetRef2 = databaseMaster2RS;
        // Rewinds the cursor so that the first next() lands on the first article.
        databaseMaster2RS.beforeFirst();
        while (resultSetRef2.next()) {
            ArrayList<String> row = new ArrayList<>();
            row.add(resultSetRef2.getString("ID"));

            String itemDescription = resultSetRef2.getString("DESCRIPCIO");
            if (itemDescription != null) {
                row.add(resultSetRef2.getString("DESCRIPCIO").trim());
            } else {
                row.add("");
            }

            // Assignments of the article itself take precedence over those of its family
            String checkArtQuery = "SELECT 1 FROM impaux WHERE ID_ART = " + resultSetRef2.getString("ID") + " AND ID_ART <> 0 LIMIT 1";
            ResultSet artResult = Database.query(checkArtQuery);
            // True when any impaux row has this article's ID in ID_ART. That switches the
            // assignment query from the family to the article.
            boolean artRegistered = artResult.next();

            String sqlFilterAssignments;
            // Article rows are tagged esFam 0 and family rows esFam 1. Both queries also apply
            // sqlPlaceFilter.
            if (artRegistered) {
                sqlFilterAssignments = "SELECT ID, PUESTO, IMP, IMP2, 0 AS esFam FROM impaux WHERE ID_ART = " + resultSetRef2.getString("ID") + " " + sqlPlaceFilter;
            } else {
                sqlFilterAssignments = "SELECT ID, PUESTO, IMP, IMP2, 1 AS esFam FROM impaux WHERE ID_FAM = " + resultSetRef2.getString("FAMILIA") + " " + sqlPlaceFilter;
            }

            // The article row leaves puesto, IMP and IMP2 empty and has type "0", so saveRow and
            // removeMatchingAssignments skip it.
            row.add("");
            row.add("");
            row.add("");
            row.add("0");
            this.rows.add(row);

            ResultSet assignmentsRS = Database.query(sqlFilterAssignments);
            while (assignmentsRS.next()) {
                ArrayList<String> originFamilyRow = new ArrayList<>();
                originFamilyRow.add(resultSetRef2.getString("ID"));

                // Inherited rows are labelled in the name column, but column 0 still holds the
                // article id. For article 57 in family 4 with no impaux rows of its own, the
                // listed rows come from ID_FAM = 4. Saving them through saveRow writes rows keyed
                // by ID_ART = 57.
                if (assignmentsRS.getString("esFam").equals("1")) {
                    originFamilyRow.add("(Asignado por familia)");
                } else {
                    originFamilyRow.add("");
                }

                originFamilyRow.add(assignmentsRS.getString("PUESTO"));
                originFamilyRow.add(assignmentsRS.getString("IMP"));
                originFamilyRow.add(assignmentsRS.getString("IMP2"));
                originFamilyRow.add("1");
                this.rows.add(originFamilyRow);
            }
        }
    }

    /**
     * Same layout as loadArticleRows, but for fa011997 families sorted by NOMBRE. Each family row
     * is followed by its impaux rows, ordered by PUESTO, with a blank name column.
     */
    private void loadFamilyRows(String sqlFamilyFilter, String sqlPlaceFilter) throws SQLException {
        String sqlSearchFamily = "";
        if (!sqlFamilyFilter.equals("")) {
            sqlSearchFamily = sqlSearchFamily + " AND fa.ID=" + sqlFamilyFilter + " ";
        }

        String sql2 = "SELECT fa.ID, fa.NOMBRE from fa011997 fa WHERE ID<>0 " + sqlSearchFamily + " ORDER BY fa.NOMBRE";
        ResultSet resultSetFamily = Database.query(sql2);
        resultSetFamily.beforeFirst();

        while (resultSetFamily.next()) {
            ArrayList<String> row = new ArrayList<>();
            row.add(resultSetFamily.getString("ID"));

            if (resultSetFamily.getString("NOMBRE") != null) {
                row.add(resultSetFamily.getString("NOMBRE").trim());
            } else {
                row.add("");
            }

            // For family 4 and puesto search 3 the final query is "... WHERE ID_FAM = 4 AND PUESTO
            // = '3' order by PUESTO".
            String sqlQueryItems = "SELECT ID, PUESTO, IMP, IMP2 from impaux WHERE ID_FAM = " + resultSetFamily.getString("ID") + sqlPlaceFilter;
            String sqlQuery = sqlQueryItems + " order by PUESTO";

            row.add("");
            row.add("");
            row.add("");
            row.add("0");
            this.rows.add(row);

            ResultSet assignmentRS = Database.query(sqlQuery);
            while (assignmentRS.next()) {
                ArrayList<String> secondLevel = new ArrayList<>();
                secondLevel.add(resultSetFamily.getString("ID"));
                secondLevel.add("");
                secondLevel.add(assignmentRS.getString("PUESTO"));
                secondLevel.add(assignmentRS.getString("IMP"));
                secondLevel.add(assignmentRS.getString("IMP2"));
                secondLevel.add("1");
                this.rows.add(secondLevel);
            }
        }
    }

    /**
     * Wraps the value in single quotes and doubles any inner quote, so O'K becomes 'O''K'. A null
     * value becomes 'null' through String.valueOf.
     */
    private static String sqlText(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Replaces the assignment of itemId for the puesto typed in puestoText by deleting and then
     * inserting. This leaves at most one row per puesto and key from this call. IMP comes from the
     * first picker's selected keys and IMP2 from printer2Text.
     */
    private void saveAssignment(String itemId) {
        String keyColumn = isFamilyMode ? "ID_FAM" : "ID_ART";
        String deleteQuery = "delete from impaux where PUESTO=" + sqlText(puestoText.getText().toString())
                + " and " + keyColumn + " = " + sqlText(itemId);
        Database.executeUpdate(deleteQuery);

        String selectedPrinter = printer1Picker.selectedKeysText();
        // Only digits and commas survive, so "3, 5" becomes "3,5".
        String cleanPrinter = selectedPrinter.replaceAll("[^0-9,]", "");
        String cleanAssignedPrinter = printer2Text.getText().toString().replaceAll("[^0-9,]", "");
        // In the insert, only the digits of the puesto are kept ("P-3" gives 3), and itemId goes
        // in unquoted.
        String insertQuery = "insert into impaux (PUESTO, " + keyColumn + ", IMP, IMP2) values ("
                + puestoText.getText().toString().replaceAll("[^0-9]", "")
                + ", " + itemId + ",'"
                + cleanPrinter + "', '"
                + cleanAssignedPrinter + "')";
        Database.executeUpdate(insertQuery);
    }

    /**
     * Fills familyOptions from fa011997 in two passes. The first pass sizes the array and the
     * second fills entries from index 1. The size grows by 2 per family plus one, so 5 families
     * give 11 entries with 4 columns; the unfilled entries stay null, and buildFamilyNames skips
     * them. Any exception is swallowed, and familyOptions keeps what had been filled so far.
     */
    private void loadFamilyOptions() {
        int resultCount = 0;
        try {
            Database pendingDb = pendientes.db;
            ResultSet resultSetMaster = Database.query("SELECT * from fa011997 ORDER BY NOMBRE");
            while (resultSetMaster.next()) {
                resultCount += 2;
            }
            if (resultCount > 0) {
                this.familyOptions = (String[][]) Array.newInstance(String.class, resultCount + 1, 4);
            }
            resultSetMaster.close();

            Database pendingDb2 = pendientes.db;
            ResultSet resultSetMaster2 = Database.query("SELECT * from fa011997 ORDER BY NOMBRE");
            this.familyOptions[0][0] = "0";
            this.familyOptions[0][1] = "--TODAS--";
            if (AppUtils.nullToEmpty(this.familyOptions[0][1]).equals("")) {
                this.selectedFamilyIndex = 0;
            }

            // Starts at 1 because entry 0 is the "--TODAS--" option.
            int currentRow = 1;
            while (resultSetMaster2.next()) {
                this.familyOptions[currentRow][0] = resultSetMaster2.getString("ID");
                this.familyOptions[currentRow][1] = resultSetMaster2.getString("NOMBRE");
                currentRow++;
            }
            resultSetMaster2.close();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * The first argument is compared with PUESTO and the second with ID_FAM or ID_ART, both
     * quoted. removeMatchingAssignments passes a row's puesto and then its id.
     */
    private void deleteAssignment(String itemId, String familyId) {
        String keyColumn = isFamilyMode ? "ID_FAM" : "ID_ART";
        String deleteQuery = "delete from impaux where PUESTO=" + sqlText(itemId) + " and " + keyColumn + " = " + sqlText(familyId);
        Database.executeUpdate(deleteQuery);
    }

    /**
     * Rewrites rows[index] as an assignment for the puesto in puestoText, not for the puesto
     * stored in the row. It keeps the row's id, IMP and IMP2.
     */
    private void saveRow(int index) {
        String keyColumn = isFamilyMode ? "ID_FAM" : "ID_ART";
        String deleteQuery = "delete from impaux where PUESTO=" + sqlText(puestoText.getText().toString())
                + " and " + keyColumn + " = " + sqlText(rows.get(index).get(0));
        Database.executeUpdate(deleteQuery);

        String insertQuery = "insert into impaux (PUESTO, " + keyColumn + ", IMP, IMP2)"
                + " values (" + sqlText(puestoText.getText().toString())
                + ", " + rows.get(index).get(0)
                + "," + sqlText(rows.get(index).get(3))
                + ", " + sqlText(rows.get(index).get(4)) + ")";

        Database.executeUpdate(insertQuery);
    }

    /**
     * Copies every listed assignment row (type "1") to the puesto in puestoText. For example, with
     * the search showing puesto 2 holding IMP 5 for article 57 and puestoText set to 3, saveRow
     * deletes (3, 57) and inserts (3, 57, '5', IMP2). The first refresh makes rows match the
     * current filters, and the last one shows the result.
     */
    final void assignMarkedRows() {
        if (puestoText.getText().toString().equals("")) {
            AppUtils.showMessage("AVISO", "DEBE INICAR UN PUESTO");
            return;
        }
        refreshList();
        for (int index = 0; index < this.rows.size(); index++) {
            if (this.rows.get(index).get(5).equals("1")) {
                saveRow(index);
            }
        }
        refreshList();
    }

    /**
     * Collects the non-null names of familyOptions in order, and returns whatever was gathered if
     * an exception occurs.
     */
    private ArrayList<String> buildFamilyNames() {
        ArrayList<String> names = new ArrayList<>();
        try {
            String[][] strArr = this.familyOptions;
            if (strArr != null) {
                for (int index = 0; index < strArr.length; index++) {
                    if (strArr[index][1] != null) {
                        names.add(strArr[index][1]);
                    }
                }
            }
        } catch (Exception e) {
        }
        return names;
    }

    /**
     * Empty printer fields are set to "0", and nothing is written when both are "0". Otherwise
     * saveAssignment runs for every non-header row, both item and assignment rows, so an id listed
     * several times is rewritten with the same values and still ends with one row for the puesto.
     */
    private void applyPrinterToArticles() {
        refreshList();

        if (printer1Text.getText().toString().equals("")) {
            printer1Text.setText("0");
        }
        if (printer2Text.getText().toString().equals("")) {
            printer2Text.setText("0");
        }

        // This test reads printer1Text, while saveAssignment takes IMP from
        // printer1Picker.selectedKeysText.
        if (!printer1Text.getText().toString().equals("0") || !printer2Text.getText().toString().equals("0")) {
            for (int index = 0; index < rows.size(); index++) {
                if (!rows.get(index).get(5).equals("2")) {
                    String itemId = rows.get(index).get(0);
                    saveAssignment(itemId);
                }
            }
        }

        refreshList();
    }

    /**
     * Deletes assignment rows whose puesto equals puestoText, whose IMP equals the picker's key
     * text and whose IMP2 equals printer2Value. printer2Value is "0" when the field was empty,
     * matching what the field then shows.
     */
    private void removeMatchingAssignments() {
        refreshList();

        String printer1Value = printer1Text.getText().toString();
        String printer2Value = "";

        if (printer1Value.equals("")) {
            printer1Text.setText("0");
        }
        if (printer2Text.getText().toString().equals("")) {
            printer2Text.setText("0");
            printer2Value = "0";
        } else {
            printer2Value = printer2Text.getText().toString();
        }

        String selectedPrinter = printer1Picker.selectedKeysText();
        // For example, with puesto 3, picker keys "5" and IMP2 "0", only type "1" rows showing 3,
        // 5 and 0 are deleted.
        for (int index = 0; index < rows.size(); index++) {
            if (rows.get(index).get(5).equals("1")
                    && puestoText.getText().toString().equals(rows.get(index).get(2))
                    && selectedPrinter.equals(rows.get(index).get(3))
                    && printer2Value.equals(rows.get(index).get(4))) {
                deleteAssignment(rows.get(index).get(2), rows.get(index).get(0));
            }
        }

        refreshList();
    }

    /**
     * The puesto search and puesto fields list zonas when kitchenPrintByZone is editable and
     * puestos otherwise; onCreate sets the labels with the same test. secondPrinterEnabled must
     * already be set here, or printer2Picker is not built.
     */
    private void setupPickers() {
        AppUtils.styleView((ViewGroup) findViewById(R.id.LinearLayout02));

        ParameterValue kitchenPrintByZone = AppParamDefinitions.kitchenPrintByZone;
        if (!kitchenPrintByZone.isEditable()) {
            AppUtils.setupPicker(this, (Button) findViewById(R.id.BT_DESPLEGA_PUESTO_BUSC_BT),
                    puestoSearchText, "SELECT nombre, ID FROM puestos");
        } else {
            AppUtils.setupPicker(this, (Button) findViewById(R.id.BT_DESPLEGA_PUESTO_BUSC_BT),
                    puestoSearchText, "SELECT nombre, id FROM zonas");
        }

        if (!kitchenPrintByZone.isEditable()) {
            AppUtils.setupPicker(this, (Button) findViewById(R.id.BT_DESPLEGA_PUESTO_BT),
                    puestoText, "SELECT nombre, ID FROM puestos");
        } else {
            AppUtils.setupPicker(this, (Button) findViewById(R.id.BT_DESPLEGA_PUESTO_BT),
                    puestoText, "SELECT nombre, id FROM zonas");
        }

        printer1Picker = SelectionDialog.create(this, SearchMode.ID, printer1Text,
                (Button) findViewById(R.id.BT_DESPLEGA_IMP_BT),
                "SELECT numero, nombre_desc FROM impresoras ORDER BY nombre_desc");

        if (secondPrinterEnabled) {
            printer2Picker = SelectionDialog.create(this, SearchMode.ID, printer2Text,
                    (Button) findViewById(R.id.BT_DESPLEGA_IMP2_BT),
                    "SELECT numero, nombre_desc FROM impresoras ORDER BY nombre_desc");
        }
    }

    /**
     * Binds the views, wires the buttons and builds the pickers before any refresh runs. It then
     * loads the family options into the spinner and applies sizes and colors.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LinearLayout.LayoutParams buttonParams;
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);

        colorMain = AppParamDefinitions.mainColor.getInt();
        colorBackground = AppParamDefinitions.secondaryColor.getInt();
        colorAlt = AppParamDefinitions.listColor.getInt();
        colorButtonText = AppParamDefinitions.mainTextColor.getInt();
        colorSeparator = AppParamDefinitions.secondaryTextColor.getInt();
        colorSelected = AppParamDefinitions.listTextColor.getInt();

        colorMain = Database.colorLightGray;
        colorBackground = Database.colorMidGray;
        colorAlt = Database.colorWhite;
        colorButtonText = Database.colorTextGray;
        colorSeparator = Database.colorBorderGray;
        colorSelected = Database.colorBlackText;

        setContentView(R.layout.fasignar_impresoras);
        dbHelper = new Database(this);

        if (this.defaultFlag == null) {
            this.defaultFlag = "N";
        }

        this.articleText = (EditText) findViewById(R.id.ET_ARTICULO);
        this.puestoSearchText = (EditText) findViewById(R.id.ET_PUESTO_BUSC);
        this.puestoText = (EditText) findViewById(R.id.ET_PUESTO);
        this.printer2Text = (EditText) findViewById(R.id.ET_IMP2);
        this.printer1Text = (EditText) findViewById(R.id.ET_IMP);
        this.filtersLayout = (LinearLayout) findViewById(R.id.LY_FILTROS);

        this.itemList = (ListView) findViewById(R.id.list_cuenta);
        // The adapter is attached here because refreshList casts the list adapter to BaseAdapter
        // to notify it.
        this.itemList.setAdapter(new PrinterAssignAdapter(this, this));

        this.radioGroup = (RadioGroup) findViewById(R.id.RD_GROUP);
        this.radioGroup.setOnCheckedChangeListener(new RadioModeListener(this));

        this.radioArticle = (RadioButton) findViewById(R.id.RD_ART);
        this.radioFamily = (RadioButton) findViewById(R.id.RD_FAM);

        // Set before setupPickers, which reads it to decide whether to create the second printer
        // picker.
        this.secondPrinterEnabled = pendientes.permissions.contains("SGDIPRS");
        setupPickers();

        Button assignButton = (Button) findViewById(R.id.BT_ASIGNAR);
        assignButton.setOnClickListener(new AsignarImpresorasClickListener(this));

        Button unassignButton = (Button) findViewById(R.id.BT_DESASIGNAR);
        unassignButton.setOnClickListener(new PrinterAssignClickListener(this));

        Button duplicateButton = (Button) findViewById(R.id.BT_DUPLICAR);
        duplicateButton.setOnClickListener(new AsignarClickListener(this));

        Button exitButton = (Button) findViewById(R.id.BT_SALIR);
        exitButton.setOnClickListener(new PrinterAssignCloseListener(this));

        Button launchButton = (Button) findViewById(R.id.BT_LANZAR);
        launchButton.setOnClickListener(new AsignarImpresorasLoadListener(this));

        this.familySpinner = (Spinner) findViewById(R.id.SP_FAMILIA);

        // These WRAP_CONTENT params are replaced further down by
        // fixed-width params.
        launchButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        launchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));

        exitButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));

        assignButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        // The assign, unassign and duplicate buttons use a font 2 px smaller than the launch and
        // exit buttons.
        assignButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((int) Math.round(ScreenMetrics.baseFontSize)) - 2);

        unassignButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        unassignButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((int) Math.round(ScreenMetrics.baseFontSize)) - 2);

        duplicateButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        duplicateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((int) Math.round(ScreenMetrics.baseFontSize)) - 2);

        // familyOptions must be filled before buildFamilyNames, or the spinner would show only
        // "--TODAS--".
        loadFamilyOptions();
        new ArrayList<>();

        ArrayList<String> familyNames = buildFamilyNames();

        PriceSpinnerAdapter adapterLibre = new PriceSpinnerAdapter(this, this, R.layout.simple_spinner_item, familyNames);
        adapterLibre.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.familySpinner.setAdapter(adapterLibre);
        this.familySpinner.setSelection(this.selectedFamilyIndex);

        ViewGroup rootLayout = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup mainContent = (ViewGroup) rootLayout.getChildAt(0);
        AppUtils.styleTree(mainContent, true, colorBackground, colorSeparator);

        ((LinearLayout) findViewById(R.id.ly_g)).setBackgroundColor(colorBackground);
        ((TextView) findViewById(R.id.TextView01)).setBackgroundColor(colorMain);

        // The second printer block is shown only with the "SGDIPRS" permission, the same test that
        // set secondPrinterEnabled before setupPickers.
        if (pendientes.permissions.contains("SGDIPRS")) {
            ((LinearLayout) findViewById(R.id.LY_SEG_IMP)).setVisibility(View.VISIBLE);
            this.secondPrinterEnabled = true;
        } else {
            ((LinearLayout) findViewById(R.id.LY_SEG_IMP)).setVisibility(View.GONE);
        }

        if (AppParamDefinitions.kitchenPrintByZone.isEditable()) {
            ((TextView) findViewById(R.id.textViewA240)).setText("ZONA");
            ((TextView) findViewById(R.id.textViewG240)).setText("ZONA:");
        } else {
            ((TextView) findViewById(R.id.textViewA240)).setText("PUESTO");
            ((TextView) findViewById(R.id.textViewG240)).setText("PUESTO:");
        }

        // All five buttons share this one params object, with fixed width and header height. Each
        // side gets half of buttonMargin, so neighboring buttons end up one full buttonMargin
        // apart.
        buttonParams = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth),
                (int) Math.round(ScreenMetrics.headerHeight));
        buttonParams.setMargins(pendientes.buttonMargin / 2, pendientes.buttonMargin / 2,
                pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);

        launchButton.setLayoutParams(buttonParams);
        exitButton.setLayoutParams(buttonParams);
        assignButton.setLayoutParams(buttonParams);
        unassignButton.setLayoutParams(buttonParams);
        duplicateButton.setLayoutParams(buttonParams);
        exitButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(colorMain, colorButtonText, null, null));
        ((LinearLayout) findViewById(R.id.ly_separador)).setBackgroundColor(colorBackground);

        AppUtils.colorView((TextView) findViewById(R.id.TextView01), "" + colorBackground);
        AppUtils.colorView((LinearLayout) findViewById(R.id.LinearLayout05), "" + colorBackground, false);

        radioGroup.setBackgroundColor(colorBackground);
        radioArticle.setBackgroundColor(colorBackground);
        radioFamily.setBackgroundColor(colorBackground);

        // When Database.isSimulated is false, LY_FAMART is hidden and the filter layout loses
        // its padding.
        if (!Database.isSimulated) {
            findViewById(R.id.LY_FAMART).setVisibility(View.GONE);
            AppUtils.setPadding(filtersLayout, 0, 0, 0, 0);
        }
    }

    /**
     * Runs applyPrinterToArticles through ProgressDialogs.runWithProgressFlag, which shows the
     * given message.
     */
    final void startApplyTask() {
        asignar_impresoras activity = this;
        ProgressDialogs.runWithProgressFlag(this, "Asignando Impresoras a los artículos", () -> {
            activity.applyPrinterToArticles();
        });
    }

    /**
     * Runs removeMatchingAssignments the same way, with a wait message.
     */
    final void startRemoveTask() {
        asignar_impresoras activity = this;
        ProgressDialogs.runWithProgressFlag(this, "El proceso se está realizando\nPor favor espere...", () -> {
            activity.removeMatchingAssignments();
        });
    }

    /**
     * Results returned to this activity, such as request code 1 results, are not handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
