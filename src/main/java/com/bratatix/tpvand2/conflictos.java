/*
 * Lists the accounts stored in q1011997 and, in a second list, the lines of one account from
 * q2011997, and can delete one account or all of them. onCreate wires header labels and buttons to
 * their listeners, then calls cargarCuentas. cargarCuentas fills the static cuentaRows and calls
 * cargarLineas for its first row to fill lineas. Both loaders count the rows, rewind, fill a
 * fixed-width array and notify their list adapter. borrarCuenta and borrarTodo delete rows and
 * reload through cargarCuentas.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ui2.Logger2;
import app.ui2.DisplayUtils;
import app.ui2.SqlUtils;

import com.bratatix.winex_pda3.R;

import java.lang.reflect.Array;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.dialogs2.MenuItemListener;
import app.dialogs2.OptionsMenuDialog;

public class conflictos extends Activity {
    private TextView nomClienteText;
    private TextView puestoText;
    private TextView operarioText;
    private ListView lineasList;
    /**
     * Static, so all instances share one array. Each cargarCuentas replaces it with a rows-by-23
     * array once the counting pass succeeds; a null query result leaves the old array.
     */
    static String[][] cuentaRows;
    /**
     * Holds the message of the last failure in cargarLineas.
     */
    private String lastError = "";
    private String lastMessage = "";
    ListView cuentasList;
    /**
     * Starts with zero rows of width 10, so it is not null before the first cargarLineas.
     */
    String[][] lineas = new String[0][10];
    /**
     * Rows filled by the last cargarLineas, equal to lineas.length when the load finishes.
     */
    int numLineas = 0;
    /**
     * Id of the account that borrarCuenta deletes; nothing in this class assigns it.
     */
    String idCuenta = "";
    private Button imprimirButton;
    private TextView horaText;
    private TextView numeroText;
    private TextView salaText;
    private TextView mesaText;
    private TextView importeText;
    private TextView cobroText;
    /**
     * Static and replaced with a new Database on every onCreate.
     */
    static Database dbSchema;
    /**
     * Counts the rows read by the current cargarCuentas; reset to 0 at its start.
     */
    int numCuentas = 0;
    /**
     * Pattern 0.00 prints two decimals, so 3.5 becomes 3.50.
     */
    private DecimalFormat sigdecimales = new DecimalFormat("0.00");
    /**
     * Pattern 0.000, which onCreate changes to 0 to 3 decimals, so 2.0 prints 2 and 1.25 prints
     * 1.25.
     */
    private DecimalFormat sigdecimales3 = new DecimalFormat("0.000");
    /**
     * Rebuilds cuentaRows from q1011997 joined with mesas and cl011997, ordered by columnaOrden,
     * and loads the first row's lines. The result set is read twice, once to count and once to
     * fill, so beforeFirst needs a scrollable result set.
     */
    final void cargarCuentas() {
        this.numCuentas = 0;
        Double sumaimporte = 0.0d;
        // kk is the hour of day from 1 to 24, used to parse FECHA_FIN.
        SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        try {
            // columnaOrden is appended unchanged, so it must hold a valid ORDER BY expression.
            ResultSet cuentas = Database.query("SELECT op.nombre nombre_operario, ms.nombre nombre_mesa, ms.numero numero_mesa, p1.id, coalesce(p1.SERIE,'') SERIE, coalesce(p1.NUMERO,'') NUMERO, p1.N_PARTE, p1.FECHA_FAC, p1.FECHA_FIN, p1.PROVEEDOR, p1.ID_SECCION, p1.ID_SINTOMA, p1.ID_DEFECTO, p1.OBSERVACI2, p1.KILOMETROS, p1.TOTAL,  p1.IMPORTE, p1.IDCOBRO, p1.ID_PUESTO, p1.PUNTOVENTA, p1.IDCOBRO, p1.OBSERVACI3, p1.PDACONFLICTO, p1.TIPO from q1011997 p1 left join mesas ms on ms.id=p1.id_sintoma left join cl011997 op on op.id=p1.id_defecto where 1=1 order by " + this.columnaOrden);
            if (cuentas != null) {
                // Count the rows first to size the array
                int totalCuentas = 0;
                while (cuentas.next()) {
                    totalCuentas++;
                }
                // Each row has 23 columns. Column 8 holds a constant, column 10 is always empty
                // and column 21 is never filled.
                cuentaRows = (String[][]) Array.newInstance(String.class, totalCuentas, 23);
                cuentas.beforeFirst();
                int fila = 0;
                while (cuentas.next()) {
                    // One extra query per account reads the zone's name and rate; a null
                    // ID_SECCION is looked up as an empty id.
                    ResultSet zonas = Database.query("SELECT nombre, TARIFA from zonas where ID=" + SqlUtils.quoteString(cuentas.getString("ID_SECCION") != null ? cuentas.getString("ID_SECCION") : ""));
                    boolean zonasExist = zonas.next();
                    this.numCuentas++;
                    cuentaRows[fila][0] = cuentas.getString("N_PARTE");
                    cuentaRows[fila][1] = cuentas.getString("id");
                    cuentaRows[fila][2] = cuentas.getString("ID_SECCION");
                    cuentaRows[fila][3] = cuentas.getString("ID_SINTOMA");
                    cuentaRows[fila][4] = cuentas.getString("OBSERVACI2");
                    String[] datos = cuentaRows[fila];
                    if (datos[4] == null) {
                        datos[4] = "";
                    }
                    // With no matching zone, the rate defaults to "0" and the name to empty.
                    if (zonasExist) {
                        cuentaRows[fila][5] = zonas.getString("TARIFA");
                        cuentaRows[fila][6] = zonas.getString("NOMBRE");
                    } else {
                        cuentaRows[fila][5] = "0";
                        cuentaRows[fila][6] = "";
                    }
                    if (cuentas.getString("nombre_mesa") != null) {
                        cuentaRows[fila][7] = cuentas.getString("nombre_mesa");
                    } else {
                        cuentaRows[fila][7] = "";
                    }
                    String[] datosMesa = cuentaRows[fila];
                    // Every row gets the constant "q1" in column 8.
                    datosMesa[8] = "q1";
                    datosMesa[9] = this.sigdecimales.format(cuentas.getDouble("TOTAL"));
                    // A malformed FECHA_FIN throws here (a null one shows no date). That ends the loop, and later
                    // rows stay null.
                    Date fFin = cuentas.getString("FECHA_FIN") == null ? null : formatoFecha.parse(cuentas.getString("FECHA_FIN"));
                    cuentaRows[fila][11] = fFin == null ? "" : pendientes.displayDateFormat.format(fFin);
                    cuentaRows[fila][12] = cuentas.getString("SERIE") + "/" + cuentas.getString("NUMERO");
                    // Nothing assigns column 10 before this point, so it always ends up empty.
                    if (cuentaRows[fila][10] == null) {
                        cuentaRows[fila][10] = "";
                    }
                    sumaimporte = Double.valueOf(sumaimporte.doubleValue() + cuentas.getDouble("TOTAL"));
                    cuentaRows[fila][13] = AppUtils.nullToEmpty(cuentas.getString("ID_DEFECTO"));
                    cuentaRows[fila][14] = cuentas.getString("nombre_operario");
                    cuentaRows[fila][15] = cuentas.getString("PROVEEDOR");
                    cuentaRows[fila][16] = cuentas.getString("ID_PUESTO");
                    cuentaRows[fila][17] = cuentas.getString("PUNTOVENTA");
                    cuentaRows[fila][18] = cuentas.getString("IDCOBRO");
                    cuentaRows[fila][19] = AppUtils.nullToEmpty(cuentas.getString("OBSERVACI3"));
                    cuentaRows[fila][20] = AppUtils.zeroIfEmpty(cuentas.getString("KILOMETROS"));
                    cuentaRows[fila][22] = AppUtils.zeroIfEmpty(cuentas.getString("TIPO"));
                    fila++;
                    // fila has already been incremented, so 1 means the first row was just stored,
                    // and only its lines are loaded. With no rows, lineas keeps its previous
                    // contents.
                    if (fila == 1) {
                        cargarLineas(cuentas.getString("id"));
                    }
                    zonas.close();
                }
                cuentas.close();
            }
        } catch (Exception e) {
            // Any exception stops loading with only a log entry. cuentaRows keeps the rows filled
            // so far, numCuentas keeps their count, and the adapter is still notified below.
            Logger2.error("q1XSW22_my " + e.toString());
        }
        ((BaseAdapter) this.cuentasList.getAdapter()).notifyDataSetChanged();
    }
    /**
     * Default sort column for cargarCuentas.
     */
    String columnaOrden = "fecha_fin";
    /**
     * Deletes account idCuenta and its lines, then reloads; when cuentaSeleccionada is "0" it only
     * shows a warning. The check reads cuentaSeleccionada but the deletes use idCuenta, so the two
     * must describe the same selection.
     */
    final void borrarCuenta() {
        if (!this.cuentaSeleccionada.equals("0")) {
            // The header row is matched on id and its lines on q1_id, both with the same value.
            Database.executeUpdate("delete from q1011997 where id=" + SqlUtils.quoteString(this.idCuenta));
            Database.executeUpdate("delete from q2011997 where q1_id=" + SqlUtils.quoteString(this.idCuenta));
            cargarCuentas();
            return;
        }
        AppUtils.showMessage("AVISO", "DEBE SELECCIONAR UNA CUENTA");
    }
    /**
     * Truncates both account tables without checking for a selection, then reloads, so both lists
     * come back empty.
     */
    private void borrarTodo() {
        Database.executeUpdate("truncate table q1011997");
        Database.executeUpdate("truncate table q2011997");
        cargarCuentas();
    }
    /**
     * The string "0" means no account is selected.
     */
    String cuentaSeleccionada = "0";
    int posicion = 0;
    /**
     * Loads the lines of account q1Id into lineas, ordered by NUM, and refreshes the lines list. It
     * uses the same count, rewind and fill passes as cargarCuentas.
     */
    final void cargarLineas(String q1Id) {
        try {
            ResultSet lineasSet = Database.query("SELECT q2.NUM, q2.DESCRIP, q2.CANTIDAD, q2.PRE_VENT, q2.IMPORTE, q2.REPAR, q2.PUESTO, q2.VALORINVITADO, cl.NOMBRE OPERARIO from q2011997 q2 left join cl011997 cl on (cl.ID=q2.OPERARIO) WHERE q1_id=" + SqlUtils.quoteString(q1Id) + " ORDER BY NUM");
            if (lineasSet != null) {
                Integer totalLineas = 0;
                while (lineasSet.next()) {
                    totalLineas = totalLineas + 1;
                }
                // Ten columns per line; column 9 is never filled.
                this.lineas = (String[][]) Array.newInstance(String.class, totalLineas, 10);
                int total = 0;
                lineasSet.beforeFirst();
                while (lineasSet.next()) {
                    this.lineas[total][0] = lineasSet.getString("NUM");
                    this.lineas[total][1] = lineasSet.getString("DESCRIP");
                    this.lineas[total][2] = this.sigdecimales3.format(lineasSet.getDouble("CANTIDAD"));
                    this.lineas[total][3] = this.sigdecimales.format(lineasSet.getDouble("PRE_VENT"));
                    this.lineas[total][4] = this.sigdecimales.format(lineasSet.getDouble("IMPORTE"));
                    this.lineas[total][5] = lineasSet.getString("REPAR");
                    this.lineas[total][6] = this.sigdecimales.format(lineasSet.getDouble("VALORINVITADO"));
                    this.lineas[total][7] = lineasSet.getString("OPERARIO");
                    this.lineas[total][8] = lineasSet.getString("PUESTO");
                    total++;
                }
                this.numLineas = total;
                ((BaseAdapter) this.lineasList.getAdapter()).notifyDataSetChanged();
                lineasSet.close();
            }
        } catch (Exception e) {
            // The error text is kept in lastError and logged, and lineas may be left partly
            // filled.
            Logger2.error(this.lastError = "Cargarmesas " + e.toString());
        }
    }
    @Override
    public void onCreate(Bundle bundle) {
        int margin;
        super.onCreate(bundle);
        // FEATURE_NO_TITLE has to be requested before setContentView, otherwise the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppUtils.initActivity(this);
        setContentView(R.layout.fconflictos);
        // dbSchema is static, so this replaces any instance made earlier.
        dbSchema = new Database(this);
        this.cuentasList = (ListView) findViewById(R.id.list_cuentas);
        // The adapters are set before cargarCuentas runs, because the loaders cast them to
        // BaseAdapter to notify them.
        this.cuentasList.setAdapter(new ConflictoAdapter(this, this));
        this.cuentasList.setOnItemLongClickListener(new ConflictosLongClickListener(this));
        this.cuentasList.setOnItemClickListener(new ConflictosItemClickListener(this));
        // Buttons are 6/5 of buttonWidth wide and 4/5 of headerHeight high, using integer
        // division: buttonWidth 100 and headerHeight 50 give 120 by 40.
        LinearLayout.LayoutParams sale = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth) + (((int) Math.round(ScreenMetrics.buttonWidth)) / 5), ((int) Math.round(ScreenMetrics.headerHeight)) - (((int) Math.round(ScreenMetrics.headerHeight)) / 5));
        // Every margin is half of buttonMargin, rounded down, so 9 gives 4.
        sale.setMargins(margin = pendientes.buttonMargin / 2, margin, margin, margin);
        this.horaText = (TextView) findViewById(R.id.HORA);
        this.numeroText = (TextView) findViewById(R.id.NUMERO);
        this.salaText = (TextView) findViewById(R.id.SALA);
        this.mesaText = (TextView) findViewById(R.id.MESA);
        this.importeText = (TextView) findViewById(R.id.IMPORTE);
        this.cobroText = (TextView) findViewById(R.id.COBRO);
        this.nomClienteText = (TextView) findViewById(R.id.NOMCLIENTE);
        this.puestoText = (TextView) findViewById(R.id.PUESTO);
        this.operarioText = (TextView) findViewById(R.id.OPERARIO);
        // Each header label gets its own listener, so tapping a column title runs that listener's
        // action.
        this.horaText.setOnClickListener(new ConflictosEndDateListener(this));
        this.numeroText.setOnClickListener(new ConflictosOrderListener(this));
        this.salaText.setOnClickListener(new ConflictosResolveClickListener(this));
        this.mesaText.setOnClickListener(new ConflictosClickListener(this));
        this.importeText.setOnClickListener(new ConflictsOkListener(this));
        this.cobroText.setOnClickListener(new ConflictsFieldsClickListener(this));
        this.nomClienteText.setOnClickListener(new ConflictosProveedorListener(this));
        this.puestoText.setOnClickListener(new ConflictFilterClickListener(this));
        this.operarioText.setOnClickListener(new ConflictosOrderClickListener(this));
        Button mas = (Button) findViewById(R.id.Button02);
        // One LayoutParams instance sizes all four buttons.
        mas.setLayoutParams(sale);
        mas.setOnClickListener(new ConflictsAcceptListener(this));
        Button menorMas = (Button) findViewById(R.id.BT_MAS);
        menorMas.setLayoutParams(sale);
        menorMas.setOnClickListener(new ConflictosClickListener2(this));
        Button btImprimir = (Button) findViewById(R.id.button_Imprimir);
        this.imprimirButton = btImprimir;
        btImprimir.setLayoutParams(sale);
        this.imprimirButton.setOnClickListener(new DuplicateAccountClickListener(this));
        Button btAnular = (Button) findViewById(R.id.Button_anular);
        btAnular.setLayoutParams(sale);
        btAnular.setOnClickListener(new AccountConfirmListener(this));
        ListView listaLineas = (ListView) findViewById(R.id.list_lineas);
        this.lineasList = listaLineas;
        listaLineas.setAdapter(new TicketLinesAdapter2(this, this));
        // styleTree is applied to the root of the inflated layout, which is the first child of the
        // content frame.
        AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true);
        // LinearLayout102b is colored only on large screens.
        if (DisplayUtils.isLargeScreen()) {
            ((LinearLayout) findViewById(R.id.LinearLayout102b)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
        }
        ((LinearLayout) findViewById(R.id.LinearLayout02)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
        ((LinearLayout) findViewById(R.id.LY_ENCABEZADO)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
        ((LinearLayout) findViewById(R.id.LY_ENCABEZADO2)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
        ((LinearLayout) findViewById(R.id.LinearLay_lineas)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
        ((TextView) findViewById(R.id.TextView012)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
        this.cuentasList.setBackgroundColor(AppParamDefinitions.listColor.getInt());
        this.lineasList.setBackgroundColor(AppParamDefinitions.listColor.getInt());
        // These must run before cargarCuentas, because that first load calls cargarLineas, which
        // formats quantities with sigdecimales3.
        this.sigdecimales3.setMaximumFractionDigits(3);
        this.sigdecimales3.setMinimumFractionDigits(0);
        cargarCuentas();
    }
    /**
     * Only item id 1 calls borrarTodo; every item returns true to mark the click handled.
     */
    public boolean onBorrarMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() != 1) {
            return true;
        }
        borrarTodo();
        return true;
    }
    public void mostrarMenuBorrar() {
        // The menu has one option with id 1, which onBorrarMenuItemClick maps to borrarTodo.
        OptionsMenuDialog opt = new OptionsMenuDialog(this, (MenuItemListener) this::onBorrarMenuItemClick);
        opt.addOption(1, 1, 1, "BORRAR TODOS").setIcon(R.drawable.est_boton_circulo_rojo);
        opt.show();
    }
    /**
     * Returns true, consuming the long click without any action.
     */
    final boolean onCuentaLongClick(View view, int position, long id) {
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // No request code is handled here; every result goes only to the base class.
        super.onActivityResult(requestCode, resultCode, intent);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // KEYCODE_BACK is swallowed, so the back key never closes this screen;
        // other keys get default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        return true;
    }
    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        // Nothing beyond the base class state is restored, and onCreate reloads both lists from
        // the database.
        super.onRestoreInstanceState(bundle);
    }
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // No list or selection state is saved here.
        super.onSaveInstanceState(bundle);
    }
}
