/*
 * Keeps the chosen days, the puestos field and the minutes field, and builds both its query and
 * its update through prepare, so the rows Calcular lists are the rows Lanzar moves. Touching a day
 * field opens DatePickerDialog2 with that field's key and text, and the answer goes to
 * DateSelectionListener. listar fills table_n_parte column by column for FechasAdapter to show.
 * mover runs the UPDATE and then calls listar again, so the list shows the new times, and
 * confirmChanges stands between the Lanzar button and mover.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.DatePickerDialog2;
import com.bratatix.winex_pda3.R;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * Moves the closing time (FECHA_FIN) of the linked, not deleted sales of some puestos between two
 * days forward or back by a number of minutes. Same screen as corregir_numeros: Calcular lists
 * the sales, Lanzar asks and then moves them.
 */
public class corregir_fechas extends Activity {

    private Database db;
    TextView tvDesde;
    TextView tvHasta;
    /**
     * Days of the range, empty until picked. prepare appends a time to each, so they hold the day
     * alone, and confirmChanges refuses to go on while either is empty.
     */
    String fechaDesde = "";
    String fechaHasta = "";
    private EditText etPuesto;
    private EditText etMinutos;
    private CheckBox chkRestar;
    private ListView listCuentas;
    /**
     * Indexed [column][row] like corregir_numeros.table_n_parte; FechasAdapter reads it.
     */
    String[][] table_n_parte = new String[21][2];
    /**
     * Number of rows filled by the last listar; reset to 0 at its start and advanced once per
     * result row.
     */
    int rowCount = 0;
    private DecimalFormat df2 = new DecimalFormat("0.00");
    /**
     * dfSql parses the FECHA_FIN text read from the database; dff is the shorter form written into
     * column 15 for the list.
     */
    private SimpleDateFormat dfSql = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
    private SimpleDateFormat dff = new SimpleDateFormat("dd/MM/yy HH:mm");

