/*
 * An Android screen that builds a sales-by-zone SQL query from the current filters and checkboxes,
 * runs it, and shows the rows and totals in a list. It can also print the result through a text
 * template or open that template in an editor. onCreate wires the views and listeners.
 * refreshReport resets the view, picks a template name and starts ReportLoadTask2. loadReport
 * composes querySql and fills the shared static resultRows table and the totals. showReport,
 * openTemplateFile and onActivityResult reuse querySql, resultSet or the list adapter, so they
 * depend on a previous loadReport run.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mysql.jdbc.ResultSetMetaData;
import com.bratatix.winex_pda3.R;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import resources.AppPaths;

import org.x3y.ainformes.backports.BasicRowProcessor;

import app.dialogs2.OptionsMenuDialog;
import app.dialogs2.MenuItemListener;

public class informe_ventas_zonas extends Activity {

    /**
     * Static mode string passed unchanged to FilterDialog each time the filter dialog opens.
     */
    private static String filterMode = "cliente";
    /**
     * Static copy of the last loadReport failure, stored with a fixed prefix before the exception
     * text.
     */
    private static String lastErrorText;

    /**
     * Static, and replaced by a new Database on every onCreate.
     */
    private static Database dbHelper;
    CheckBox mesasCheck;
    CheckBox articlesCheck;
    TextView fromText;
    TextView toDateText;
    TextView minFromText;
    TextView minToText;
    TextView closingDateText;
    TextView zoneText;
    TextView posText;
    TextView totalSalesText;
    TextView salesCountText;
    ProgressBar progressBar;
    private LinearLayout headerLayout;
    ProgressDialog progressDialog;
    private String templateName = "inf_ventasporzona01_solotexto";
    private TextView mesaText;
    private TextView articleText;
    ListView listView;
    /**
     * Shared row table for the list; loadReport resizes it to the exact row count. Columns written
     * here: 1 article id, 3 quantity, 4 amount, 5 zone, 6 table name, 7 article name, 8 diners.
     * Columns 0, 2 and 9 to 12 are never set in this class.
     */
    static String[][] resultRows = new String[1000][13];
    /**
     * Result of the second query pass in loadReport; openTemplateFile reads its column metadata
     * and refuses to continue while it is still null.
     */
    ResultSet resultSet = null;
    /**
     * Rebuilt from empty on every loadReport call.
     */
    private String dateFilterSql = "";
    /**
     * Full query text including Database.querySuffix; showReport runs this exact string again.
     */
    private String querySql = "";
    /**
     * rowCount and both totals are reset at the start of loadReport and accumulated per fetched
     * row.
     */
    int rowCount = 0;
    DecimalFormat amountFormatter = new DecimalFormat("0.00");
    double totalAmount = 0;
    double totalQuantity = 0;
    /**
     * A null or empty date leaves that side of the date range unbounded.
     */
    String fromDate = "";
    String toDate = "";
    String errorMessage = "";

    String familyName = "--TODAS--";
    String familyId = "0";
    String puestoFilter = "--TODOS--";
    String puestoId = "0";
    String zoneFilter = "--TODOS--";
    String zoneId = "0";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The no-title request must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AppUtils.initActivity(this);
        // The full-screen flags are set again after AppUtils.initActivity, except on devices whose
        // model string contains that marker.
        if (!(pendientes.deviceModel.contains("3nod-AJS"))) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.finforme_ventas_zonas);
        findViewById(R.id.showMenuButton).setOnClickListener(this::onMenuButtonClick);

        // On that device model the root layout is sized explicitly to pendientes.screenWidth by
        // informes.windowHeight instead.
        if (pendientes.deviceModel.contains("3nod-AJS")) {
            LinearLayout ll =
                    (LinearLayout) findViewById(R.id.LinearLayout01);
            ll.setLayoutParams(new FrameLayout.LayoutParams(
                    pendientes.screenWidth, informes.windowHeight));
        }

        headerLayout = (LinearLayout) findViewById(R.id.LinearLayout01);
        dbHelper = new Database(this);

        mesasCheck = (CheckBox) findViewById(R.id.CHK_MESAS);
        articlesCheck = (CheckBox) findViewById(R.id.CHK_ARTICULOS);

        listView = (ListView) findViewById(R.id.list_cuentas);
        listView.setAdapter(new ZoneRowAdapter(informe_ventas_zonas.this, this));

        listView.setOnItemClickListener(new InformeVentasZonasItemClickListener(this));

        Button button = (Button) findViewById(R.id.BT_LANZAR);
        button.setOnClickListener(new RefreshReportClickListener(this));

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        Button closeBtn = (Button) findViewById(R.id.Button_cerrar);
        closeBtn.setOnClickListener(new VentasZonasCloseListener(this));

        TextView familyHeader = (TextView) findViewById(R.id.TV_FAMILIA);
        TextView nameHeader = (TextView) findViewById(R.id.TV_NOMBRE);
        TextView idHeader = (TextView) findViewById(R.id.TV_ID);
        TextView quantityHeader = (TextView) findViewById(R.id.TV_CANTIDAD);
        TextView salesHeader = (TextView) findViewById(R.id.TV_IMPORTE);

        mesaText = (TextView) findViewById(R.id.TV_MESA);

        articleText = (TextView) findViewById(R.id.TV_ARTICULO);

        Button printButton = (Button) findViewById(R.id.button_Imprimir);
        printButton.setOnClickListener(new ZonasPrintListener(this));

        Button pdfButton = (Button) findViewById(R.id.button_PDF);
        pdfButton.setOnClickListener(new ZonasReportClickListener(this));

        totalSalesText = (TextView) findViewById(R.id.text_totalventas);
        salesCountText = (TextView) findViewById(R.id.text_num_ventas);

        ImageButton imageButton = (ImageButton) findViewById(R.id.BT_EXCEL);
        imageButton.setOnClickListener(new InformeVentasZonasClickListener(this));

        Button filterButton = (Button) findViewById(R.id.BT_FILTROS);
        filterButton.setOnClickListener(new ZonasListener(this));

        fromText = (TextView) findViewById(R.id.TV_DESDE);
        minFromText = (TextView) findViewById(R.id.TV_MINDESDE);
        toDateText = (TextView) findViewById(R.id.TV_HASTA);
        minToText = (TextView) findViewById(R.id.TV_MINHASTA);
        closingDateText = (TextView) findViewById(R.id.TV_FECHACIERRE);
        zoneText = (TextView) findViewById(R.id.TV_ZONA);
        posText = (TextView) findViewById(R.id.TV_PUESTO);

        // The first child of the content frame is the inflated layout, so styleTree walks the
        // whole screen.
        ViewGroup vg = (ViewGroup) findViewById(android.R.id.content);
        AppUtils.styleTree((ViewGroup) vg.getChildAt(0), true);


        LinearLayout ll = (LinearLayout) findViewById(R.id.LinearLayout02a);
        ll.setBackgroundColor(AppParamDefinitions.secondaryColor.colorValue());

        ll = (LinearLayout) findViewById(R.id.LinearLayout52);
        ll.setBackgroundColor(AppParamDefinitions.mainColor.colorValue());
        TextView tv = (TextView) findViewById(R.id.textTitulo);
        tv.setBackgroundColor(AppParamDefinitions.mainColor.colorValue());

        ll = (LinearLayout) findViewById(R.id.LY_ENCABEZADO);
        ll.setBackgroundColor(AppParamDefinitions.secondaryColor.colorValue());

        listView.setBackgroundColor(AppParamDefinitions.listColor.colorValue());
        listView.setCacheColorHint(AppParamDefinitions.listColor.colorValue());

        // buttonType 2, 3 and 4 select a round drawable, 6 applies AppUtils.styleButton, and any
        // other value keeps the layout's own background.
        if (AppParamDefinitions.buttonType.intValue() == 2)
            imageButton.setBackgroundResource(R.drawable.btn_redondo02);
        else if (AppParamDefinitions.buttonType.intValue() == 3)
            imageButton.setBackgroundResource(R.drawable.btn_redondo03);
        else if (AppParamDefinitions.buttonType.intValue() == 4)
            imageButton.setBackgroundResource(R.drawable.btn_redondo04);
        else if (AppParamDefinitions.buttonType.intValue() == 6) {
            AppUtils.styleButton(imageButton);
        }

        if (AppUtils.nullToEmpty("winex_pda3").toUpperCase().contains("EASYPOS")) {
            ll = (LinearLayout) findViewById(R.id.LY_ENCABEZADO);
            AppUtils.styleTree(ll, true);
        }

        // The size comes from ScreenMetrics, rounded to whole pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth),
                (int) Math.round(ScreenMetrics.headerHeight));
        button.setLayoutParams(lp);
        // One LayoutParams object is shared by every button below and by the launch button above,
        // so these margins are part of that one shared object.
        lp.setMargins(pendientes.buttonMargin, pendientes.buttonMargin, 0, pendientes.buttonMargin);
        closeBtn.setLayoutParams(lp);

        printButton.setLayoutParams(lp);
        findViewById(R.id.showMenuButton).setLayoutParams(lp);

        pdfButton.setLayoutParams(lp);

        filterButton.setLayoutParams(lp);

        imageButton.setLayoutParams(lp);
    }

    private void onMenuButtonClick(View view) {
        showDesignMenu();
    }

    /**
     * With DESIGN_MODE true the query is built but not run; it is handed to DialogOwner instead.
     */
    final void loadReport(Boolean DESIGN_MODE) {
        int i, j;

        // A scale of 20 covers the setup steps; later it is replaced by the row count.
        progressBar.setMax(20);

        // Clears every cell of the current table before the new query is built.
        for (i = 0; i < resultRows.length; i++) {
            for (j = 0; j < resultRows[i].length; j++) resultRows[i][j] = null;
        }
        progressBar.setProgress(2);

        rowCount = 0;
        totalAmount = 0;
        totalQuantity = 0;

        try {

            // date_filter holds a FAMILIA condition for the inner per-part subquery, and stays
            // blank for the "--TODAS--" label.
            String date_filter = familyName.equals("--TODAS--") ? " " : " AND FAMILIA=" + familyId + " ";

            // With articles checked, the subquery also selects article code and description and
            // groups by them, so it yields one row per part and article instead of one row per
            // part.
            String sel_art = "";
            String group_by_art = "";
            if (articlesCheck.isChecked()) {
                sel_art += "CODART Id_Articulo, DESCRIP Articulo,";
                group_by_art = ",Id_Articulo";
            }


            // crea cadena sql
            String query = "SELECT p2.*,zn.NOMBRE AS Zona, ms.NOMBRE AS Mesa, ms.NUMERO AS Numero_Mesa, sum(p1.kilometros) AS Comensales, sum(p2.cantidad_p2) AS Cantidad, sum(p2.importe_p2) AS Importe " +
                    "FROM p1011997 p1 " +
                    "LEFT JOIN zonas zn on zn.ID=p1.ID_SECCION " +
                    "LEFT JOIN mesas ms on ms.ID=p1.ID_SINTOMA " +
                    ",(select n_parte, " + sel_art + "sum(cantidad) cantidad_p2, sum(importe) importe_p2 from p2011997 where REPAR<>3 AND REPAR<>4 AND REPAR<>5 and BORRADO=0 AND n_parte<>0 " + date_filter + " group by N_PARTE" + group_by_art + ") p2 " +
                    "WHERE (p2.n_PARTE=p1.N_PARTE) AND p1.BORRADO=0 AND p1.ENLAZADO='S' ";

            // Reset so conditions from a previous run do not pile up.
            dateFilterSql = "";

            // filtrado por fecha de cierre
            if (AppUtils.nullToEmpty(closingDateText.getText().toString()).equals("S")) {
                // In closing-date mode an end time whose hour is below pendientes.closingHour
                // counts as the previous day. With a closing hour of 6, an end at 02:30 is
                // compared as the prior day's date, while 07:00 keeps its own day.
                if ((fromDate != null) && (!fromDate.equals(""))) {
                    dateFilterSql += " AND IF (extract(HOUR from p1.FECHA_FIN)<" + pendientes.closingHour + ",DATE_SUB(p1.FECHA_FIN,INTERVAL 1 DAY),p1.FECHA_FIN) >='" + fromDate + "'";
                }
                if ((toDate != null) && (!toDate.equals(""))) {
                    dateFilterSql += " AND IF (extract(HOUR from p1.FECHA_FIN)<" + pendientes.closingHour + ",DATE_SUB(p1.FECHA_FIN,INTERVAL 1 DAY),p1.FECHA_FIN) <='" + toDate + "'";
                }
            } else {
                // filtro por fecha de cuenta
                if ((fromDate != null) && (!fromDate.equals("")))
                    dateFilterSql += " AND p1.FECHA_FIN >='" + fromDate + "'";
                // Plain mode compares FECHA_FIN directly, and both bounds are inclusive.
                if ((toDate != null) && (!toDate.equals("")))
                    dateFilterSql += " AND p1.FECHA_FIN <='" + toDate + "'";
            }

            String consulta_puesto = "";

            if (puestoFilter.equals("--TODOS--")) {
                consulta_puesto = " ";
            } else if (puestoFilter.equals("--EN CIERRE--")) {
                if (!AppUtils.nullToEmpty(pendientes.closingPuestoIds).equals(""))
                    consulta_puesto = " AND p1.ID_PUESTO IN (" + pendientes.closingPuestoIds + ")";
            } else {
                consulta_puesto = " AND p1.ID_PUESTO=" + puestoId + " ";
            }

            // The zone condition is appended to the same string and applies to p1.ID_SECCION.
            consulta_puesto += zoneFilter.equals("--TODOS--") ? " " : " AND p1.ID_SECCION=" + zoneId + " ";

            query += consulta_puesto;
            query += dateFilterSql;

            // Rows are always grouped by zone. Tables and articles add grouping levels; with both
            // checked the tail becomes "GROUP by zn.ID, ms.ID, p2.Id_Articulo ORDER by Zona,
            // ms.NUMERO, p2.Articulo".
            String group_by = " GROUP by zn.ID";
            String order_by = " ORDER by Zona";


            // Also shows the table column header, which refreshReport may have hidden.
            if (mesasCheck.isChecked()) {
                mesaText.setVisibility(View.VISIBLE);
                group_by += ", ms.ID";
                order_by += ", ms.NUMERO";
            }

            if (articlesCheck.isChecked()) {
                articleText.setVisibility(View.VISIBLE);
                group_by += ", p2.Id_Articulo";
                order_by += ", p2.Articulo";
            }

            query += group_by + order_by;

            querySql = query;

            progressBar.setProgress(7);
            // The suffix is appended only to the stored copy, so showReport sees it too.
            querySql += Database.querySuffix;
            // The query runs twice. The first pass only counts rows to size resultRows, and the
            // second fetches them for filling.
            if (!DESIGN_MODE) {
                resultSet = Database.query(querySql);

                // cuenta las filas para dimensionar la tabla de resultados
                int c = 0;

                while (resultSet.next()) {
                    c++;
                }
                progressBar.setProgress(14);
                resultSet = Database.query(querySql);
                progressBar.setProgress(20);

                rowCount = 0;
                // Reallocated to exactly c rows; with c = 0 the list gets an empty table.
                resultRows = new String[c][13];

                // From here each fetched row advances the bar by one.
                progressBar.setMax(c);

                i = 0;
                while (resultSet.next()) {
                    rowCount++;
                    progressBar.setProgress(rowCount);


                    // The article and table columns are only filled when their checkboxes are on;
                    // otherwise those cells stay null.
                    if (articlesCheck.isChecked()) {
                        resultRows[i][1] = resultSet.getString("Id_Articulo");
                        resultRows[i][7] = resultSet.getString("Articulo");
                    }

                    // Two fixed decimals, so 3.5 is shown as "3.50", while the totals below add
                    // the unrounded doubles.
                    resultRows[i][3] = amountFormatter.format(resultSet.getDouble("Cantidad"));
                    resultRows[i][4] = amountFormatter.format(resultSet.getDouble("Importe"));


                    if (mesasCheck.isChecked()) {
                        resultRows[i][6] = resultSet.getString("Mesa");
                    }

                    resultRows[i][5] = resultSet.getString("Zona");
                    resultRows[i][8] = resultSet.getString("Comensales");

                    totalQuantity += resultSet.getDouble("Cantidad");
                    totalAmount += resultSet.getDouble("Importe");
                    i++;
                }
            } else {
                // The DESDE and HASTA text combines each date field with its time field, one per
                // line.
                ContentResolver resolver = getContentResolver();


                String filtro1 = "DESDE: " + fromText.getText().toString() + " " + minFromText.getText().toString() + "\n" +
                        "HASTA: " + toDateText.getText().toString() + " " + minToText.getText().toString();

                new DialogOwner(this, resolver, "VENTAS POR ZONAS ", filtro1, querySql, "", "", "");


            }


        } catch (Exception ex) {
            // Any failure ends the fill early; rows already copied remain, and the error text is
            // kept in both fields.
            lastErrorText = "INF003XSW23 " + ex.toString();
            errorMessage = lastErrorText;
        }
    }

    /**
     * Builds the list of variable names offered by the template editor: the predefined field
     * names, FILTRO0 to FILTRO8, then "dato." plus each column label of the last result.
     */
    private void openTemplateFile(String report) {

        // The template name is the one chosen by refreshReport from the checkboxes.
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/tpv/plantillas/" + templateName + ".xml");

        // The template is accepted when it exists either on external storage or as an asset at the
        // same path.
        if (!file.exists() && !AppUtils.assetExists(getAssets(), file.getPath()))
            Toast.makeText(this, "EL FICHERO NO EXISTE", Toast.LENGTH_LONG).show();
        else {
            try {
                // resultSet stays null until a non-design loadReport has run.
                if (resultSet == null) {
                    Toast.makeText(this, "ES NECESARIO LANZAR PREVIAMENTE EN INFORME", Toast.LENGTH_LONG).show();
                    return;
                }

                ResultSetMetaData metaData = (ResultSetMetaData) resultSet.getMetaData();
                int dynamicVarCount = metaData.getColumnCount();


                String[] predefVars = AppUtils.getFieldNames();
                String[] dynamicVarNames;

                // Size is predefined count plus 9 plus column count; for example, 20 predefined
                // names and 12 columns give 41 entries.
                dynamicVarNames = new String[predefVars.length + 9 + dynamicVarCount];

                int varNameCounter = 0;

                for (int i = 0; i < predefVars.length; i++) {
                    dynamicVarNames[varNameCounter++] = predefVars[i];
                }

                for (int i = 0; i < 9; i++) {
                    dynamicVarNames[varNameCounter++] = "FILTRO" + i;
                }

                // JDBC column indexes start at 1.
                for (int i = 1; i <= dynamicVarCount; i++) {
                    dynamicVarNames[varNameCounter++] = "dato." + metaData.getColumnLabel(i);
                }

                launchTemplateEditor(file.toString(), dynamicVarNames);
            } catch (Exception e) {
                Toast.makeText(this, "ERROR " + e.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens FilterDialog prefilled from the on-screen date, time and closing-date fields and the
     * current filter labels; the chosen values come back through InformeVentasZonasCallback.
     */
    final void showFilterDialog(String date_from, String date_to, String time_from, String time_to, String filter) {

        String use_closing_date = AppUtils.nullToEmpty(closingDateText.getText().toString());

        FilterDialog dialog = new FilterDialog(this, filterMode, fromText.getText().toString(), toDateText.getText().toString(),
                minFromText.getText().toString(), minToText.getText().toString(),
                use_closing_date, puestoFilter, familyName, "", zoneFilter, "", "",
                "CLTE OPER TIPOVENTA ", new InformeVentasZonasCallback(this));
        // Must be requested before show for the title bar to be removed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }


    /**
     * Hides the list and optional headers, empties resultRows, chooses a template, and then starts
     * ReportLoadTask2 with a single empty argument.
     */
    final void refreshReport() {

        progressBar.setVisibility(View.VISIBLE);
        resultRows = new String[0][13];
        listView.setVisibility(View.GONE);
        mesaText.setVisibility(View.GONE);
        articleText.setVisibility(View.GONE);
        templateName = "inf_ventasporzona01_solotexto";
        Environment.getExternalStorageDirectory();


        // Articles are checked last, so they win the template choice: with both boxes on, the name
        // ends in 03.
        if (mesasCheck.isChecked()) {
            mesaText.setVisibility(View.VISIBLE);
            templateName = "inf_ventasporzona02_solotexto";
        } else mesaText.setVisibility(View.GONE);

        if (articlesCheck.isChecked()) {
            articleText.setVisibility(View.VISIBLE);
            templateName = "inf_ventasporzona03_solotexto";
        } else articleText.setVisibility(View.GONE);

        ReportLoadTask2 task = new ReportLoadTask2(this);
        task.execute(new String[]{""});
    }

    /**
     * Reruns querySql and turns each row into a map with BasicRowProcessor. The list goes under
     * "datos" in parameters built from the default paths, is wrapped once more by
     * buildReportParams, and is printed through the current template.
     */
    final void showReport() {
        try {

            ResultSet rs = Database.query(querySql);

            List<Map<String, Object>> datos = new ArrayList<Map<String, Object>>();
            Map<String, Object> row;
            BasicRowProcessor itemsProcessor = new BasicRowProcessor();


            while (rs.next()) {
                row = itemsProcessor.toMap(rs);
                datos.add(row);
            }

            Map<String, Object> data = AppUtils.buildReportParams(AppPaths.getDefaultPaths());
            data.put("datos", datos);
            Map<String, Object> reportData = AppUtils.buildReportParams(data);
            AppUtils.printTemplate(-1, templateName, reportData, true, false, false);
        } catch (SQLException ex) {
            ex.toString();
        }
    }


    /**
     * Opens the template editor activity in this package by explicit component, passing the OPEN
     * action and the file path.
     */
    public void launchTemplateEditor(String fullFilePath, String vars[]) {
        try {
            File file = new File(fullFilePath);
            if (!file.exists() && !AppUtils.assetExists(getAssets(), fullFilePath)) {
                Toast.makeText(this, "EL FICHERO NO EXISTE", Toast.LENGTH_LONG).show();
                return;
            }

            Intent i = new Intent();

            i.setComponent(new ComponentName(this, "com.bratatix.tpvand2.ainformes_editor.MainActivity"));
            i.setAction("android.intent.action.MAIN");
            i.addCategory("android.intent.category.LAUNCHER");
            i.putExtra("AINFORMES_ACTION", "OPEN");
            i.putExtra("AINFORMES_PATH", fullFilePath);

            // A copy is sorted so the caller's array keeps its order.
            String[] dynamicVarNames = vars.clone();

            Arrays.sort(dynamicVarNames);
            StringBuilder sb = new StringBuilder();
            String comma = "";
            // Names are joined with bare commas, so {"b","a"} becomes "a,b".
            for (String name : dynamicVarNames) {
                sb.append(comma);
                sb.append(name);
                comma = ",";
            }

            i.putExtra("AINFORMES_AUTO_COMPLETE_CSV", sb.toString());


            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(this, "Error preparando plantilla " + e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only item id 1, the template design option, is handled; true means the click was consumed.
     */
    public boolean onDesignMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                openTemplateFile("");
                return true;
            default:
                return false;
        }
    }

    public void showDesignMenu() {

        // The single option uses id 1, which onDesignMenuItemSelected routes to openTemplateFile.
        OptionsMenuDialog menu = new OptionsMenuDialog(this, (MenuItemListener) this::onDesignMenuItemSelected);
        menu.addOption(Menu.NONE, 1, Menu.NONE, "DISE\u00d1AR PLANTILLA").setIcon(R.drawable.est_boton_circulo_azul);
        menu.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the report unchanged.
        if (resultCode != Activity.RESULT_OK) return;

        Bundle bundle = data.getExtras();
        // A returned bundle triggers a full non-design reload. The adapter is notified on every OK
        // result, even when no bundle came back.
        if (bundle != null) {
            bundle.getString("id_cierre");
            loadReport(Boolean.FALSE);
        }
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();

    }

}
