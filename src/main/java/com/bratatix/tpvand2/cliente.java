/*
 * Loads one customer's card from cl011997 into the EditTexts of campos in FICHA order and writes
 * them back with a single UPDATE. It also lists the customer's debts (cu011997) and linked tickets
 * (p1011997) in two ListViews whose rows are the static arrays cuentaRows and facturasRows.
 * onCreate must run first: it reads idCliente and binds campos and the lists before loading the
 * card. The collect, receipt and full-invoice actions read the rows whose check column holds "1".
 * After collecting or invoicing, the matching array is reloaded and its adapter notified.
 */
package com.bratatix.tpvand2;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import app.backup.PaymentHelper;
import app.dialogs2.OptionsMenuDialog;
import app.model.AccountEntry;
import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import payment.PaymentMode;

/**
 * Edit screen for one customer (a cl011997 row), chosen by the "id_cliente" extra. Besides the
 * card and the billing data it shows the customer's debts (cu011997), which can be collected, and
 * the simplified invoices (p1011997) from which a full invoice is made.
 * cuentaRows: 0 Id_cabecera, 1 check mark, 2 Id, 3 fecha, 4 observaci, 5 importe, 6 tipo, 7 ESTADO.
 * facturasRows: 0 check mark, 1 NUMERO, 2 N_PARTE, 3 fecha, 4 name on the ticket, 5 TOTAL,
 * 6 "1" when invoiced, 7 ID_FACTURA, 8 zone, 9 table.
 */
public class cliente extends FragmentActivity {

    /**
     * Column names of cl011997, index by index matching the ids array in onCreate and so campos.
     * cargarCliente and guardarCliente both walk it, so a new field needs an entry at the same
     * position in both arrays. Indexes 0 and 11 to 13 are read as the name and the billing name
     * fields.
     */
    static final String[] FICHA = {"NOMBRE", "CIF", "DIRECCION", "LOCALIDAD", "CP", "PROVINCIA", "TELEFONO", "TELEFONO2", "email", "TARJETA", "OBSER",
            "NOM_FAC", "apellido1_fac", "apellido2_fac", "CIF_FAC", "DOM_FAC", "LOC_FAC", "CP_FAC", "PROV_FAC"};
    /**
     * Same value as the scanner's own request code, the only code for which
     * IntentIntegrator.parseActivityResult returns a result.
     */
    static final int REQUEST_SCAN = 49374;
    /**
     * Replaced by a new Database on every onCreate; the queries here go through the static
     * Database.prepare.
     */
    static Database db;
    /**
     * Static, so rows of a previous customer stay until cargarCuenta runs again; it replaces the
     * whole array and never edits it in place.
     */
    static String[][] cuentaRows = new String[0][8];
    /**
     * Static like cuentaRows and replaced whole by cargarFacturasSimplificadas;
     * seleccionarTodasFacturas and limpiarSeleccionFacturas change its rows in place.
     */
    static String[][] facturasRows = new String[0][10];
    /**
     * Kept as text for setString, but the payment calls and crearFacturaCompleta parse it with
     * Integer.parseInt or Integer.valueOf, so it must hold a whole number.
     */
    String idCliente = "0";
    /**
     * N_PARTE values (column 2) of the ticked ticket rows: filled by procesarSeleccionCuenta, read
     * and then cleared by crearFacturaCompleta.
     */
    List<Integer> idsPartesEnlazados = new ArrayList<>();
    EditText editNombre;
    EditText editNomFac;
    EditText editApellido1Fac;
    EditText editApellido2Fac;
    CheckBox chkCobradas;
    CheckBox chkFacturadas;
    Button btCobrar;
    Button btCrearFraCompleta;
    ListView listCuentas;
    ListView listFacturasSimplificadas;
    LinearLayout layoutFicha;
    LinearLayout layoutDatosFacturacion;
    LinearLayout layoutDeudas;
    LinearLayout layoutFacturas;
    LinearLayout layoutPie;
    /**
     * Indexed like FICHA; filled in onCreate before cargarCliente writes into it.
     */
    private EditText[] campos;

