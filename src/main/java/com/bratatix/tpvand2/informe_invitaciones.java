/*
 * An Android activity that builds an SQL report of invited amounts (sums of VALORINVITADO) from
 * its on-screen filters, and then either shows it, lists it or prints it. loadData turns the
 * period type, the closing-date flag, the date range, the post and the inviter into one query
 * string. It keeps that string in the query field and then either passes it to a DialogOwner or
 * runs it to fill the static resultRows table. printReport runs the last query built by loadData
 * again, so loadData must have run first. onCreate wires the views and listeners, and it loads the
 * inviters into the spinner whose first entry means "no inviter filter".
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.ParameterValue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import resources.AppPaths;

import org.x3y.ainformes.backports.BasicRowProcessor;

public class informe_invitaciones extends Activity {

    /**
     * Static, so every instance of the activity shares it. loadData replaces it with an array
     * sized to exactly the number of rows returned, so the 1000-row size only holds until the
     * first load. Each row uses columns 1 to 12.
     */
    static String[][] resultRows = new String[1000][14];
    ListView cuentasList;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    TextView fromDateView;
    TextView fromTimeView;
    TextView toDateView;
    TextView toTimeView;
    TextView closingDateView;
    TextView zonaView;
    TextView puestoView;
    private Spinner invitadorSpinner;
    private ArrayAdapter spinnerAdapter;
    RadioButton detalleRadio;
    RadioButton ticketRadio;
    RadioButton diaRadio;
    RadioButton mesRadio;
    /**
     * loadData and printReport compare this against "DETALLE", "TICKET", "DIA" and "MES". Any
     * other value, such as the initial "hora", matches no branch, so no GROUP BY is added and the
     * period expressions keep their previous values.
     */
    String periodType = "hora"; // DETALLE, TICKET, DIA o MES
    /**
     * periodExpr and fechaExpr are SELECT fragments that loadData rebuilds. They are fields, so a
     * value set by an earlier load stays when periodType matches no branch.
     */
    private String periodExpr = "hora";
    private String fechaExpr = "";
    /**
     * loadData resets this to 0 and adds 1 for each row it copies into resultRows.
     */
    Integer rowCount = 0;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private String query;
    String fromDate = "";
    String toDate = "";
    String puestoSelection = "--TODOS--";
    String puestoId = "0";
    String zonaSelection = "--TODOS--";
    String familiaSelection = "--TODAS--";
    String zeroId = "0";
    /**
     * Only written by the catch block in loadData: a fixed prefix followed by the exception text.
     */
    String errorMessage = "";

    private String[][] invitablesRows = new String[1][2];

    // Escapa las barras invertidas y duplica las comillas simples para poder insertar el valor en un literal SQL
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, then quotes. For example a\b'c becomes a\\b''c, which can
        // sit inside '...' in the query.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * When mostrarInforme is true, only the query is built and handed to a DialogOwner, and
     * resultRows is not touched. When it is false, the query runs twice: first to count rows so
     * resultRows can be sized, then to copy them. Any exception stops the load and ends up in
     * errorMessage.
     */
    final void loadData(Boolean mostrarInforme) {
        rowCount = 0;
        ResultSet resultSet;

        try {

            // In closing-date mode (the view text is exactly "S"), a ticket that ends before
            // pendientes.closingHour counts for the previous day. For example, with closingHour 6,
            // a ticket ending at 03:00 on 15/03 gets PERIODO 14/03. FECHA keeps the real
            // timestamp.
            if (AppUtils.nullToEmpty(periodType).equals("DETALLE")) {
                if (AppUtils.nullToEmpty(closingDateView.getText().toString()).equals("S")) {
                    periodExpr = "IF (extract(HOUR from b.FECHA_FIN)<" +
                            pendientes.closingHour + ",DATE_FORMAT(DATE_SUB(b.FECHA_FIN,INTERVAL 1 DAY),'%d/%m/%Y'),DATE_FORMAT(b.FECHA_FIN,'%d/%m/%Y')) as PERIODO ";
                    fechaExpr = "DATE_FORMAT(b.FECHA_FIN, '%d/%m/%y %H:%i') as FECHA";
                } else {
                    periodExpr = "DATE_FORMAT(b.FECHA_FIN, '%d/%m/%y %H:%i') as PERIODO";
                    fechaExpr = "DATE_FORMAT(b.FECHA_FIN, '%d/%m/%y %H:%i') as FECHA";
                }
            }

            if (AppUtils.nullToEmpty(periodType).equals("TICKET")) {
                if (AppUtils.nullToEmpty(closingDateView.getText().toString()).equals("S")) {
                    periodExpr = "IF (extract(HOUR from b.FECHA_FIN)<" +
                            pendientes.closingHour + ",DATE_FORMAT(DATE_SUB(b.FECHA_FIN,INTERVAL 1 DAY),'%d/%m/%Y'),DATE_FORMAT(b.FECHA_FIN,'%d/%m/%Y')) as PERIODO ";
                    fechaExpr = "DATE_FORMAT(b.FECHA_FIN, '%d/%m/%y %H:%i') as FECHA";
                } else {
                    periodExpr = "DATE_FORMAT(b.FECHA_FIN, '%d/%m/%y %H:%i') as PERIODO";
                    fechaExpr = "DATE_FORMAT(b.FECHA_FIN, '%d/%m/%y %H:%i') as FECHA";
                }
            }

            // With a closing date, FECHA comes from d.FECHA, the date of the closing record. The
            // alias d exists only in the closing-mode query built below, which joins cierres as d.
            if (AppUtils.nullToEmpty(periodType).equals("DIA")) {
                if (AppUtils.nullToEmpty(closingDateView.getText().toString()).equals("S")) {
                    periodExpr = "IF (extract(HOUR from b.FECHA_FIN)<" +
                            pendientes.closingHour + ",DATE_FORMAT(DATE_SUB(b.FECHA_FIN,INTERVAL 1 DAY),'%d/%m/%Y'),DATE_FORMAT(b.FECHA_FIN,'%d/%m/%Y')) as PERIODO ";
                    fechaExpr = "DATE_FORMAT(d.FECHA, '%d/%m/%y') as FECHA";
                } else {
                    periodExpr = "DATE_FORMAT(b.FECHA_FIN, '%d/%m/%y') as PERIODO";
                    fechaExpr = "DATE_FORMAT(b.FECHA_FIN, '%d/%m/%y') as FECHA";
                }
            }

            // Month grouping: PERIODO uses a four-digit year (03/2024 style) and FECHA a two-digit
            // one (03/24).
            if (AppUtils.nullToEmpty(periodType).equals("MES")) {
                if (AppUtils.nullToEmpty(closingDateView.getText().toString()).equals("S")) {
                    periodExpr = "IF (extract(HOUR from b.FECHA_FIN)<" +
                            pendientes.closingHour + ",DATE_FORMAT(DATE_SUB(b.FECHA_FIN,INTERVAL 1 DAY),'%m/%Y'),DATE_FORMAT(b.FECHA_FIN,'%m/%Y')) as PERIODO ";
                    fechaExpr = "DATE_FORMAT(b.FECHA_FIN, '%m/%y') as FECHA";
                } else {
                    periodExpr = "DATE_FORMAT(b.FECHA_FIN, '%m/%y') as PERIODO ";
                    fechaExpr = "DATE_FORMAT(b.FECHA_FIN, '%m/%y') as FECHA";
                }
            }

            // Filtros de fecha
            String fechaCondicion = "";

            // A null or empty bound adds nothing. In closing mode the same previous-day shift is
            // applied to FECHA_FIN before it is compared, so the bounds match the shifted day
            // shown in PERIODO. The bounds are compared as string literals against FECHA_FIN.
            if (fromDate != null)
                if (!fromDate.equals("")) {
                    if (AppUtils.nullToEmpty(closingDateView.getText().toString()).equals("S")) {
                        fechaCondicion = fechaCondicion + " AND IF (extract(HOUR from b.FECHA_FIN)<" +
                                pendientes.closingHour + ",DATE_SUB(b.FECHA_FIN,INTERVAL 1 DAY),b.FECHA_FIN) >='" + escapeSql(fromDate) + "'";
                    } else {
                        fechaCondicion = fechaCondicion + " AND b.FECHA_FIN >='" + escapeSql(fromDate) + "'";
                    }
                }

            if (toDate != null)
                if (!toDate.equals("")) {
                    if (AppUtils.nullToEmpty(closingDateView.getText().toString()).equals("S")) {
                        fechaCondicion = fechaCondicion + " AND IF (extract(HOUR from b.FECHA_FIN)<" +
                                pendientes.closingHour + ",DATE_SUB(b.FECHA_FIN,INTERVAL 1 DAY),b.FECHA_FIN) <='" + escapeSql(toDate) + "'";
                    } else {
                        fechaCondicion = fechaCondicion + " AND b.FECHA_FIN <='" + escapeSql(toDate) + "'";
                    }
                }

            // These view texts, not fromDate and toDate, decide whether fechaCondicion is appended
            // at all. If both views are empty, the date filter is dropped.
            String desdeFecha = fromDateView.getText().toString();
            String hastaFecha = toDateView.getText().toString();

            // Filtro de puesto
            String puestoCondicion = "";
            if (puestoSelection.equals("--TODOS--")) {
                puestoCondicion = " ";
            } else {
                if (puestoSelection.equals("--EN CIERRE--")) {
                    if (!AppUtils.nullToEmpty(pendientes.closingPuestoIds).equals("")) {
                        puestoCondicion = " AND b.ID_PUESTO IN (" + pendientes.closingPuestoIds + ")";
                    } else {
                        puestoCondicion = "";
                    }
                } else {
                    puestoCondicion = " AND b.ID_PUESTO='" + escapeSql(puestoId) + "' ";
                }
            }

            // Filtro de invitador
            String invitadorCondicion = "";
            // The selected name is looked up in invitables, and the filter on b.FORMACOBRO is
            // added only when a matching row comes back. A name that is not found leaves the
            // inviter unfiltered.
            if (!invitadorSpinner.getSelectedItem().toString().equals("--TODOS--")) {
                ResultSet invitadorSet = Database.query("SELECT NOMBRE from invitables WHERE NOMBRE='"
                        + escapeSql(invitadorSpinner.getSelectedItem().toString()) + "'");
                if (invitadorSet != null) {
                    if (invitadorSet.isBeforeFirst() && invitadorSet.next()) {
                        invitadorCondicion = " AND b.FORMACOBRO='" + escapeSql(invitadorSet.getString("NOMBRE")) + "'";
                    }
                    invitadorSet.close();
                }
            }

            // In closing mode the query starts from cierres and reaches tickets through ID_CIERRE.
            // Otherwise it reads tickets directly, keeping only those with ENLAZADO='S'. In both
            // cases the WHERE tests on columns of a drop tickets that have no matching line, so
            // the left join to p2011997 acts as an inner join.
            if (AppUtils.nullToEmpty(closingDateView.getText().toString()).equals("S")) {
                query = "SELECT " + periodExpr + "," + fechaExpr + "," +
                        "sum(a.VALORINVITADO) as VALORINVITADO,b.SERIE as SERIE, b.NUMERO as NUMERO, b.FORMACOBRO as AUTORIZADO, a.DESCRIP as DESCRIP, " +
                        "a.CANTIDAD as CANTIDAD, cloo.NOMBRE as OPERARIO_COB, clo.NOMBRE as OPERARIO_ART, cl.NOMBRE as CLIENTE, " +
                        "b.ID_PUESTO as PUESTO, zn.NOMBRE as ZONA, ms.NOMBRE as MESA " +
                        "from cierres d left join p1011997 b on (b.ID_CIERRE=d.ID) " +
                        "left join p2011997 a on (a.N_PARTE=b.N_PARTE) " +
                        "left join zonas zn on (b.ID_SECCION=zn.ID) " +
                        "left join mesas ms on (b.ID_SINTOMA=ms.ID) " +
                        "left join cl011997 clo on (clo.ID=a.OPERARIO) " +
                        "left join cl011997 cloo on (cloo.ID=b.ID_DEFECTO) " +
                        "left join cl011997 cl on (cl.ID=b.CODCLIENTE) " +
                        " WHERE a.REPAR=1 AND a.BORRADO=0 AND b.BORRADO=0 ";
            } else {
                query = "SELECT " + periodExpr + "," + fechaExpr + "," +
                        "sum(a.VALORINVITADO) as VALORINVITADO,b.SERIE as SERIE, b.NUMERO as NUMERO, b.FORMACOBRO as AUTORIZADO, a.DESCRIP as DESCRIP, " +
                        "a.CANTIDAD as CANTIDAD, cloo.NOMBRE as OPERARIO_COB, clo.NOMBRE as OPERARIO_ART, cl.NOMBRE as CLIENTE, " +
                        "b.ID_PUESTO as PUESTO, zn.NOMBRE as ZONA, ms.NOMBRE as MESA " +
                        "from p1011997 b " +
                        "left join p2011997 a on (a.N_PARTE=b.N_PARTE) " +
                        "left join zonas zn on (b.ID_SECCION=zn.ID) " +
                        "left join mesas ms on (b.ID_SINTOMA=ms.ID) " +
                        "left join cl011997 clo on (clo.ID=a.OPERARIO) " +
                        "left join cl011997 cloo on (cloo.ID=b.ID_DEFECTO) " +
                        "left join cl011997 cl on (cl.ID=b.CODCLIENTE) " +
                        " WHERE a.REPAR=1 AND a.BORRADO=0 AND b.BORRADO=0 AND b.ENLAZADO='S' ";
            }

            // concat is empty only when both date views are empty.
            if (!desdeFecha.concat(hastaFecha).equals("")) {
                query = query + " " + fechaCondicion;
            }
            query = query +
                    " " + puestoCondicion + " " + invitadorCondicion;

            // The grouping decides what each VALORINVITADO sum covers. DETALLE gives one row per
            // line (a.NUM), TICKET one per ticket (b.N_PARTE), and DIA and MES one per period and
            // inviter (AUTORIZADO).
            if (AppUtils.nullToEmpty(periodType).equals("DETALLE")) {
                query = query +
                        " GROUP BY a.NUM ORDER BY d.FECHA, a.NUM";
            }

            if (AppUtils.nullToEmpty(periodType).equals("TICKET")) {
                query = query +
                        " GROUP BY b.N_PARTE " + " ORDER BY d.FECHA";
            }

            if (AppUtils.nullToEmpty(periodType).equals("DIA")) {
                query = query +
                        " GROUP BY PERIODO, AUTORIZADO ORDER BY d.FECHA, AUTORIZADO";
            }

            if (AppUtils.nullToEmpty(periodType).equals("MES")) {
                query = query +
                        " GROUP BY PERIODO, AUTORIZADO ORDER BY MONTH(d.FECHA), AUTORIZADO";
            }

            // Sin fecha de cierre no hay tabla de cierres: se ordena por la fecha del parte
            if (!AppUtils.nullToEmpty(closingDateView.getText().toString()).equals("S")) {
                // Pattern.quote makes the parentheses and dot literal. The first pattern cannot
                // match inside "ORDER BY MONTH(d.FECHA)", because MONTH( sits between the words,
                // so the two replacements do not affect each other. GROUP BY clauses are left
                // unchanged.
                query = query.replaceAll(Pattern.quote("ORDER BY d.FECHA"), "ORDER BY b.FECHA_FIN");
                query = query.replaceAll(Pattern.quote("ORDER BY MONTH(d.FECHA)"),
                        "ORDER BY MONTH(b.FECHA_FIN)");
            }
            // Appended last, so it closes the statement after the ORDER BY.
            query = query + Database.querySuffix;

            // The header text is "DESDE: date time", a line break, then "HASTA: date time", taken
            // from the four date and time views.
            if (mostrarInforme) {
                ContentResolver resolver = getContentResolver();
                String parametros = "DESDE: " + fromDateView.getText().toString() +
                        " " + fromTimeView.getText().toString() + "\nHASTA: " +
                        toDateView.getText().toString() + " " + toTimeView.getText().toString();
                String nombreInforme = "Invitaciones ";
                new DialogOwner(informe_invitaciones.this, resolver, nombreInforme,
                        parametros, query, "", "", "");
            } else {

                // The result set is only read forward here, so the rows are counted in a separate
                // run before the table is sized.
                ResultSet resultRowCount = Database.query(query);
                Integer temp = 0;

                if (resultRowCount.isBeforeFirst()) {
                    while (resultRowCount.next()) {
                        temp++;
                    }
                }
                int totalRows = temp;

                resultSet = Database.query(query);
                rowCount = 0;
                Integer row = 0;
                // Reallocating drops the rows of the previous load. With zero rows this leaves an
                // empty table.
                resultRows = new String[totalRows][14];
                if (resultSet.isBeforeFirst()) {
                    while (resultSet.next()) {
                        rowCount++;
                        // FECHA holds numeric dates in every mode, so translateDay changes it only
                        // when it is exactly an English weekday name.
                        resultRows[row][1] = translateDay(resultSet.getString("FECHA"));
                        resultRows[row][2] = decimalFormat.format(resultSet.getDouble("VALORINVITADO"));
                        // In detail and ticket modes, each row fills zone, table, line operator,
                        // customer, "SERIE/NUMERO", post, inviter and collecting operator. In
                        // grouped modes only the inviter (column 11) is copied and the other
                        // columns shown here become empty strings.
                        if (detalleRadio.isChecked() || ticketRadio.isChecked()) {
                            resultRows[row][3] = resultSet.getString("ZONA");
                            resultRows[row][4] = resultSet.getString("MESA");
                            resultRows[row][5] = resultSet.getString("OPERARIO_ART");
                            resultRows[row][6] = resultSet.getString("CLIENTE");
                            resultRows[row][7] = resultSet.getString("SERIE") + "/" + resultSet.getString("NUMERO");
                            resultRows[row][10] = resultSet.getString("PUESTO");
                            resultRows[row][11] = resultSet.getString("AUTORIZADO");
                            resultRows[row][12] = resultSet.getString("OPERARIO_COB");
                        } else {
                            resultRows[row][3] = "";
                            resultRows[row][4] = "";
                            resultRows[row][5] = "";
                            resultRows[row][6] = "";
                            resultRows[row][7] = "";
                            resultRows[row][10] = "";
                            resultRows[row][11] = resultSet.getString("AUTORIZADO");
                        }

                        // Description and quantity belong to single lines, so they are filled only
                        // in detail mode.
                        if (detalleRadio.isChecked()) {
                            resultRows[row][8] = resultSet.getString("DESCRIP");
                            resultRows[row][9] = resultSet.getString("CANTIDAD");
                        } else {
                            resultRows[row][8] = "";
                            resultRows[row][9] = "";
                        }

                        resultSet.getDouble("VALORINVITADO");

                        row++;
                    }
                }
                resultSet.close();
            }
        } catch (Exception e) {
            errorMessage = "INF009XSW22MY " + 1 + e.toString();
        }
    }

    private void loadInvitables() {
        // Carga los invitables, con "--TODOS--" como primera opción
        try {
            ResultSet resultSet = informes.bd.executeQuery("SELECT * from invitables ORDER BY NOMBRE");

            if (resultSet != null) {
                int totalRows = 0;
                while (resultSet.next()) {
                    totalRows++;
                }
                invitablesRows = new String[totalRows + 1][2];
                int nRow = 0;
                resultSet.beforeFirst();
                invitablesRows[0][0] = "-2";
                invitablesRows[0][1] = "--TODOS--";
                nRow = 1;
                while (resultSet.next()) {
                    invitablesRows[nRow][0] = resultSet.getString("ID");
                    invitablesRows[nRow][1] = resultSet.getString("NOMBRE");
                    nRow++;
                }
                resultSet.close();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Opens a FilterDialog of kind "cliente". It is seeded with the current date and time texts,
     * the closing-date flag as its advanced conditions, and the post, zone and family selections.
     * Results come back through an InvitacionesDataCallback on this activity. The title bar is
     * removed before the dialog is shown.
     */
    final void openClienteDialog(String ID, String NOMBRE, String PROVEEDOR,
            String NROCUENTA, String TIPO_PROVEEDOR) {
        FilterDialog pd = null;
        String condiciones_avanzadas = AppUtils.nullToEmpty(closingDateView.getText().toString());
        pd = new FilterDialog(informe_invitaciones.this, "cliente",
                fromDateView.getText().toString(), toDateView.getText().toString(),
                fromTimeView.getText().toString(), toTimeView.getText().toString(),
                condiciones_avanzadas, puestoSelection, zonaSelection, familiaSelection, "", "", "",
                "CLTE OPER TIPOVENTA ", new InvitacionesDataCallback(informe_invitaciones.this));

        pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pd.show();
    }

    /**
     * Maps an English weekday name to its uppercase Spanish form and returns any other text
     * unchanged. For example "Friday" becomes "VIERNES" and "15/03/24" stays "15/03/24".
     */
    private String translateDay(String day) {
        if (day.equals("Monday")) { day = "LUNES";
        } else if (day.equals("Tuesday")) { day = "MARTES";
        } else if (day.equals("Wednesday")) { day = "MIERCOLES";
        } else if (day.equals("Thursday")) { day = "JUEVES";
        } else if (day.equals("Friday")) { day = "VIERNES";
        } else if (day.equals("Saturday")) { day = "SABADO";
        } else if (day.equals("Sunday")) { day = "DOMINGO"; }

        return day;
    }

    /**
     * The template follows periodType: 02 for TICKET, 03 for DIA, 04 for MES, and 01 for DETALLE
     * or any other value. The stored query runs again and each row becomes a column-to-value map
     * via BasicRowProcessor. The rows go under "informes", next to the filter strings the template
     * can print. Any failure is shown as a long toast.
     */
    final void printReport() {
        try {
            String informeEncargos = "inf_art_invitados01_solotexto";

            if (AppUtils.nullToEmpty(periodType).equals("TICKET")) {
                informeEncargos = "inf_art_invitados02_solotexto";
            }
            if (AppUtils.nullToEmpty(periodType).equals("DIA")) {
                informeEncargos = "inf_art_invitados03_solotexto";
            }
            if (AppUtils.nullToEmpty(periodType).equals("MES")) {
                informeEncargos = "inf_art_invitados04_solotexto";
            }

            Map<String, Object> ReportInfoList = AppUtils.buildReportParams(AppPaths.get());
            List<Map<String, Object>> clistaLoListOfMaps = new ArrayList<Map<String, Object>>();
            BasicRowProcessor rowProcessor = new BasicRowProcessor();
            Database database = informes.bd;
            // Uses the query string built by the most recent loadData call.
            ResultSet clista = database.query(query);
            while (clista.next()) {
                clistaLoListOfMaps.add(rowProcessor.toMap(clista));
            }

            ReportInfoList.put("informes", clistaLoListOfMaps);
            ReportInfoList.put("filtro_DESDE", fromDateView.getText().toString());
            ReportInfoList.put("filtro_HASTA", toDateView.getText().toString());
            ReportInfoList.put("filtro_INVITADOR", invitadorSpinner.getSelectedItem().toString());
            ReportInfoList.put("filtro_PUESTO", puestoSelection);
            ReportInfoList.put("filtro_ZONA", zonaSelection);
            ReportInfoList.put("filtro_FAMILIA", familiaSelection);

            int idInforme = -1;
            AppUtils.printTemplate(
                    idInforme,
                    informeEncargos,
                    ReportInfoList, true, false, false);
        } catch (Exception e) {
            Toast.makeText(this, "ERROR " + e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On RESULT_OK with extras, the rows are reloaded into resultRows without opening the report
     * dialog. The list adapter is then told to redraw, which happens with or without extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String id_cierre = "0";

        if (resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                id_cierre = extras.getString("id_cierre");
                loadData(false);
            }
            ((BaseAdapter) cuentasList.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * The order matters: the no-title feature has to be requested before setContentView adds
     * content. Views are looked up only after the layout is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AppUtils.initActivity(this);

        if (!pendientes.deviceModel.contains("3nod-AJS")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.finforme_invitaciones);

        // On devices whose model string contains "3nod-AJS", the root layout is given an explicit
        // size of pendientes.screenWidth by informes.windowHeight.
        if (pendientes.deviceModel.contains("3nod-AJS")) {
            LinearLayout mylist = (LinearLayout)
                    findViewById(R.id.LinearLayout01);
            mylist.setLayoutParams(new FrameLayout.LayoutParams(
                    pendientes.screenWidth, informes.windowHeight));
        }
        LinearLayout lyPrincipal = (LinearLayout) findViewById(R.id.LinearLayout01);
        invitadorSpinner = (Spinner) findViewById(R.id.SP_INVITADOR);
        detalleRadio = (RadioButton) findViewById(R.id.RB_DETALLE);
        ticketRadio = (RadioButton) findViewById(R.id.RB_TICKET);
        diaRadio = (RadioButton) findViewById(R.id.RB_DIA);
        mesRadio = (RadioButton) findViewById(R.id.RB_MES);
        // Abre con un periodo marcado: por días si quien lo lanza lo pide, si no en detalle
        if (AppUtils.nullToEmpty(getIntent().getStringExtra("periodo")).equals("dias")) {
            diaRadio.setChecked(true);
            periodType = "DIA";
        } else {
            detalleRadio.setChecked(true);
            periodType = "DETALLE";
        }
        cuentasList = (ListView) findViewById(R.id.list_cuentas);
        cuentasList.setAdapter(new InvitacionesAdapter(informe_invitaciones.this, informe_invitaciones.this));
        cuentasList.setOnItemClickListener(new EmptyItemClickListener(this));

        // When the period spinner has items, the text of its first item replaces the periodType
        // chosen from the launch extra above.
        Spinner periodoSpinner = (Spinner) findViewById(R.id.SP_PERIODO);
        if (periodoSpinner.getCount() > 0) {
            periodoSpinner.setSelection(0);
            periodType = periodoSpinner.getSelectedItem().toString();
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);

        Button buttonLanzar = (Button) findViewById(R.id.BT_LANZAR);
        buttonLanzar.setOnClickListener(new InformeInvitacionesClickListener(this));
        ImageButton button2PDF = (ImageButton) findViewById(R.id.BT_EXCEL);
        button2PDF.setOnClickListener(new InvitationsReportClickListener(this));
        Button button2Filtros = (Button) findViewById(R.id.BT_FILTROS);
        button2Filtros.setOnClickListener(new InvitacionesClickListener(this));
        Button button2Cerrar = (Button) findViewById(R.id.Button_cerrar);
        button2Cerrar.setOnClickListener(new InvitacionesCloseListener(this));

        fromDateView = (TextView) findViewById(R.id.TV_DESDE);
        fromTimeView = (TextView) findViewById(R.id.TV_MINDESDE);
        toDateView = (TextView) findViewById(R.id.TV_HASTA);
        toTimeView = (TextView) findViewById(R.id.TV_MINHASTA);
        closingDateView = (TextView) findViewById(R.id.TV_FECHACIERRE);
        zonaView = (TextView) findViewById(R.id.TV_ZONA);
        puestoView = (TextView) findViewById(R.id.TV_PUESTO);
        TextView title = (TextView) findViewById(R.id.textTitulo);

        Button buttonPrint = (Button) findViewById(R.id.button_Imprimir);
        buttonPrint.setOnClickListener(new PrintClickListener(this));
        Button buttonPDF = (Button) findViewById(R.id.button_PDF);
        buttonPDF.setOnClickListener(new InvitacionesNoOpClickListener(this));

        // These checks compare against the lowercase words "dia" and "mes" exactly.
        if (AppUtils.nullToEmpty(periodType).equals("dia")) {
            title.setText(title.getText() + " DIA");
        }
        if (AppUtils.nullToEmpty(periodType).equals("mes")) {
            title.setText(title.getText() + " MES");
        }

        View parentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        AppUtils.styleTree((ViewGroup) parentView, true, Database.colorLightGray,
                Database.colorTextGray);
        LinearLayout LinearLayout02a = (LinearLayout) findViewById(R.id.LinearLayout02a);
        LinearLayout02a.setBackgroundColor(Database.colorLightGray);
        LinearLayout linearLayoutBODY = (LinearLayout) findViewById(R.id.LinearLayout52);
        linearLayoutBODY.setBackgroundColor(Database.colorLightGray);
        title.setBackgroundColor(Database.colorLightGray);
        LinearLayout LY_ENCABEZADO = (LinearLayout) findViewById(R.id.LY_ENCABEZADO);
        LY_ENCABEZADO.setBackgroundColor(Database.colorMidGray);
        cuentasList.setBackgroundColor(Database.colorWhite);
        cuentasList.setCacheColorHint(Database.colorWhite);

        // The buttonType parameter picks the export button background. Values 2, 3, 4 and 10 map
        // to their own drawables, 6 uses the shared AppUtils styling, and any other value keeps
        // the layout's default.
        ParameterValue estiloItem = AppParamDefinitions.buttonType;
        if (estiloItem.getIntParsed() == 2) {
            button2PDF.setBackgroundResource(R.drawable.btn_redondo02);
        } else
        if (estiloItem.getIntParsed() == 3) {
            button2PDF.setBackgroundResource(R.drawable.btn_redondo03);
        } else
        if (estiloItem.getIntParsed() == 4) {
            button2PDF.setBackgroundResource(R.drawable.btn_redondo04);
        } else
        if (estiloItem.getIntParsed() == 6) {
            AppUtils.styleButton(button2PDF);
        } else
        if (estiloItem.getIntParsed() == 10) {
            button2PDF.setBackgroundResource(R.drawable.btn_redondo10);
        }

        loadInvitables();

        spinnerAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item);
        spinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        invitadorSpinner.setAdapter(spinnerAdapter);

        // Opciones del spinner a partir de los invitables cargados
        if (invitablesRows != null)
            for (int i = 0; i < invitablesRows.length; i++) {
                spinnerAdapter.add(invitablesRows[i][1]);
            }

        invitadorSpinner.setSelection(0);

        if (AppUtils.nullToEmpty("winex_pda3").toUpperCase().contains("EASYPOS")) {
            AppUtils.styleTree((ViewGroup) findViewById(R.id.LY_ENCABEZADO), true, Database.colorLightGray,
                    Database.colorTextGray);
        }
        // All six buttons share one LayoutParams object. The margins set after buttonLanzar
        // receives it therefore apply to it as well. Width and height are rounded from
        // ScreenMetrics values.
        LinearLayout.LayoutParams myParams = new LinearLayout.LayoutParams(
                (int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight));
        buttonLanzar.setLayoutParams(myParams);
        myParams.setMargins(pendientes.buttonMargin, pendientes.buttonMargin, 0, pendientes.buttonMargin);

        button2Cerrar.setLayoutParams(myParams);
        buttonPrint.setLayoutParams(myParams);
        buttonPDF.setLayoutParams(myParams);
        button2Filtros.setLayoutParams(myParams);
        button2PDF.setLayoutParams(myParams);
    }
}
