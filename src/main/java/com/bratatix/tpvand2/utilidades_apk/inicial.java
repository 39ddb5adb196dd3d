/*
 * Builds the utilities menu. Three tab buttons show their panels, and each job button is wired in
 * one of three ways: confirmar puts a yes/no question before the job's listener, abrir starts
 * another screen straight away, and a few listeners are set directly with no question. The static
 * db and dbReady are set on each onCreate and shared with the jobs, which report back through
 * mostrarDialogo, which moves their messages onto the UI thread. The ping monitor built here runs
 * until onDestroy stops it, and activarLogConsultasLentas changes server settings through the
 * shared MySQL connection.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Database;
import com.bratatix.winex_pda3.R;

import java.sql.PreparedStatement;
import java.sql.Statement;

/**
 * Main screen of the utilities program: database repair jobs on three tabs (deletions, repairs and
 * server). Every job that changes data asks first; the yes button starts the job's task.
 */
public class inicial extends Activity {
    /** The POS database; the jobs call its statement helpers. */
    static Database db;
    /** True when the MySQL server answered, so the jobs run there instead of on SQLite. */
    static boolean dbReady;

    /** Statement prefix the deletion jobs put before each table: "TRUNCATE TABLE" or "DELETE FROM". */
    String pendingText = "DELETE FROM";
    CheckBox chkTruncateDelete;
    ScrollView scroll;
    LinearLayout layout02;
    Button pagina1;
    Button pagina2;
    Button pagina3;
    Button otrosBorrados;
    Button hacerPing;
    /**
     * Built in onCreate with the four ping result views and stopped in onDestroy.
     */
    PingMonitor pingMonitor;
    EditText sqlText;
    TextView tvSql;
    EditText ipHost;
    EditText serieCompleta;
    EditText anoCompleta;
    EditText numeroCompleta;
    EditText puntoCompleta;
    EditText serieSimpli;
    EditText anoSimpli;
    EditText numeroSimpli;
    EditText puntoSimpli;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finicial);
        // Both statics are set on each onCreate: a new Database for this screen, and one
        // connection attempt whose result becomes dbReady.
        db = new Database(this);
        dbReady = Database.tryConnect();

        scroll = (ScrollView) findViewById(R.id.SCROLL_UTILIDADES);
        layout02 = (LinearLayout) findViewById(R.id.LinearLayout01);
        LinearLayout panel1 = (LinearLayout) findViewById(R.id.ly_pagina1);
        LinearLayout panel2 = (LinearLayout) findViewById(R.id.ly_pagina2);
        LinearLayout panel3 = (LinearLayout) findViewById(R.id.ly_pagina3);
        pagina1 = (Button) findViewById(R.id.BT_PAGINA1);
        pagina2 = (Button) findViewById(R.id.BT_PAGINA2);
        pagina3 = (Button) findViewById(R.id.BT_PAGINA3);
        // Each tab listener receives the panel its own button opens first, then the other two
        // panels.
        pagina1.setOnClickListener(new ShowFirstTabListener(this, panel1, panel2, panel3));
        pagina2.setOnClickListener(new ShowSecondTabListener(this, panel2, panel1, panel3));
        pagina3.setOnClickListener(new ShowThirdTabListener(this, panel3, panel1, panel2));
        findViewById(R.id.Button_salir).setOnClickListener(v -> finish());

        // Deletions
        chkTruncateDelete = (CheckBox) findViewById(R.id.CHK_TRUNCATE_DELETE);
        // Each confirmar call pairs a button with its question; the job's listener only runs if SI
        // is pressed.
        confirmar(R.id.BT_BORRAR_VENTAS, "¿Borrar ventas, cierres, cobros y stock?", new ResetDatabaseDialog(this));
        confirmar(R.id.BT_BORRAR_ARTICULOS, "¿Borrar los artículos?", new ClearTablesDialog(this));
        confirmar(R.id.BT_BORRAR_CLIENTES, "¿Borrar los clientes?", new ClearClientsOwner(this));
        confirmar(R.id.BT_BORRAR_COBROS, "¿Borrar los cobros?", new ClearCobrosOwner(this));
        confirmar(R.id.BT_BORRAR_FICHADAS, "¿Borrar las fichadas?", new FichadasDialog(this));
        confirmar(R.id.BT_BORRAR_PLANTILLAS, "¿Borrar las plantillas?", new DeleteParamsConfirmListener(this));
        // abrir starts the screen with no question asked here.
        abrir(R.id.BT_BORRAR_POR_FECHA, borrar_ventas_por_fecha.class);
        otrosBorrados = (Button) findViewById(R.id.BT_OTROS_BORRADOS);
        otrosBorrados.setOnClickListener(new ShowOtherDeletedListener(this));
        confirmar(R.id.BT_BORRAR_CU_B4_CO, "¿Borrar cu011997, b4011997 y co011997?", new DeleteConfirmListener(this));
        confirmar(R.id.BT_PARTES_HUERFANOS, "¿Borrar los partes sin líneas?", new DeleteOrphanPartsListener(this));
        confirmar(R.id.BT_CIERRES_HUERFANOS, "¿Borrar los cierres sin ventas?", new MachineLabelProvider(this));
        confirmar(R.id.BT_MESAS_HUERFANAS, "¿Borrar las mesas sin sala?", new MesasCleanupHelper(this));
        confirmar(R.id.BT_BORRAR_SINCRO, "¿Vaciar todas las tablas y quitar las de sincronización?", new DropSyncTablesListener(this));

        // Repairs
        confirmar(R.id.BT_RESET_TABLAS, "¿Vaciar toda la base de datos?", new ResetTablesDialog(this));
        confirmar(R.id.BT_RESET_TABLAS2, "¿Vaciar zonas, mesas, objetos y tarifas por horas?", new TableResetHelper(this));
        confirmar(R.id.BT_AUTO_INCREMENT, "¿Borrar las familias y las familias de puestos?", new ResetAutoIncrementListener(this));
        confirmar(R.id.BT_RESET_PUESTOS, "¿Reiniciar los permisos de los puestos?", new PuestosDialog(this));
        confirmar(R.id.BT_RESET_PESO, "¿Quitar la venta a peso de todos los artículos?", new ResetWeightListener(this));
        confirmar(R.id.BT_MAYUSCULAS, "¿Pasar los nombres a mayúsculas?", new UppercaseConfirmListener(this));
        confirmar(R.id.BT_RUTAS_IMAGENES, "¿Corregir las rutas de las imágenes?", new ImagePathOwner(this));
        // This listener is set directly, so no question is asked here before it runs.
        findViewById(R.id.BT_ID_REPARACION).setOnClickListener(new RenameRepairColumnListener(this));
        confirmar(R.id.BT_AVISO_VERSION, "¿Anular el aviso de versión?", new VersionNoticeDialog(this));
        // On SI, restoreParametros runs right inside the dialog's click, on the UI thread, with no
        // progress dialog.
        confirmar(R.id.BT_RESTAURAR_V3, "¿Restaurar los parámetros de la versión 3?", (dialog, which) -> restaurar_v3.restoreParametros(this));
        confirmar(R.id.BT_CAMBIAR_PUNTOVENTA, "¿Cambiar el número de punto de venta?", new NumPuntoVentaDialog(this));
        confirmar(R.id.BT_MOVER_PUNTOVENTA, "¿Mover las familias de puestos a la sala nueva?", new PuntoVentaDialog(this));
        // The series fields are fields of this activity; SeriesFormDialog and SeriesForm both
        // receive the activity.
        serieCompleta = (EditText) findViewById(R.id.ET_SERIE_COMPLETA);
        anoCompleta = (EditText) findViewById(R.id.ET_ANIO_COMPLETA);
        numeroCompleta = (EditText) findViewById(R.id.ET_NUMERO_COMPLETA);
        puntoCompleta = (EditText) findViewById(R.id.ET_PUNTO_COMPLETA);
        confirmar(R.id.BT_SERIE_COMPLETA, "¿Guardar la serie de factura completa?", new SeriesFormDialog(this));
        serieSimpli = (EditText) findViewById(R.id.ET_SERIE_SIMPLI);
        anoSimpli = (EditText) findViewById(R.id.ET_ANIO_SIMPLI);
        numeroSimpli = (EditText) findViewById(R.id.ET_NUMERO_SIMPLI);
        puntoSimpli = (EditText) findViewById(R.id.ET_PUNTO_SIMPLI);
        confirmar(R.id.BT_SERIE_SIMPLI, "¿Guardar la serie de factura simplificada?", new SeriesForm(this));
        abrir(R.id.BT_CAMBIAR_IDS, cambiar_ids.class);
        abrir(R.id.BT_COMPROBAR_TABLAS, comprobar_tablas.class);
        abrir(R.id.BT_CORREGIR_NUMEROS, corregir_numeros.class);
        abrir(R.id.BT_CORREGIR_FECHAS, corregir_fechas.class);
        abrir(R.id.BT_NUMEROS_SERIES, numerosseries.class);

        // Server
        sqlText = (EditText) findViewById(R.id.ET_SQL);
        tvSql = (TextView) findViewById(R.id.TV_SQL);
        // The SQL button runs its listener with no question.
        findViewById(R.id.BT_EJECUTAR_SQL).setOnClickListener(new ExecuteSqlClickListener(this));
        ipHost = (EditText) findViewById(R.id.ET_IP_HOST);
        confirmar(R.id.BT_PERMISOS_REMOTOS, "¿Dar acceso a MySQL desde esas IPs?", new GrantRemoteAccessListener(this));
        hacerPing = (Button) findViewById(R.id.BT_PING);
        // PingStatusUpdater receives the four ping text views, and the monitor is kept in
        // pingMonitor so it can be stopped later.
        pingMonitor = new PingMonitor(new PingStatusUpdater(this, (TextView) findViewById(R.id.TV_PING_OK),
                (TextView) findViewById(R.id.TV_PING_KO), (TextView) findViewById(R.id.TV_PING_TIEMPO),
                (TextView) findViewById(R.id.TV_PING_RESULTADO)));
        // The ping button's listener receives the host field to ping.
        hacerPing.setOnClickListener(new PingToggleListener(this, (EditText) findViewById(R.id.ET_PING)));
        ((CheckBox) findViewById(R.id.CHK_CONSULTAS_LENTAS_TABLA)).setOnCheckedChangeListener(new ArchiveSlowQueryListener(this));
        ((CheckBox) findViewById(R.id.CHK_CONSULTAS_LENTAS_ARCHIVO)).setOnCheckedChangeListener(new TableSlowQueryListener(this));
        confirmar(R.id.BT_CONSULTAS_LENTAS, "¿Activar el log de consultas lentas?", new TimeSettingsForm(this));
        confirmar(R.id.BT_VACIAR_CONSULTAS_LENTAS, "¿Vaciar mysql.slow_log?", new SlowLogMenu(this));
        findViewById(R.id.BT_LOGCAT).setOnClickListener(new LogcatSaveListener(this));
    }

    @Override
    protected void onDestroy() {
        // The monitor is stopped when the screen is destroyed, before the superclass call.
        pingMonitor.stop();
        super.onDestroy();
    }

    /** The button asks the question and, on yes, hands over to the job's listener. */
    private void confirmar(int botonId, String pregunta, DialogInterface.OnClickListener siListener) {
        // The question always has the title Aviso. NO has no listener and only closes the dialog,
        // so nothing runs.
        findViewById(botonId).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(pregunta)
                .setPositiveButton("SI", siListener)
                .setNegativeButton("NO", null)
                .show());
    }

    private void abrir(int botonId, Class<? extends Activity> pantalla) {
        // Starts the screen with an explicit Intent on each press, with no extras passed to it.
        findViewById(botonId).setOnClickListener(v -> startActivity(new Intent(this, pantalla)));
    }

    /** Shows a message; the jobs call it from their worker threads. */
    void mostrarDialogo(String titulo, String texto) {
        // Posting to the UI thread lets worker threads call this, since dialogs must be shown from
        // the main thread.
        runOnUiThread(() -> AppUtils.showMessage(titulo, texto));
    }

    /** Shows or hides a panel and marks the button that opens it with + or -. */
    void toggleLayout(LinearLayout layout, Button boton) {
        // Open means the panel is not visible now, so both hidden and gone count as closed.
        boolean abrir = layout.getVisibility() != View.VISIBLE;
        layout.setVisibility(abrir ? View.VISIBLE : View.GONE);
        // Drops the first character, the + or - marker, and puts the new one in front: +Borrados
        // becomes -Borrados when opening. The button text must have at least one character.
        String texto = boton.getText().toString().substring(1);
        boton.setText((abrir ? "-" : "+") + texto);
    }

    /**
     * Turns on the MySQL slow-query log for statements longer than the given seconds, written to
     * the mysql.slow_log table or to the server's log file.
     */
    void activarLogConsultasLentas(double segundos, boolean enTabla) {
        try {
            // The threshold and the output go first, then the log is switched on, so it starts
            // with the new settings. SET GLOBAL needs server privileges for the connection's user,
            // and a failure after an earlier statement leaves that earlier setting in place.
            PreparedStatement tiempo = Database.getConnection().prepareStatement("SET GLOBAL long_query_time = ?");
            tiempo.setDouble(1, segundos);
            tiempo.execute();
            tiempo.close();
            PreparedStatement salida = Database.getConnection().prepareStatement("SET GLOBAL log_output = ?");
            // TABLE sends the entries to mysql.slow_log, FILE to the server's slow log file.
            salida.setString(1, enTabla ? "TABLE" : "FILE");
            salida.execute();
            salida.close();
            Statement st = Database.getConnection().createStatement();
            st.execute("SET GLOBAL slow_query_log = 1");
            st.close();
            mostrarDialogo("INFO", "Log de consultas lentas activado");
        } catch (Exception e) {
            // Any error, such as missing privileges, is shown with the exception text.
            mostrarDialogo("Error", e.toString());
        }
    }
}