    /**
     * Copies each FICHA column of the row whose ID is idCliente into the field with the same
     * index. With no such row the fields keep their layout text, and any error is only logged.
     */
    private void cargarCliente() {
        try {
            PreparedStatement ps = Database.prepare("SELECT * from cl011997 where ID=?");
            ps.setString(1, idCliente);
            ResultSet rs = ps.executeQuery();
            // Only the first matching row is read.
            if (rs.next()) {
                for (int i = 0; i < FICHA.length; i++) {
                    campos[i].setText(AppUtils.nullToEmpty(rs.getString(FICHA[i])));
                }
            }
            rs.close();
            ps.close();
        } catch (Exception e) {
            Logger2.log("cliente " + e.toString());
        }
    }

    /**
     * Saves the card; with cerrar the screen closes and returns the id. A customer needs a name.
     */
    final void guardarCliente(boolean cerrar) {
        // Trimmed, so a name of spaces only is also refused and nothing is written.
        if (editNombre.getText().toString().trim().equals("")) {
            AppUtils.showMessage("AVISO!", "EL NOMBRE DEL CLIENTE NO PUEDE ESTAR VACÍO");
            return;
        }
        try {
            // One placeholder per FICHA column, e.g. "UPDATE cl011997 set
            // TIPO='CLIENTE',NOMBRE=?,CIF=?,...,PROV_FAC=? WHERE ID=?"; TIPO is overwritten on
            // every save.
            StringBuilder sql = new StringBuilder("UPDATE cl011997 set TIPO='CLIENTE'");
            for (String campo : FICHA) {
                sql.append(",").append(campo).append("=?");
            }
            PreparedStatement ps = Database.prepare(sql.append(" WHERE ID=?").toString());
            for (int i = 0; i < FICHA.length; i++) {
                ps.setString(i + 1, campos[i].getText().toString());
            }
            // The 19 field values take parameters 1 to 19, so the id is parameter FICHA.length + 1
            // = 20.
            ps.setString(FICHA.length + 1, idCliente);
            ps.executeUpdate();
            ps.close();
            // Set only after the UPDATE has run without an exception.
            AppUtils.dataChanged = true;
        } catch (Exception e) {
            Logger2.log("cliente " + e.toString());
            // A failed save returns before the close step, so the screen stays open with the
            // edits.
            return;
        }
        if (cerrar) {
            Intent intent = new Intent();
            // The caller gets back the same id it sent, under id_creado.
            intent.putExtra("id_creado", idCliente);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    final void mostrarDialogoConfirmacion(String titulo, CharSequence texto) {
        // Not cancellable, so the dialog ends only through SI or NO.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(titulo);
        builder.setMessage(texto);
        builder.setPositiveButton("SI", new ClienteDialogListener(this));
        builder.setNegativeButton("NO", new ClienteDialogCancelListener(this));
        builder.show();
    }

    /**
     * Deletes the customer, unless it still has debts to collect.
     */
    final void borrarCliente() {
        try {
            // A debt is still open when ESTADO is anything but 'L', NULL included; LIMIT 1 because
            // only whether one exists matters.
            PreparedStatement ps = Database.prepare("SELECT 1 FROM cu011997 WHERE CLIENTE=? AND (ESTADO<>'L' OR ESTADO IS NULL) LIMIT 1");
            ps.setString(1, idCliente);
            ResultSet rs = ps.executeQuery();
            boolean conDeudas = rs.next();
            rs.close();
            ps.close();
            if (conDeudas) {
                AppUtils.showMessage("AVISO!", "NO SE PUEDE ELIMINAR UN CLIENTE CON DEUDAS PENDIENTES");
                return;
            }
            // The event is logged before the DELETE, so it is recorded even if the delete then
            // fails.
            AppUtils.logEvent("ELIM_CLTE", "ELIMINADO CLIENTE ID:" + idCliente, "", "APP TPV ANDROID FICHA CLIENTE", 0, 0, 0, true, "");
            ps = Database.prepare("DELETE FROM cl011997 WHERE ID=?");
            ps.setString(1, idCliente);
            ps.executeUpdate();
            ps.close();
            AppUtils.dataChanged = true;
        } catch (Exception e) {
            Logger2.log("cliente " + e.toString());
            return;
        }
        // The customer list (clientes) reads its rows again on result code 0.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Reads the debts: the open ones, or the collected ones when chkCobradas is ticked.
     */
    final void cargarCuenta() {
        // Rows gather in a local list; after an exception the rows read so far still replace
        // cuentaRows.
        List<String[]> filas = new ArrayList<>();
        try {
            // The checkbox picks the filter: ticked lists ESTADO='L', unticked lists the open
            // debts including a NULL state, both ordered by fecha.
            PreparedStatement ps = Database.prepare("SELECT * FROM cu011997 WHERE CLIENTE=? AND "
                    + (chkCobradas.isChecked() ? "ESTADO='L'" : "(ESTADO<>'L' OR ESTADO IS NULL)") + " ORDER BY fecha");
            ps.setString(1, idCliente);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                filas.add(new String[] {rs.getString("Id_cabecera"), "0", rs.getString("Id"), AppUtils.nullToEmpty(rs.getString("fecha")),
                        AppUtils.nullToEmpty(rs.getString("observaci")), AppUtils.nullToEmpty(rs.getString("importe")),
                        rs.getString("tipo"), rs.getString("ESTADO")});
            }
            rs.close();
            ps.close();
        } catch (Exception e) {
            Logger2.log("cliente deudas " + e.toString());
        }
        // Every reload resets the check marks, since each row is built with "0" in column 1.
        cuentaRows = filas.toArray(new String[0][]);
    }

    /**
     * The cast needs the list's adapter to be a BaseAdapter.
     */
    final void refrescarCuenta() {
        cargarCuenta();
        ((BaseAdapter) listCuentas.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Sums column 5 (importe) of the rows marked "1", an empty amount counting as 0. For example,
     * marked rows of 12.50, empty and 7.5 give 20.0. Any other non-numeric text makes
     * Double.parseDouble throw.
     */
    private double importeMarcado() {
        double total = 0;
        for (String[] fila : cuentaRows) {
            if ("1".equals(fila[1])) {
                total += Double.parseDouble(AppUtils.nullToEmpty(fila[5]).equals("") ? "0" : fila[5]);
            }
        }
        return total;
    }

    /**
     * Collects the ticked debts through the payment dialog; CobroResultListener marks them paid.
     */
    final void cobrarDeudas() {
        double total = importeMarcado();
        // A total of exactly zero counts as nothing ticked, so marked rows that cancel out, e.g. a
        // debt of 10 and a credit of -10, also stop here.
        if (total == 0) {
            AppUtils.showMessage("AVISO!", "DEBE SELECCIONAR ALGUNA DEUDA");
            return;
        }
        // The customer id goes as an int, and the payment is fixed at the marked sum.
        PaymentHelper.showFixedEntryDialog(this, PaymentMode.MODO_COBRO, true, "COBRO DEUDAS CLIENTE " + idCliente,
                Integer.parseInt(idCliente), total, new CobroResultListener(this));
    }

    /**
     * Marks the ticked debts as collected ('L') by the given accounting entry.
     */
    final void marcarCuentaCobrada(AccountEntry apunte) {
        // One statement is reused for every marked row with fresh parameters; column 2 (Id) picks
        // the debt.
        try {
            PreparedStatement ps = Database.prepare("UPDATE cu011997 SET ESTADO='L', id_apunte=? WHERE Id=?");
            for (String[] fila : cuentaRows) {
                if ("1".equals(fila[1])) {
                    // With no accounting entry, id_apunte is written as 0.
                    ps.setInt(1, apunte == null ? 0 : apunte.getEntryId());
                    ps.setString(2, fila[2]);
                    ps.executeUpdate();
                }
            }
            ps.close();
        } catch (Exception e) {
            Logger2.log("cliente cobro " + e.toString());
            AppUtils.showMessage("AVISO!", "EL COBRO SE HA REGISTRADO PERO NO SE HAN PODIDO MARCAR TODAS LAS DEUDAS COMO COBRADAS. REVISE LAS DEUDAS ANTES DE VOLVER A COBRAR.");
        }
        // Reloads even after an error, so the rows already marked 'L' leave the open-debts view.
        refrescarCuenta();
    }

    /**
     * An amount the customer pays on account (free amount, this customer); ClienteCallback
     * reloads the debts, where it shows as a credit.
     */
    final void entregaACuenta() {
        PaymentHelper.showClientEntryDialog(this, PaymentMode.MODO_COBRO, true, "ENTREGA A CUENTA CLIENTE " + idCliente,
                Integer.parseInt(idCliente), new ClienteCallback(this));
    }

    final void imprimirRecibo() {
        // Same zero check as cobrarDeudas. The receipt takes the name as typed on screen, saved or
        // not.
        double total = importeMarcado();
        if (total == 0) {
            AppUtils.showMessage("AVISO!", "DEBE SELECCIONAR ALGUNA DEUDA");
            return;
        }
        AppUtils.printChargeReceipt(this, idCliente, "", total, "RECIBO CLIENTE " + editNombre.getText().toString(), "", false);
    }

    /**
     * Reads the customer's closed accounts: those without a full invoice, or the invoiced ones when
     * chkFacturadas is ticked.
     */
    final void cargarFacturasSimplificadas() {
        List<String[]> filas = new ArrayList<>();
        try {
            // The LEFT JOINs keep tickets with no table or zone, whose names then come out as
            // empty text. Only tickets of this customer with ENLAZADO='S' are listed.
            PreparedStatement ps = Database.prepare("SELECT p1.N_PARTE, p1.NUMERO, p1.FECHA_FIN, p1.PROVEEDOR, p1.TOTAL, p1.ID_FACTURA, z.NOMBRE ZONA, ms.NOMBRE MESA"
                    + " FROM p1011997 p1 LEFT JOIN mesas ms ON ms.id=p1.ID_SINTOMA LEFT JOIN zonas z ON z.id=ms.sala"
                    + " WHERE p1.CODCLIENTE=? AND p1.ENLAZADO='S' AND " + (chkFacturadas.isChecked() ? "p1.ID_FACTURA<>0" : "(p1.ID_FACTURA=0 OR p1.ID_FACTURA IS NULL)")
                    + " ORDER BY p1.N_PARTE");
            ps.setString(1, idCliente);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // getDouble returns 0 for SQL NULL, so NULL and 0 both mean not invoiced.
                boolean facturada = rs.getDouble("ID_FACTURA") != 0;
                filas.add(new String[] {"0", rs.getString("NUMERO"), rs.getString("N_PARTE"), AppUtils.nullToEmpty(rs.getString("FECHA_FIN")),
                        AppUtils.nullToEmpty(rs.getString("PROVEEDOR")), rs.getString("TOTAL"), facturada ? "1" : "0", rs.getString("ID_FACTURA"),
                        AppUtils.nullToEmpty(rs.getString("ZONA")), AppUtils.nullToEmpty(rs.getString("MESA"))});
            }
            rs.close();
            ps.close();
        } catch (Exception e) {
            Logger2.log("cliente facturas " + e.toString());
        }
        // As in cargarCuenta, the rows read before an error are kept, and every reload starts all
        // check marks at "0".
        facturasRows = filas.toArray(new String[0][]);
    }

    /**
     * Changes only the array; the list shows the new marks once its adapter is notified.
     */
    final void seleccionarTodasFacturas() {
        for (String[] fila : facturasRows) {
            fila[0] = "1";
        }
    }

    final void limpiarSeleccionFacturas() {
        for (String[] fila : facturasRows) {
            fila[0] = "0";
        }
    }

    /**
     * Takes the ticked simplified invoices into idsPartesEnlazados and asks before making the full
     * invoice.
     */
    final void procesarSeleccionCuenta() {
        // Rebuilt on every call, so an earlier selection never carries over.
        idsPartesEnlazados.clear();
        for (String[] fila : facturasRows) {
            if ("1".equals(fila[0])) {
                // Column 2 is N_PARTE, which Integer.valueOf needs as whole-number text.
                idsPartesEnlazados.add(Integer.valueOf(fila[2]));
            }
        }
        if (idsPartesEnlazados.isEmpty()) {
            AppUtils.showMessage("AVISO!", "DEBE SELECCIONAR ALGUNA FACTURA SIMPLIFICADA");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.CONFIRME_POR_FAVOR));
        // For example, three ticked rows ask to create the invoice with 3 facturas simplificadas.
        builder.setMessage("¿Crear una factura completa con " + idsPartesEnlazados.size() + " facturas simplificadas?");
        // NO uses the same cancel listener as mostrarDialogoConfirmacion.
        builder.setPositiveButton("SI", new ClienteConfirmListener(this));
        builder.setNegativeButton("NO", new ClienteDialogCancelListener(this));
        builder.show();
    }

    final void crearFacturaCompleta() {
        // Saves the card without closing the screen, so the billing fields typed here are written
        // to cl011997 before AppUtils.assignClient runs.
        guardarCliente(false);
        // A copy of the ids is passed, because the list is cleared right after.
        AppUtils.assignClient(new ArrayList<>(idsPartesEnlazados), Integer.valueOf(idCliente), null, false);
        idsPartesEnlazados.clear();
        // Reloads the tickets, so the ones just invoiced leave the default, not-invoiced view.
        cargarFacturasSimplificadas();
        ((BaseAdapter) listFacturasSimplificadas.getAdapter()).notifyDataSetChanged();
    }

    final void abrirFacturasCompletas() {
        Intent intent = new Intent(this, facturascompletas.class);
        intent.putExtra("id_cliente", idCliente);
        // Request code 0; onActivityResult here only acts on scanner results, so this screen's
        // result is ignored.
        startActivityForResult(intent, 0);
    }

    final void abrirTicketsCerrados() {
        Intent intent = new Intent(this, ticketscerrados.class);
        intent.putExtra("id_cliente", idCliente);
        // Request code 14, ignored on return like request 0.
        startActivityForResult(intent, 14);
    }

    /**
     * Item ids 1 and 2 are the ones added in mostrarMenuQr; any other id does nothing but is still
     * reported as handled.
     */
    public boolean onMenuQrSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            IntentIntegrator lector = new IntentIntegrator(this);
            // Orientation unlocked, so the scan screen follows the device's rotation.
            lector.setOrientationLocked(false);
            lector.setPrompt("Enfoque el código de barras / QR de la tarjeta");
            lector.initiateScan();
        } else if (item.getItemId() == 2) {
            ((EditText) findViewById(R.id.ET_TARJETA)).setText("");
        }
        return true;
    }

