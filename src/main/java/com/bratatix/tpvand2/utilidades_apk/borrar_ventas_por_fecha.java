/*
 * Activity that deletes sales data up to a chosen date and minute. Touching the date and minute
 * views opens the pickers wired in onCreate. confirmDelete requires a date and asks for
 * confirmation, and its SI button runs DeleteSalesListener. deleteSalesByDate then runs the DELETE
 * statements in numbered steps shown in a StepProgressDialog and finishes with
 * Database.cleanupTables. chooseBackupFile and handleBackupSelection let the user pick a backup
 * zip or directory and pass it to a callback.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Database;
import com.bratatix.winex_pda3.R;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import com.bratatix.tpvand2.DatePickerDialog2;
import com.bratatix.tpvand2.TimePickerDialog2;
import picker.FilePickCallback;
import picker.FilePicker;
import files.FileHandle;
import progress.StepProgressDialog;
import ui.UiThread;
import app.nornerex.NorneRexUtils;
import app.ui2.Dialogs;

public class borrar_ventas_por_fecha extends FragmentActivity {
    Database database;
    private Button closeButton;
    private DecimalFormat df = new DecimalFormat("0");
    private Button deleteDateButton;
    private EditText puestoEdit;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
    private SimpleDateFormat sdf_call = new SimpleDateFormat("dd/MM/yy HH:mm");
    private double singleImporteVenta = 0.0;
    private double singleImporteEfectivo = 0.0;
    private double singleImporteTarjeta = 0.0;
    private double singleImporteOtros = 0.0;
    private int singleTotalVentas = 0;
    private int singleTotalEfectivo = 0;
    private int singleTotalTarjeta = 0;
    private int singleTotalOtros = 0;
    private String filtroProductos = "";
    private String t_cliente = "cliente";
    private String textoTodos = "--TODOS--";
    private String filtroPuesto = "0";
    private String sql;
    TextView untilDateView;
    TextView untilMinuteView;
    /**
     * Date part of the cutoff. confirmDelete refuses to continue while it is null or blank, and
     * deleteSalesByDate joins it with the minute view's text.
     */
    String untilDate = "";
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Single-button alert with the app icon; showSqlError uses it to report cleanup failures.
     */
    final void showMessageDialog(String title, String message) {
        AlertDialog showMessageDialog = new AlertDialog.Builder(this).create();
        showMessageDialog.setTitle(title);
        showMessageDialog.setMessage(message);
        showMessageDialog.setButton("OK", new DismissDialogListener());
        showMessageDialog.setIcon(R.drawable.icon);
        showMessageDialog.show();
    }

    /**
     * Opens a date picker whose DateFieldListener receives this activity.
     */
    final void showOptionDialog(String title, String message) {
        new DatePickerDialog2(this, title, message, new DateFieldListener(this)).show();
    }

    /**
     * Opens a time picker whose LabelListener receives this activity.
     */
    final void showChoiceDialog(String title, String message) {
        new TimePickerDialog2(this, title, message, new LabelListener(this)).show();
    }

    /**
     * In zip mode only a non-directory whose name ends in ".zip", ignoring case, is accepted, so
     * "COPIA.ZIP" passes. In directory mode any regular file is rejected. A rejected choice shows
     * an error and returns without calling back. An accepted choice goes to the callback, or, when
     * there is none, a warning says a backup is required.
     */
    private static void handleBackupSelection(boolean zipArchive, FilePickCallback callback, FileHandle selectedFile) {
        if (zipArchive) {
            if (selectedFile.isDirectory() || !selectedFile.getName().toLowerCase().endsWith(".zip")) {
                AppUtils.showMessage("ERROR", "Por favor seleccione un archivo \".zip\".");
                return;
            }
        } else if (selectedFile.isFile()) {
            AppUtils.showMessage("ERROR", "Por favor seleccione un directorio.");
            return;
        }
        if (callback != null) {
            callback.onFileReady(selectedFile);
        } else {
            Dialogs.showWarning("Debe realizar una copia de seguridad para poder continuar");
        }
    }

    /**
     * The title argument only acts as a flag: when it is non-null a fixed title is used. The
     * message repeats the date as shown in untilDateView.
     */
    public void confirmDelete(String title) {
        if (this.untilDate == null || this.untilDate.trim().isEmpty()) {
            Dialogs.showInfo("Indique una fecha");
            return;
        }
        AlertDialog.Builder buildConfirmDelete = new AlertDialog.Builder(this);
        buildConfirmDelete.setCancelable(false);
        if (title != null) {
            buildConfirmDelete.setTitle("CONFIRME QUE DESEA ELIMINAR TODOS LOS DATOS DE VENTAS");
        }
        buildConfirmDelete.setMessage("CON FECHA HASTA: " + this.untilDateView.getText().toString() + "\nSE LE PEDIR\u00c1 QUE REALIZE UNA COPIA DE SEGURIDAD.");
        buildConfirmDelete.setPositiveButton("SI", new DeleteSalesListener(this));
        buildConfirmDelete.setNegativeButton("NO", new DismissDialogListener());
        // This second call replaces the NO button set just above, so NO closes the dialog with no
        // listener.
        buildConfirmDelete.setNegativeButton("NO", null);
        buildConfirmDelete.show();
    }

    /**
     * Statements run one after another on the calling thread. The step numbers passed to setStep
     * are 0 to 5.
     */
    public void deleteSalesByDate() {
        StepProgressDialog progressDialog = StepProgressDialog.create(this);
        progressDialog.show();
        // Steps 0 to 5 are used below, so 6 steps are declared; this only happens while pending
        // NorneRex is active.
        if (NorneRexUtils.isPendingNorneRexActive()) {
            progressDialog.setStepCount(6);
        }
        // The cutoff is untilDate, a space, the minute text and ":59", so a minute of "14:30"
        // yields "… 14:30:59" and includes the whole final minute. Quotes are then escaped for the
        // SQL literal.
        String fechaHasta = escapeSqlLiteral(untilDate + " " + untilMinuteView.getText().toString() + ":59");
        String filtroFechaFin = " AND p1.FECHA_FIN <='" + fechaHasta + "'";
        String filtroFecha = "AND FECHA <='" + fechaHasta + "'";
        String filtroFechaFac = "AND FECHA_FAC <='" + fechaHasta + "'";
        sql = "SELECT N_PARTE from p1011997 p1 where (p1.ENLAZADO='S') AND p1.BORRADO=0 ";
        // Child tables are cleared first through this subquery on linked, non-deleted p1011997
        // rows ending by the cutoff. Once those p1011997 rows are removed in step 3, the subquery
        // would match nothing.
        String partesQuery = sql + " " + filtroFechaFin;
        progressDialog.setStep(0, "Borrando datos de ventas...");
        Database.executeDelete("DELETE from p2011997 where N_PARTE IN (" + partesQuery + ")");
        Database.executeDelete("DELETE from cobros_p1 where N_PARTE IN (" + partesQuery + ")");
        Database.executeDelete("DELETE from detalles_pedido_p1 where N_PARTE IN (" + partesQuery + ")");
        Database.executeDelete("DELETE from res_dataf where N_PARTE IN (" + partesQuery + ")");
        Database.executeDelete("DELETE from selriren_p1 where N_PARTE IN (" + partesQuery + ")");
        Database.executeDelete("DELETE from sunday_p1 where N_PARTE IN (" + partesQuery + ")");
        // Rows in tbai_xmls and aeat_registros_facturacion are removed only when purgado = 1.
        Database.executeDelete("DELETE from tbai_xmls where purgado = 1 and N_PARTE IN (" + partesQuery + ")");
        Database.executeDelete("DELETE from aeat_registros_facturacion where purgado = 1 and N_PARTE IN (" + partesQuery + ")");
        Database.executeDelete("DELETE from facturas_f3_ventas where N_PARTE IN (" + partesQuery + ")");
        // "1=1" lets the date filter, which starts with AND, be appended directly; the logos
        // tables are filtered on their own FECHA column.
        Database.executeDelete("DELETE from logos where 1=1 " + filtroFecha);
        Database.executeDelete("DELETE from logos2 where 1=1 " + filtroFecha);
        AppUtils.logEvent("BORRADO", "BORRADO DE CUENTAS POR FECHA HASTA ', '" + untilDate + " " + untilMinuteView.getText().toString(), "", AppUtils.getCurrentUser(), 0, 0.0, 0, false, "");
        progressDialog.setStep(1, "Borrando datos de deudas...");
        // Only cu011997 rows with estado 'L' are removed.
        Database.executeDelete("DELETE from cu011997 where estado = 'L' " + filtroFecha);
        progressDialog.setStep(2, "Borrando datos de reservas...");
        Database.executeDelete("DELETE FROM reservas where enlazado = 'S' " + filtroFechaFac);
        progressDialog.setStep(3, "Borrando datos de las cuentas...");
        // The following queries reuse the date filter without the p1 alias
        sql = "DELETE from p1011997 p1 where (p1.ENLAZADO='S') AND p1.BORRADO=0 ";
        // After stripping the alias the statement reads "DELETE from p1011997 where (ENLAZADO='S')
        // AND BORRADO=0 AND FECHA_FIN <='…'". The table name is untouched because "p1011997 "
        // contains no "p1 ".
        Database.executeDelete((sql + " " + filtroFechaFin).replace("p1 ", "").replace("p1.", ""));
        progressDialog.setStep(4, "Borrando movimientos de tesorer\u00eda...");
        sql = "DELETE from b4011997 where ID<>0 ";
        // This becomes "DELETE from b4011997 where ID<>0 AND FECHA <='…'", with FECHA_FIN renamed
        // to FECHA.
        Database.executeDelete((sql + " " + filtroFechaFin).replace("p1 ", "").replace("p1.", "").replace("FECHA_FIN", "FECHA"));
        progressDialog.setStep(5, "Borrando datos de cierres de caja...");
        sql = "DELETE from cierres where ID<>0 ";
        // It ends as "DELETE from cierres where ID<>0 AND FECHA <='…'".
        Database.executeDelete((sql + " " + filtroFechaFin).replace("ID_PUESTO ", "PUESTO ").replace("p1 ", "").replace("p1.", "")
                .replace("FECHA_FIN", "FECHA"));
        try {
            // Cleanup runs only after every delete. A SQLException is posted to the UI thread so
            // that the dialog is created there, and the progress dialog is dismissed in either
            // case.
            Database.cleanupTables(database);
        } catch (SQLException e) {
            UiThread.post(() -> showSqlError(e));
        }
        progressDialog.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fborrar_ventas_por_fecha);
        database = new Database(this);
        this.untilDateView = (TextView) findViewById(R.id.TV_HASTA);
        this.untilDateView.setOnTouchListener(new UntilDateTouchListener(this));
        this.untilMinuteView = (TextView) findViewById(R.id.TV_MINHASTA);
        this.untilMinuteView.setOnTouchListener(new UntilMinuteTouchListener(this));
        this.puestoEdit = (EditText) findViewById(R.id.ET_PUESTO);
        this.deleteDateButton = (Button) findViewById(R.id.BT_BORRAR_FECHA);
        this.deleteDateButton.setOnClickListener(new DeleteDateClickListener(this));
        this.closeButton = (Button) findViewById(R.id.Button_cerrar);
        this.closeButton.setOnClickListener(new CloseScreenListener(this));
    }

    private void showSqlError(SQLException e) {
        showMessageDialog("Error", e.toString());
    }

    /**
     * Backslashes are doubled and single quotes are doubled, so x'y becomes x''y and a\b becomes
     * a\\b.
     */
    private static String escapeSqlLiteral(String value) {
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    public void chooseBackupFile(boolean zipArchive, FilePickCallback callback) {
        // The picker starts at tpv/copias/copia on external storage, with ".zip" added in zip
        // mode, and every selection passes through handleBackupSelection.
        FilePicker.pick(this, new FileHandle(Environment.getExternalStorageDirectory(), "tpv/copias/copia" + (zipArchive ? ".zip" : "")), true,
                selectedFile -> handleBackupSelection(zipArchive, callback, selectedFile));
    }
}