    /**
     * Both days are whole: from 00:00:00 of fechaDesde to 23:59:59 of fechaHasta. The puestos are
     * the comma-separated list of etPuesto.
     */
    private PreparedStatement prepare(String sql) throws Exception {
        // Splits the puestos field on commas. Each piece is trimmed when bound, so "1, 3" binds 1
        // and 3, and an empty field still yields one empty value.
        String[] puestos = etPuesto.getText().toString().split(",");
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < puestos.length; i++) {
            // One placeholder per puesto for the IN list: three puestos give ?,?,?.
            marks.append(i == 0 ? "?" : ",?");
        }
        PreparedStatement st = Database.getConnection().prepareStatement(sql
                + " WHERE p1.ENLAZADO='S' AND p1.BORRADO=0 AND p1.FECHA_FIN >= ? AND p1.FECHA_FIN <= ?"
                + " AND p1.ID_PUESTO IN (" + marks + ")");
        // The UPDATE carries its own first placeholder, the minutes, so its WHERE values start at
        // 2, while a SELECT's start at 1. With two puestos, an UPDATE binds the minutes at 1, the
        // days at 2 and 3 and the puestos at 4 and 5.
        int n = sql.startsWith("UPDATE") ? 2 : 1;
        st.setString(n, fechaDesde + " 00:00:00");
        st.setString(n + 1, fechaHasta + " 23:59:59");
        for (int i = 0; i < puestos.length; i++) {
            st.setString(n + 2 + i, puestos[i].trim());
        }
        return st;
    }

    final void listar() {
        rowCount = 0;
        try {
            PreparedStatement st = prepare("SELECT p1.N_PARTE, p1.FECHA_FIN AS FECHA, p1.SERIE, p1.NUMERO, p1.ID_PUESTO, p1.TOTAL, "
                    + "sl.nombre AS NOMBRE_SALA, ms.nombre AS NOMBRE_MESA, cl.NOMBRE AS CLIENTE FROM p1011997 p1 "
                    + "LEFT JOIN zonas sl ON (sl.ID=p1.ID_SECCION) LEFT JOIN mesas ms ON (ms.ID=p1.ID_SINTOMA) "
                    + "LEFT JOIN cl011997 cl ON (cl.ID=p1.CODCLIENTE)");
            ResultSet rs = st.executeQuery();
            // Counts the rows first so the table can be sized exactly, then rewinds with
            // beforeFirst to read them again.
            int registros = 0;
            while (rs.next()) registros++;
            // A fresh array replaces the previous result. Only columns 1, 6, 7, 9 and 15 to 19 are
            // written below; the rest stay null.
            table_n_parte = new String[21][registros];
            rs.beforeFirst();
            while (rs.next()) {
                int j = rowCount++;
                table_n_parte[1][j] = rs.getString("N_PARTE");
                table_n_parte[6][j] = AppUtils.nullToEmpty(rs.getString("NOMBRE_SALA"));
                table_n_parte[7][j] = AppUtils.nullToEmpty(rs.getString("NOMBRE_MESA"));
                table_n_parte[9][j] = df2.format(rs.getDouble("TOTAL"));
                try {
                    // A date that can't be parsed, or a null FECHA_FIN, is shown as ---. The
                    // exception is caught here so that one bad row doesn't end the listing.
                    table_n_parte[15][j] = dff.format(dfSql.parse(rs.getString("FECHA")));
                } catch (Exception eDate) {
                    table_n_parte[15][j] = "---";
                }
                // Series and number joined by a slash: A and 125 give A/125, and a missing part
                // becomes empty.
                table_n_parte[16][j] = AppUtils.nullToEmpty(rs.getString("SERIE")) + "/" + AppUtils.nullToEmpty(rs.getString("NUMERO"));
                table_n_parte[17][j] = AppUtils.nullToEmpty(rs.getString("CLIENTE"));
                table_n_parte[18][j] = "0";
                table_n_parte[19][j] = AppUtils.nullToEmpty(rs.getString("ID_PUESTO"));
            }
            rs.close();
            st.close();
        } catch (Exception e) {
            // Any failure is shown, and the adapter is still notified below with whatever the
            // table holds.
            showAlert("ERROR", e.toString());
        }
        ((BaseAdapter) listCuentas.getAdapter()).notifyDataSetChanged();
    }

    final void mover() {
        try {
            // The minutes must be a whole number. A blank or non-numeric field throws
            // NumberFormatException, which is caught below with its own message before any SQL
            // runs.
            long minutos = Long.parseLong(etMinutos.getText().toString().trim());
            PreparedStatement st = prepare("UPDATE p1011997 p1 SET p1.FECHA_FIN = DATE_ADD(p1.FECHA_FIN, INTERVAL ? MINUTE)");
            // The box turns the amount negative, so 30 minutes with it checked binds -30, and
            // DATE_ADD moves each time back by half an hour.
            st.setLong(1, chkRestar.isChecked() ? -minutos : minutos);
            int cambiadas = st.executeUpdate();
            st.close();
            // Relists with the same filter, so a sale moved outside the range disappears: one at
            // 23:50 of the until day, moved by +30, becomes 00:20 of the next day and is no longer
            // listed.
            listar();
            // cambiadas is the row count that executeUpdate reports for the UPDATE.
            showAlert("AVISO", "VENTAS CAMBIADAS: " + cambiadas);
        } catch (NumberFormatException e) {
            showAlert("ERROR", "Debe introducir los minutos");
        } catch (Exception e) {
            showAlert("ERROR", e.toString());
        }
    }

    final void showAlert(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setNeutralButton("OK", new DismissDialogListener()).show();
    }

    /**
     * Not cancelable; lists the puestos, the days and the minutes before anything changes.
     */
    final void confirmChanges() {
        // Without both days, nothing is asked or changed.
        if (fechaDesde.equals("") || fechaHasta.equals("")) {
            showAlert("ERROR", "Indique las fechas");
            return;
        }
        // Only SI runs mover; NO just closes the dialog and nothing changes.
        new AlertDialog.Builder(this).setCancelable(false)
                .setTitle("CONFIRME QUE DESEA CAMBIAR DATOS")
                .setMessage("PUESTO:" + etPuesto.getText().toString() + "\nDESDE: " + tvDesde.getText().toString()
                        + " HASTA: " + tvHasta.getText().toString() + "\nMINUTOS: " + (chkRestar.isChecked() ? "-" : "+")
                        + etMinutos.getText().toString())
                .setPositiveButton("SI", (dialog, which) -> mover())
                .setNegativeButton("NO", null)
                .show();
    }

    private void pedirFecha(String campo, TextView vista) {
        // The picker receives the field key and the day shown, and DateSelectionListener gets the
        // answer.
        new DatePickerDialog2(this, campo, vista.getText().toString(), new DateSelectionListener(this)).show();
    }

    private boolean alSoltar(MotionEvent event, String campo, TextView vista) {
        // The picker opens on release; returning false still lets the view handle the touch.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            pedirFecha(campo, vista);
        }
        return false;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The screen of corregir_numeros: same fields, the minutes now move the time.
        setContentView(R.layout.fcorregir_numeros);
        db = new Database(this);
        listCuentas = (ListView) findViewById(R.id.list_cuentas);
        listCuentas.setAdapter(new FechasAdapter(this, this));
        tvDesde = (TextView) findViewById(R.id.TV_DESDE);
        // Each day field passes its own key, desde or hasta, and its own view to alSoltar.
        tvDesde.setOnTouchListener((v, event) -> alSoltar(event, "desde", tvDesde));
        tvHasta = (TextView) findViewById(R.id.TV_HASTA);
        tvHasta.setOnTouchListener((v, event) -> alSoltar(event, "hasta", tvHasta));
        etPuesto = (EditText) findViewById(R.id.ET_PUESTO);
        etMinutos = (EditText) findViewById(R.id.ET_MINUTOS);
        chkRestar = (CheckBox) findViewById(R.id.CHK_RESTAR);
        // Hides the fields of corregir_numeros that moving times doesn't use.
        findViewById(R.id.TV_MINDESDE).setVisibility(View.GONE);
        findViewById(R.id.TV_MINHASTA).setVisibility(View.GONE);
        findViewById(R.id.ET_ORIGINAL).setVisibility(View.GONE);
        findViewById(R.id.ET_NUEVA).setVisibility(View.GONE);
        findViewById(R.id.CHK_ELIMINAR).setVisibility(View.GONE);
        // Calcular only lists; Lanzar goes through the confirmation first.
        findViewById(R.id.BT_CALCULAR).setOnClickListener(v -> listar());
        findViewById(R.id.BT_LANZAR).setOnClickListener(v -> confirmChanges());
        findViewById(R.id.Button_cerrar).setOnClickListener(new CloseScreenListener(this));
        LinearLayout cabecera = (LinearLayout) findViewById(R.id.LinearLayoutladolist);
        // Inflates a row layout into the area above the list, where it serves as the column
        // titles.
        cabecera.addView(LayoutInflater.from(this).inflate(R.layout.filas_corregir_fechas, null));
        LinearLayout celda = (LinearLayout) findViewById(R.id.filas_inf001);
        // Makes that header cell full width on a black background.
        celda.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        celda.setBackgroundColor(Color.BLACK);
    }
}