    /**
     * The card code of the customer: read it from a QR or bar code with the camera, or clear it.
     */
    final void mostrarMenuQr() {
        OptionsMenuDialog dlg = new OptionsMenuDialog(this, this::onMenuQrSelected);
        dlg.addOption(Menu.NONE, 1, Menu.NONE, "LEER TARJETA DESDE CÁMARA");
        dlg.addOption(Menu.NONE, 2, Menu.NONE, "QUITAR TARJETA");
        dlg.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns null for any other request code, so results of the invoice and ticket screens
        // pass through unchanged. A cancelled scan has no contents and leaves the card field as it
        // was.
        IntentResult lectura = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (lectura != null && lectura.getContents() != null) {
            ((EditText) findViewById(R.id.ET_TARJETA)).setText(lectura.getContents());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        setContentView(R.layout.fcliente);
        db = new Database(this);
        // getExtras() is used without a check, so the screen must be started with the id_cliente
        // extra.
        idCliente = getIntent().getExtras().getString("id_cliente");
        int[] ids = {R.id.ET_NOMBRE, R.id.ET_CIF, R.id.ET_DIRECCION, R.id.ET_LOCALIDAD, R.id.ET_CP, R.id.ET_PROVINCIA, R.id.ET_TELEFONO, R.id.ET_TELEFONO2,
                R.id.ET_EMAIL, R.id.ET_TARJETA, R.id.ET_OBSER, R.id.ET_NOM_FAC, R.id.ET_APELLIDO1_FAC, R.id.ET_APELLIDO2_FAC, R.id.ET_CIF_FAC,
                R.id.ET_DOM_FAC, R.id.ET_LOC_FAC, R.id.ET_CP_FAC, R.id.ET_PROV_FAC};
        // The ids must stay in FICHA's order, since campos[i] is saved to column FICHA[i].
        campos = new EditText[ids.length];
        for (int i = 0; i < ids.length; i++) {
            campos[i] = (EditText) findViewById(ids[i]);
        }
        // Fixed positions in ids: 0 is ET_NOMBRE and 11 to 13 are the billing name and surnames.
        editNombre = campos[0];
        editNomFac = campos[11];
        editApellido1Fac = campos[12];
        editApellido2Fac = campos[13];
        layoutFicha = (LinearLayout) findViewById(R.id.LY_FICHA);
        layoutDatosFacturacion = (LinearLayout) findViewById(R.id.LY_DATOS_FACTURACION);
        layoutDeudas = (LinearLayout) findViewById(R.id.LY_DEUDAS);
        layoutFacturas = (LinearLayout) findViewById(R.id.LY_FACTURAS);
        layoutPie = (LinearLayout) findViewById(R.id.LY_PIE);
        chkCobradas = (CheckBox) findViewById(R.id.CHK_COBRADAS);
        chkFacturadas = (CheckBox) findViewById(R.id.CHK_FACTURADAS);
        btCobrar = (Button) findViewById(R.id.BT_COBRAR);
        btCrearFraCompleta = (Button) findViewById(R.id.BT_CREAR_FRA_COMPLETA);
        listCuentas = (ListView) findViewById(R.id.LV_DEUDAS);
        listFacturasSimplificadas = (ListView) findViewById(R.id.LV_FACTURAS);
        // The card is loaded before the text watchers are added, so filling the fields fires none
        // of them.
        cargarCliente();

        editNomFac.addTextChangedListener(new FieldTextWatcher(this));
        editApellido1Fac.addTextChangedListener(new FieldTextWatcher(this));
        editApellido2Fac.addTextChangedListener(new FieldTextWatcher(this));
        findViewById(R.id.BT_DATOS_FACTURACION).setOnClickListener(new ClienteToggleListener(this));
        findViewById(R.id.BT_VOLVER_FICHA).setOnClickListener(new ClienteToggleListener2(this));

        listCuentas.setAdapter(new DebtAdapter(this, this));
        listCuentas.setOnItemClickListener(new ClienteItemClickListener2(this));
        chkCobradas.setOnCheckedChangeListener(new ClienteCheckChangeListener(this));
        btCobrar.setOnClickListener(new ClientClickListener(this));
        findViewById(R.id.BT_RECIBO).setOnClickListener(new ClienteClickListener2(this));
        findViewById(R.id.BT_ENTREGA).setOnClickListener(view -> entregaACuenta());
        findViewById(R.id.BT_VOLVER_DEUDAS).setOnClickListener(new ClienteHideViewsClickListener(this));
        findViewById(R.id.BT_DEUDAS).setOnClickListener(new ToggleVisibilityListener2(this));

        listFacturasSimplificadas.setAdapter(new ClientesAdapter2(this, this));
        listFacturasSimplificadas.setOnItemClickListener(new ClienteItemClickListener(this));
        chkFacturadas.setOnCheckedChangeListener(new ClienteCheckChangeListener2(this));
        ((CheckBox) findViewById(R.id.CHK_TODAS)).setOnCheckedChangeListener(new ClienteCheckedListener(this));
        btCrearFraCompleta.setOnClickListener(new ClienteActionClickListener3(this));
        findViewById(R.id.BT_FACTURAS_COMPLETAS).setOnClickListener(new ClienteClickListener3(this));
        findViewById(R.id.BT_VOLVER_FACTURAS).setOnClickListener(new ClienteHideViewsClickListener(this));
        findViewById(R.id.BT_FACTURAS).setOnClickListener(new ToggleViewClickListener(this));

        findViewById(R.id.button_guardar).setOnClickListener(new SaveClientClickListener(this));
        findViewById(R.id.button_aceptar).setOnClickListener(new ClienteClickListener(this));
        findViewById(R.id.Button_borrar).setOnClickListener(new ClienteDeleteListener(this));
        findViewById(R.id.BT_TICKETS).setOnClickListener(new ClienteActionClickListener2(this));
        findViewById(R.id.BT_QR).setOnClickListener(new ClienteActionClickListener(this));
        findViewById(R.id.button_cerrar).setOnClickListener(new ClienteCloseClickListener(this));

        // The three extra panels start hidden; nothing in onCreate reloads the debt or ticket
        // arrays.
        layoutDatosFacturacion.setVisibility(View.GONE);
        layoutDeudas.setVisibility(View.GONE);
        layoutFacturas.setVisibility(View.GONE);
        // A restriction text containing NOMODIFICARCLIENTES hides save, accept and delete; the
        // fields stay editable.
        if (AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOMODIFICARCLIENTES")) {
            findViewById(R.id.button_guardar).setVisibility(View.GONE);
            findViewById(R.id.button_aceptar).setVisibility(View.GONE);
            findViewById(R.id.Button_borrar).setVisibility(View.GONE);
        }
        // Styles the root of the inflated layout, after every listener is attached.
        AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true, Database.colorMidGray, Database.colorTextGray);
    }
}
