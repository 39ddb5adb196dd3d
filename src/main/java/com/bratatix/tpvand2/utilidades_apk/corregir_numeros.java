/*
 * Screen for shifting invoice numbers within a date and time range and listing the tickets in that
 * range. onCreate wires the touch and click listeners and attaches the list adapter.
 * executeCorrection optionally runs an UPDATE that adds or subtracts etMinutos to NUMERO for the
 * listed puestos, then re-queries the range and fills table_n_parte column by column, with
 * rowCount as the filled length. fechaDesde and fechaHasta supply the date parts of the bounds,
 * and the tvMinDesde and tvMinHasta labels supply the times; an empty date leaves that bound out.
 */
package com.bratatix.tpvand2.utilidades_apk;

import com.bratatix.tpvand2.AppUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.DatePickerDialog2;
import com.bratatix.tpvand2.TimePickerDialog2;
import com.bratatix.winex_pda3.R;

import app.ui2.SqlUtils;

import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class corregir_numeros extends Activity {

    private Context context;
    EditText etOriginal;
    EditText etNueva;
    /**
     * Holds the amount by which NUMERO is shifted when chkEliminar is checked.
     */
    EditText etMinutos;
    /**
     * When checked, the shift subtracts instead of adding.
     */
    private CheckBox chkRestar;
    /**
     * When checked, executeCorrection runs the UPDATE before listing; when unchecked, it only
     * lists.
     */
    CheckBox chkEliminar;
    private Button btnCerrar;
    private Button btnCalcular;
    private Button btnLanzar;
    private ArrayAdapter spAdapter;
    private TextView tvTotalVentas;
    private TextView tvNumVentas;
    TextView tvDesde;
    TextView tvHasta;
    private String sqlQuery;
    private String auxText = "";
    /**
     * The last listing SQL built by executeCorrection, with filters and ORDER BY; the same text is
     * sent to db.logMessage.
     */
    private String fullQuery = "";
    private String errorMessage = "";
    /**
     * Listing errors are appended here and never cleared in this class, so messages from
     * successive runs run together.
     */
    String logBuffer = "";
    /**
     * The date part of the lower bound, joined with a space to tvMinDesde's text; null or empty
     * omits the bound.
     */
    String fechaDesde = "";
    String fechaHasta = "";
    private String tipoCliente = "cliente";
    private String zona1 = "--TODAS--";
    private String zona1Id = "0";
    ProgressDialog progress;
    ProgressBar pb;
    private Database db;
    private TextView tvZona;
    private String[][] opciones = new String[1][4];
    private LinearLayout LinearLayout01;
    private LinearLayout layoutLadolist;
    ListView list_cuentas;
    TextView tvMinDesde;
    TextView tvMinHasta;
    /**
     * Column-major: the first index is the column (0–20) and the second is the row. Each listing
     * reallocates it to 21 × number of rows; the initial 21×2 only gives the adapter non-null
     * columns before the first load.
     */
    String[][] table_n_parte = new String[21][2];
    /**
     * Number of rows filled so far, which is what the list adapter reports as its count.
     */
    int rowCount = 0;
    private DecimalFormat df = new DecimalFormat("0");
    private DecimalFormat df2 = new DecimalFormat("0.00");
    /**
     * Parses the FECHA column; dff then reformats the parsed date as dd/MM/yy HH:mm for column 15.
     */
    private SimpleDateFormat dfSql = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
    private SimpleDateFormat dff = new SimpleDateFormat("dd/MM/yy HH:mm");
    private double totalImporte = 0;
    private int hits = 0;

    // Auxiliares para contruir el SQL de cuentas
    private String mesaFiltro = "--TODOS--";
    private String mesaFiltroId = "0";
    private String seccionFiltro = "--TODOS--";
    private String seccionId = "0";
    private EditText etPuesto;
    /**
     * Collects the date-range conditions. It is reset at the start of executeCorrection and again
     * before the listing query.
     */
    private String whereClause = "";

    /**
     * Opens the date picker, whose result is handled by a DatePickedListener bound to this
     * activity.
     */
    final void showEntryDialog(String title, String caption) {
        DatePickerDialog2 dialogo1 = new DatePickerDialog2 (this, title, caption, new DatePickedListener(this));
        dialogo1.show();
    }

    /**
     * Opens the time picker, whose result is handled by a ValuePickedListener bound to this
     * activity.
     */
    final void showSelectDialog(String title, String caption) {
        TimePickerDialog2 dialogo1 = new TimePickerDialog2 (this, title, caption, new ValuePickedListener(this));
        dialogo1.show();
    }

    /**
     * When chkEliminar is checked, this first shifts NUMERO and then reloads the rows into
     * table_n_parte. Failures of the listing are not shown to the user. They are appended to logBuffer, tagged
     * with the last paso reached.
     */
    final void executeCorrection(boolean preview) {
        // Counters are reset first, so a run that fails early leaves the adapter reporting zero
        // rows rather than stale ones.
        rowCount=0;
        whereClause = "";
        totalImporte=0;
        hits=0;
        // paso tracks the stage reached, for the error text appended to logBuffer.
        String paso = "2".intern();
        try {
            if (chkEliminar.isChecked()) {
                try {
                    // Both time labels must be filled before shifting, because they complete the
                    // range bounds. A missing one shows an alert and returns without listing.
                    if (AppUtils.nullToEmpty(tvMinDesde.getText().toString()).equals("")) {
                        showAlert("ERROR", "Debe introducir la Hora Desde");
                        return;
                    }
                    if (AppUtils.nullToEmpty(tvMinHasta.getText().toString()).equals("")) {
                        showAlert("ERROR", "Debe introducir la Hora Hasta");
                        return;
                    }
                    // Picks the operator for the UPDATE: with the box unchecked and etMinutos "5",
                    // NUMERO becomes NUMERO+5.
                    String signo = "+";
                    if (chkRestar.isChecked() )
                        signo = "-";
                    sqlQuery = "SELECT ID_CIERRE from p1011997 p1 " + " WHERE (p1.ENLAZADO='S') " +
                            "AND p1.BORRADO=0";
                    if (fechaDesde != null && !fechaDesde.equals(""))
                        whereClause += " AND p1.FECHA_FIN >="+SqlUtils.quoteString(fechaDesde+" "+tvMinDesde.getText().toString());
                    if (fechaHasta != null && !fechaHasta.equals(""))
                        whereClause += " AND p1.FECHA_FIN <="+SqlUtils.quoteString(fechaHasta+" "+tvMinHasta.getText().toString());
                    sqlQuery = "SELECT N_PARTE from p1011997 p1 " + " WHERE (p1.ENLAZADO='S') " +
                            "AND p1.BORRADO=0";
                    if (fechaDesde != null && !fechaDesde.equals(""))
                        whereClause += " AND p1.FECHA_FIN >="+SqlUtils.quoteString(fechaDesde+" "+tvMinDesde.getText().toString());
                    if (fechaHasta != null && !fechaHasta.equals(""))
                        whereClause += " AND p1.FECHA_FIN <="+SqlUtils.quoteString(fechaHasta+" "+tvMinHasta.getText().toString());

                    // A blank or non-numeric amount throws here. The catch below reports every
                    // failure in this block, database errors included, as a missing amount, and
                    // returns without listing.
                    long minutos = Long.parseLong(etMinutos.getText().toString().trim());
                    // Limited to the puestos in etPuesto; quotedList turns "1, 2" into two
                    // trimmed, quoted IN entries.
                    db.executeUpdate("UPDATE p1011997 p1 set p1.NUMERO=NUMERO"+signo+minutos+"  " +
                            " WHERE (p1.ENLAZADO='S') " +
                            "AND p1.BORRADO=0 " +whereClause +
                            " AND p1.ID_PUESTO IN ("+quotedList(etPuesto.getText().toString())+")");
                }
                catch (Exception e) { showAlert("ERROR", "Debe introducir la cantidad a mover"); return; }
            }
            // Cleared so the listing builds its own date filter.
            whereClause = "";
            sqlQuery = "SELECT " +
                    "sl.nombre AS NOMBRE_SALA, " +
                    "ms.nombre AS NOMBRE_MESA, " +
                    "p1.PROVEEDOR, " +
                    "cl.NOMBRE CLIENTE, " +
                    "op.NOMBRE OPERARIO, " +
                    "p1.FECHA_FAC, " +
                    "p1.FECHA_FIN AS FECHA, " +
                    "p1.SERIE, " +
                    "p1.ID_PUESTO, " +
                    "p1.N_PARTE, " +
                    "p1.NUMERO, " +
                    "p1.ID_SECCION, " +
                    "p1.ID_SINTOMA, " +
                    "p1.OBSERVACI2, " +
                    "p1.KILOMETROS, " +
                    "p1.TOTAL " +
                    "from p1011997 p1 " +
                    "LEFT JOIN zonas sl on (sl.ID=p1.ID_SECCION) " +
                    "left join mesas ms on (ms.ID=p1.ID_SINTOMA) " +
                    "left join cl011997 cl on (cl.ID=p1.CODCLIENTE) " +
                    "left join cl011997 op on (op.ID=p1.ID_DEFECTO) "+
                    " WHERE (p1.ENLAZADO='S') " +
                    "AND p1.BORRADO=0";
            if (fechaDesde != null && !fechaDesde.equals(""))
                whereClause += " AND p1.FECHA_FIN >="+SqlUtils.quoteString(fechaDesde+" "+tvMinDesde.getText().toString());
            if (fechaHasta != null && !fechaHasta.equals(""))
                whereClause += " AND p1.FECHA_FIN <="+SqlUtils.quoteString(fechaHasta+" "+tvMinHasta.getText().toString());

            paso = "3".intern();

            // Only the puestos typed in etPuesto are listed; an empty field gives one quoted empty
            // entry.
            String whereSeccion = " AND p1.ID_PUESTO IN ("+quotedList(etPuesto.getText().toString())+")";


            String PorSeccion = !seccionFiltro.equals("--TODOS--") ? " AND p1.ID_SECCION="+seccionId+" ":" ";
            sqlQuery += whereSeccion + PorSeccion;
            // Rows come back ordered by FECHA_FIN.
            fullQuery = sqlQuery + whereClause + "  ORDER BY FECHA_FIN";

            ResultSet rs = null;
            Boolean dimensionadoCorrecto = true;
            try {
                // The result set is scanned once to count the rows, which sizes the progress bar
                // and the table, and is then rewound with beforeFirst. This requires db.query to
                // return a scrollable result set.
                rs = db.query(fullQuery);
                db.logMessage(fullQuery);
                int numRegistros = 0;
                while (rs.next()) numRegistros++;
                pb.setMax(numRegistros);
                paso = "4".intern();
                rs.beforeFirst();

                // dimensiones de la tabla-resumen de las ventas
                rowCount = 0;
                // Columns are allocated to exactly numRegistros rows, so j and rowCount stay
                // within bounds while the loop follows the same result set.
                table_n_parte = new String[21][numRegistros];
            }
            catch (OutOfMemoryError m) {
                if (m.toString().contains("java.lang.OutOfMemoryError")) {
                    table_n_parte = null;
                    rs.close();
                    dimensionadoCorrecto = false;
                } else dimensionadoCorrecto = true;
            }
            paso = "5".intern();
            int j = 0;
            if (dimensionadoCorrecto) {
                // Each row j fills column 1 with N_PARTE, 6 with sala, 7 with mesa, 8 with "q1", 9
                // with TOTAL, 15 with the date, 16 with serie/number, 17 with the client and 19
                // with the puesto. Column 18 is set to "0", so the adapter paints the row white.
                while (rs.next()) {
                    // Progress is set before rowCount is incremented, so the bar shows the rows
                    // completed before this one.
                    pb.setProgress(rowCount);
                    rowCount++;
                    paso = "6".intern();
                    table_n_parte[1][j] = rs.getString("N_PARTE").intern();
                    paso = "7".intern();
                    table_n_parte[7][j] = "".intern();
                    if (rs.getString("ID_SECCION") != null) {
                        rs.getString("ID_SECCION").toString().intern();
                    }
                    paso = "8".intern();
                    table_n_parte[6][j] = AppUtils.nullToEmpty(rs.getString("NOMBRE_SALA")).intern();
                    table_n_parte[7][j] = AppUtils.nullToEmpty(rs.getString("NOMBRE_MESA")).intern();
                    table_n_parte[8][j] = "q1".intern();
                    // Two decimals, so a TOTAL of 12.5 becomes "12.50", with the default locale's
                    // decimal separator.
                    table_n_parte[9][j] = df2.format(rs.getDouble("TOTAL")).intern();
                    table_n_parte[18][j] = "0";

                    paso = "9".intern();
                    Date fecha = new Date();

                    // A null or unparsable FECHA stores "---" instead of failing the row.
                    try {
                        fecha = dfSql.parse(rs.getString("FECHA"));
                        table_n_parte[15][j] = dff.format(fecha).intern();
                    }
                    catch (Exception eDate) { table_n_parte[15][j] = "---".intern();}
                    paso = "9a".intern();
                    // Serie "A" and number 15 give "A/15"; a missing part becomes empty next to
                    // the slash.
                    table_n_parte[16][j] = AppUtils.nullToEmpty(rs.getString("SERIE")).intern()+"/"+AppUtils.nullToEmpty(rs.getString("NUMERO")).intern();
                    paso = "9a1".intern();
                    table_n_parte[17][j] = AppUtils.nullToEmpty(rs.getString("CLIENTE")).intern();
                    paso = "9a2".intern();
                    table_n_parte[19][j] = AppUtils.nullToEmpty(rs.getString("ID_PUESTO")).intern();

                    j++;
                }
            }
            if (rs!=null) {
                rs.close();
            }
        }
        catch (Exception e) {
            errorMessage = "INF001XSW23 " + e.toString();
            errorMessage = errorMessage + " " + paso + " " + e.toString();
            logBuffer += errorMessage;
        }

    }


    /**
     * Splits a comma-separated string, trims each part, quotes it with SqlUtils.quoteString and
     * rejoins the parts with commas for an SQL IN list.
     */
    private static String quotedList(String values) {
        StringBuilder sb = new StringBuilder();
        for (String v : values.split(",")) {
            if (sb.length() > 0) sb.append(",");
            sb.append(SqlUtils.quoteString(v.trim()));
        }
        return sb.toString();
    }

    /**
     * One-button alert; OK closes it through DismissDialogListener.
     */
    final void showAlert (String title, String message)
    {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton("OK", new DismissDialogListener());
        dialog.setIcon(R.drawable.icon);
        dialog.show();
    }


    /**
     * The message summarises the puesto and the date range, and SI is handled by
     * ConfirmYesListener. caption only decides whether the fixed title is set; its text is not
     * used.
     */
    public void confirmChanges(String caption, CharSequence message) {
        // Creamos el builder del AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Not cancelable, so the dialog closes only through one of its buttons.
        builder.setCancelable(false);

        // Si se indica un título, ponemos el título de confirmación
        if (caption != null)
        {
            builder.setTitle("CONFIRME QUE DESEA CAMBIAR DATOS");
        }
        builder.setMessage( "PUESTO:" + etPuesto.getText().toString() + "\n" + "DESDE: " + tvDesde.getText().toString() + " " + "HASTA: " + tvHasta.getText().toString());
        // Indicamos que pulse continuar
        builder.setPositiveButton("SI", new ConfirmYesListener(this));

        // Indicamos que pulse cancelar
        builder.setNegativeButton("NO", new DismissDialogListener());
        builder.setNegativeButton("NO", null);

        // Lanzamos el cuadro de dialogo
        builder.show();
    }

    @Override
    public void onCreate (Bundle icicle)
    {
        super.onCreate(icicle);
        // requestWindowFeature must be called before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = getApplicationContext();
        setContentView(R.layout.fcorregir_numeros);
        LinearLayout01 = (LinearLayout) this.findViewById(R.id.LinearLayout01);
        layoutLadolist = (LinearLayout) this.findViewById(R.id.LinearLayoutladolist);
        // This database handle serves both the UPDATE and the listing in executeCorrection.
        db = new Database(this);
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        list_cuentas = (ListView) findViewById(R.id.list_cuentas);
        CorregirFechasAdapter adaptador1 = new CorregirFechasAdapter(this, this);
        list_cuentas.setAdapter(adaptador1);
        tvDesde = (TextView) findViewById(R.id.TV_DESDE);
        tvDesde.setOnTouchListener(new TvDesdeTouchListener(this));
        tvMinDesde = (TextView) findViewById(R.id.TV_MINDESDE);
        tvMinDesde.setOnTouchListener(new TvMinDesdeTouchListener(this));
        tvHasta = (TextView) findViewById(R.id.TV_HASTA);
        tvHasta.setOnTouchListener(new TvHastaTouchListener(this));
        tvMinHasta = (TextView) findViewById(R.id.TV_MINHASTA);
        tvMinHasta.setOnTouchListener(new TvMinHastaTouchListener(this));
        tvZona = (TextView) findViewById(R.id.TV_ZONA);
        etPuesto = (EditText) findViewById(R.id.ET_PUESTO);
        etOriginal = (EditText) findViewById(R.id.ET_ORIGINAL);
        etNueva = (EditText) findViewById(R.id.ET_NUEVA);
        etMinutos = (EditText) findViewById(R.id.ET_MINUTOS);
        chkRestar = (CheckBox) findViewById(R.id.CHK_RESTAR);
        chkEliminar = (CheckBox) findViewById(R.id.CHK_ELIMINAR);
        btnCalcular = (Button) findViewById(R.id.BT_CALCULAR);
        btnCalcular.setOnClickListener(new CalcularClickListener(this));
        btnLanzar = (Button) findViewById(R.id.BT_LANZAR);
        btnLanzar.setOnClickListener(new LanzarClickListener(this));
        btnCerrar = (Button) findViewById(R.id.Button_cerrar);
        btnCerrar.setOnClickListener(new CloseScreenListener(this));
        tvTotalVentas = (TextView) findViewById(R.id.text_totalventas);
        tvNumVentas = (TextView) findViewById(R.id.text_num_ventas);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row layout is also inflated once into the side layout, and its filas_inf001 cell is
        // then stretched to full width on a black background.
        layoutLadolist.addView(inflater.inflate(R.layout.filas_corregir_fechas, null));
        LinearLayout layoutCelda = (LinearLayout) findViewById(R.id.filas_inf001);
        layoutCelda.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ));
        layoutCelda.setBackgroundColor(Color.BLACK);
        spAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
        spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // opciones starts as one row of nulls, so unless it is filled beforehand, no spinner
        // entries are added.
        if (opciones != null) {
            for (int i=0; i < opciones.length; i++) {
                if (opciones[i][1]!=null) spAdapter.add(opciones[i][2]+" - "+opciones[i][1]);
            }
        }
    }

}
