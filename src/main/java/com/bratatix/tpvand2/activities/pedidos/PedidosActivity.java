/*
 * Screen for building and managing stock orders of one OrderType, where a family grid, an article
 * grid, a list of open orders and the current order's lines all read their data from a single
 * OrderController. User actions arrive through small listener and Runnable classes that call back
 * into this activity. The activity checks whether the order may be edited and then asks the
 * controller to change it. The controller reports changes through RefreshListener, and
 * refreshViews then redraws every adapter and header field from the controller's current order.
 * The refreshing and saving flags keep header text edits and redraws from feeding back into each
 * other.
 */
package com.bratatix.tpvand2.activities.pedidos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.dialogs.OperationMode;
import app.migration.StockReset;
import app.migration.ViewStyler;
import app.model.Client;
import app.model.Order;
import app.model.OrderLine2;
import app.model.OrderType;
import app.model.Product;
import app.model.Theme;
import app.model.Warehouse;
import app.order.NoDestinationWarehouseException;
import app.order.NoSourceWarehouseException;
import app.order.OrderController;
import app.trazas.ObjectUtil;
import app.ui2.DisplayUtils;
import app.ui2.Logger2;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.NameInputDialog;
import com.bratatix.tpvand2.ScreenMetrics;
import com.bratatix.tpvand2.activities.ListAlmacenActivity;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.tpvand2.proveedores;
import com.bratatix.winex_pda3.R;

import util.IntParser;

import ui.adapter.ItemButtonAdapter;
import ui.adapter.InvoiceButtonAdapter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import payment.UnitOfMeasureFragment;

public class PedidosActivity extends FragmentActivity {
    GridView gridFamilias;
    GridView gridArticulos;
    ListView listCuentas;
    ListView listCuenta;
    TextView txtNomCliente;
    TextView txtTotal;
    TextView txtNombreCuenta;
    EditText etNumFactura;
    EditText etFecha;
    LinearLayout llPendientes;
    LinearLayout llCabecera;
    LinearLayout llFamArtBottom;
    Button btnTicket;
    LinearLayout lyBuscarArticulos;
    EditText etBuscarArticulos;
    TextView txtDestino;
    TextView txtOrigen;
    Button btnAlmacen;
    Button btnAlmacenOrigen;
    Button btnComensales;
    TextView txtStockCantidad;
    TextView txtStockArticulo;
    LinearLayout layoutStock;

    /**
     * Created in onCreate before initViews; listener classes in this package, such as
     * QuantityChangeListener and ProveedorSelectListener, reach the order state through this
     * field.
     */
    OrderController controller;
    /**
     * True for the duration of refreshViews, so that saveCabecera returns at once while the header
     * fields are being filled from the controller.
     */
    boolean refreshing = false;
    /**
     * True while saveCabecera writes the header to the controller; refreshViews returns
     * immediately meanwhile, so a refresh triggered by setReference cannot rewrite the fields
     * being typed.
     */
    boolean saving = false;
    /**
     * When true, tapping an article shows its stock level instead of opening the quantity editor.
     */
    boolean stockMode = false;
    /**
     * Lines checked in the lines list: setItemChecked fills it, deleteSelectedLines consumes it
     * and refreshViews(true) empties it. PedidoLinesAdapter is given this same instance.
     */
    private Set<OrderLine2> selectedItems = new HashSet<>();
    /**
     * True while the search bar is shown; refreshSearch re-filters articles only in this state.
     */
    private boolean buscando = false;

    /**
     * Adds the unit and quantity fragment tagged by its class name and without a container view;
     * the chosen quantity comes back through QuantityChangeListener, which adds a line.
     */
    private void showLineEditor(Product product) {
        UnitOfMeasureFragment fragment;
        fragment = UnitOfMeasureFragment.newInstance(product, new QuantityChangeListener(this));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(fragment, UnitOfMeasureFragment.class
                .getName());
        transaction.commit();
    }

    /**
     * Article taps branch on stockMode: a stock lookup in stock mode, line entry otherwise.
     */
    final void onLineTapped(Product product) {
        if (stockMode) showStock(product);
        else handleLineClick(product);
    }

    /**
     * Choosing a family first closes the search bar, which also clears the text filter through
     * filterArticles(null), and then sets the family on the controller.
     */
    final void onLineSaved(Theme family) {
        try {
            setBuscarVisible(false);
            this.controller.setFamily(family);
        } catch (SQLException e) {
            showError("PA-OFC-1", e);
        }
    }

    /**
     * Set semantics make repeated check events harmless: adding a line already present or removing
     * an absent one changes nothing.
     */
    final void setItemChecked(OrderLine2 item, boolean checked) {
        if (checked) this.selectedItems.add(item);
        else this.selectedItems.remove(item);
    }

    /**
     * Leaves the full-screen pending list before switching; the order loads now, or once the save
     * prompt is answered.
     */
    final void selectCuenta(Order cuenta) {
        setPendientesLayout(false);
        confirmUnsavedThen(new ApplyChangeRunnable(this, cuenta));
    }

    /**
     * Showing the bar filters by whatever text is already in the box, while hiding it passes null
     * to drop the filter; each branch reports its own error code.
     */
    private void setBuscarVisible(boolean visible) {
        buscando = visible;
        if (visible) {
            lyBuscarArticulos.setVisibility(View.VISIBLE);
            try {
                this.controller.filterArticles(etBuscarArticulos.getText().toString());
            } catch (SQLException e) {
                showError("PA-SBAO-1", e);
            }
        } else {
            lyBuscarArticulos.setVisibility(View.GONE);
            try {
                this.controller.filterArticles(null);
            } catch (SQLException e) {
                showError("PA-SBAO-2", e);
            }
        }
    }

    /**
     * On large screens the pending list is resized, either to full size or to weight 1 beside the
     * family and article area. On small screens its visibility is swapped with the header instead.
     */
    private void setPendientesLayout(boolean fullScreen) {
        if (DisplayUtils.isLargeScreen()) {
            if (fullScreen) {
                llPendientes.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                llFamArtBottom.setVisibility(View.GONE);
            } else {
                llPendientes.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                llFamArtBottom.setVisibility(View.VISIBLE);
            }
        } else {
            if (fullScreen) {
                llPendientes.setVisibility(View.VISIBLE);
                llCabecera.setVisibility(View.GONE);
            } else {
                llPendientes.setVisibility(View.GONE);
                llCabecera.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The order type travels as its enum name under the "mode" extra; onCreate rejects intents
     * without it and rebuilds the enum with valueOf.
     */
    public static void start(Context context, OrderType orderType) {
        Intent i = new Intent(context, PedidosActivity.class);
        i.putExtra("mode", orderType.name());
        context.startActivity(i);
    }

    private void showStock(Product product) {
        try {
            // Looks up stock for the current point of sale and the controller's destination
            // warehouse.
            double cant = StockReset.getStock(pendientes.getPuntoVenta(), controller.getDestWarehouse().getId(), product.getId(), -1, -1);
            layoutStock.setVisibility(View.VISIBLE);
            txtStockArticulo.setText(product.getDescription());
            // Caps the quantity label at twice the rounded button width; for example, a button
            // width of 120.4 rounds to 120, giving a cap of 240 pixels.
            txtStockCantidad.setMaxWidth((int) Math.round(ScreenMetrics.buttonWidth) * 2);
            // Two decimals in the device locale, so a stock of 3.5 shows as 3.50 or 3,50.
            txtStockCantidad.setText(String.format(Locale.getDefault(), "%.2f", cant));
        } catch (SQLException e) {
            showError("PA-SAS-1", e);
        }
    }

    private void showModificationWarning() {
        // PEDIDO_A_SERVIR mode gets its own message; every other type is told the order was
        // already sent or finished.
        if (controller.getOrderType() == OrderType.PEDIDO_A_SERVIR) {
            AppUtils.showMessage("AVISO", "No se pueden modificar pedidos en modo Pedidos A Servir");
        } else
            AppUtils.showMessage("AVISO", "No se puede modificar el pedido debido a que ya ha sido enviado o finalizado");
    }

    /**
     * Rebuilds all four adapters and the header from the controller's current order; with
     * updateSelection true, the checked-line set is emptied first.
     */
    final void refreshViews(boolean updateSelection) {
        if (saving)
            return;
        try {
            // Raised so that saveCabecera ignores text events caused by the setText calls below;
            // the finally block clears it even if a getter throws.
            refreshing = true;
            if (updateSelection)
                selectedItems.clear();
            ((BaseAdapter) gridFamilias.getAdapter()).notifyDataSetChanged();
            ((BaseAdapter) gridArticulos.getAdapter()).notifyDataSetChanged();
            ((BaseAdapter) listCuentas.getAdapter()).notifyDataSetChanged();
            ((BaseAdapter) listCuenta.getAdapter()).notifyDataSetChanged();
            txtNomCliente.setText(controller.getOrder().getSupplier());
            txtTotal.setText(String.format(Locale.getDefault(), "%.2f", controller.getOrder().getTotalAmount()));
            String nota = ObjectUtil.firstNonNull(controller.getOrder().getNote(), "");
            // A leading asterisk marks unsaved changes: a note "Main" shows as "*Main", and a null
            // note shows as "*".
            if (controller.isModified()) nota = "*" + nota;
            txtNombreCuenta.setText(nota);
            etNumFactura.setText(controller.getOrder().getSeries());
            etFecha.setText(ObjectUtil.firstNonNullString(controller.getOrder().getOrderNumber(), ""));
            txtDestino.setText(controller.getDestWarehouse().getName());
            // Without a source warehouse, the origin label keeps its previous text.
            if (controller.getSourceWarehouse() != null)
                txtOrigen.setText(controller.getSourceWarehouse().getName());

            // Orders that cannot be edited get input type 0, so the number and date fields take no
            // keyboard input.
            boolean enableSave = controller.isEditable();
            etNumFactura.setInputType(enableSave ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS : 0);
            etFecha.setInputType(enableSave ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS : 0);

            // Button state is set by the order's link flag. With "F" the button is enabled as
            // ENVIAR except in PEDIDO_A_SERVIR mode, where it is disabled and shows "-". With "P"
            // it is enabled as FINALIZAR only in that mode and shows ENVIADO otherwise. Any other
            // value disables it as FINALIZADO.
            if (controller.getOrder().getLinkedTo().equals("F")) {
                btnTicket.setEnabled(controller.getOrderType() == OrderType.PEDIDO_A_SERVIR ? false : true);
                btnTicket.setText(btnTicket.isEnabled() ? "ENVIAR" : "-");
            } else if (controller.getOrder().getLinkedTo().equals("P")) {
                btnTicket.setEnabled(controller.getOrderType() == OrderType.PEDIDO_A_SERVIR ? true : false);
                btnTicket.setText(btnTicket.isEnabled() ? "FINALIZAR" : "ENVIADO");
            } else {
                btnTicket.setEnabled(false);
                btnTicket.setText("FINALIZADO");
            }

        } finally {
            refreshing = false;
        }
    }

    private void handleLineClick(Product product) {
        // A non-editable order shows the warning instead of opening the editor.
        if (!controller.isEditable()) {
            showModificationWarning();
            return;
        }
        showLineEditor(product);
    }

    /**
     * With unsaved changes the user is asked first, and both answers end by running callback, the
     * yes branch only after saving. Without changes, callback runs at once.
     */
    private void confirmUnsavedThen(Runnable callback) {
        if (controller.isModified()) {
            AppUtils.showConfirm(this, "Ha modificado un pedido, ¿desea guardar los cambios?", true,
                    new ConfirmSaveRunnable(this, callback), new DiscardChangesRunnable(this, callback));
        } else
            callback.run();
    }

    /**
     * Shows and logs the error code together with the exception text, then finishes the activity,
     * so every caller's failure path closes this screen.
     */
    final void showError(String ERROR, Exception e) {
        AppUtils.showMessage("ERROR", "ERROR (" + ERROR + "): " + e.toString());
        AppUtils.logError(ERROR, e);
        finish();
    }

    private void initViews(OrderType orderType) {
        // Window features must be requested before setContentView, so the no-title and fullscreen
        // setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pedidos);
        gridFamilias = (GridView) findViewById(R.id.LinearLay_fam);
        gridArticulos = (GridView) findViewById(R.id.LinearLay_art);
        listCuentas = (ListView) findViewById(R.id.list_cuentas);
        listCuenta = (ListView) findViewById(R.id.list_cuenta);
        txtNomCliente = (TextView) findViewById(R.id.TV_NOM_CLIENTE);
        txtTotal = (TextView) findViewById(R.id.TV_TOTAL);
        txtNombreCuenta = (TextView) findViewById(R.id.TV_NOMBRECUENTA);
        etNumFactura = (EditText) findViewById(R.id.ET_N_FACTURA);
        etFecha = (EditText) findViewById(R.id.ET_FECHA_FAC);
        llPendientes = (LinearLayout) findViewById(R.id.LL_PENDIENTES);
        llCabecera = (LinearLayout) findViewById(R.id.LinearLayout222);
        llFamArtBottom = (LinearLayout) findViewById(R.id.Linearfamartbot);
        btnTicket = (Button) findViewById(R.id.Button_ticket);
        lyBuscarArticulos = (LinearLayout) findViewById(R.id.LY_BUSCAR_ARTICULOS);
        etBuscarArticulos = (EditText) findViewById(R.id.et_buscar_articulos);
        txtDestino = (TextView) findViewById(R.id.TextView02);
        txtOrigen = (TextView) findViewById(R.id.TextView02o);
        btnAlmacen = (Button) findViewById(R.id.BT_ALMACEN);
        btnAlmacenOrigen = (Button) findViewById(R.id.BT_ALMACEN_ORIGEN);
        btnComensales = (Button) findViewById(R.id.Button_comensales);
        txtStockCantidad = (TextView) findViewById(R.id.stockCantidadText);
        txtStockArticulo = (TextView) findViewById(R.id.stockArticuloText);
        layoutStock = (LinearLayout) findViewById(R.id.stockLabelLayout);

        // Listeners de botones
        findViewById(R.id.Button_borrar).setOnClickListener(v -> onBorrarClick(v));
        findViewById(R.id.Button_borrar_cuenta).setOnClickListener(v -> onBorrarCuentaClick(v));
        findViewById(R.id.BT_PENDIENTE).setOnClickListener(v -> onPendienteClick(v));
        findViewById(R.id.Button02).setOnClickListener(v -> onExitClick(v));
        findViewById(R.id.BT_recuperar).setOnClickListener(v -> onRecuperarClick(v));
        findViewById(R.id.BT_CLIENTES).setOnClickListener(v -> onClientesClick(v));
        findViewById(R.id.BT_OCULTARPENDIENTES).setOnClickListener(v -> onOcultarPendientesClick(v));
        btnTicket.setOnClickListener(v -> onTicketClick(v));
        findViewById(R.id.Button_concepto).setOnClickListener(v -> onConceptoClick(v));
        btnAlmacen.setOnClickListener(v -> onAlmacenClick(v));
        btnAlmacenOrigen.setOnClickListener(v -> onAlmacenOrigenClick(v));
        findViewById(R.id.BT_BUSCAR).setOnClickListener(v -> onBuscarClick(v));

        // Listeners de texto
        CabeceraTextWatcher watcher = new CabeceraTextWatcher(this);
        etNumFactura.addTextChangedListener(watcher);
        etFecha.addTextChangedListener(watcher);
        etBuscarArticulos.addTextChangedListener(new BuscarTextWatcher(this));

        // Listas y grids
        gridFamilias.setAdapter(new InvoiceButtonAdapter(this, controller.getFamilies(),
                new LineSavedListener(this)));
        gridArticulos.setAdapter(new ItemButtonAdapter(this, controller.getArticles(),
                new ArticuloClickListener(this)));
        // The open-orders adapter also receives the warehouse list, and a pick goes through
        // CuentaSelectListener to selectCuenta.
        listCuentas.setAdapter(new OpenPedidosAdapter(this, controller.getOrders(), controller.getWarehouses(),
                new CuentaSelectListener(this)));
        // Passing selectedItems here means the checkboxes and deleteSelectedLines share one set.
        listCuenta.setAdapter(new PedidoLinesAdapter(this, controller.getLines(), selectedItems, controller.getSelectedLines(),
                new ItemCheckListener(this)));

        // Orders to a supplier have no source warehouse, so its label and picker are hidden.
        if (orderType == OrderType.PEDIDO_A_PROVEEDOR) {
            txtOrigen.setVisibility(View.GONE);
            btnAlmacenOrigen.setVisibility(View.GONE);
        }

        gridFamilias.setColumnWidth(ViewStyler.scaledWidth());
        gridArticulos.setColumnWidth(ViewStyler.scaledWidth());
    }

    /**
     * Request code 1001 makes onActivityResult pass the picked warehouse to
     * setDestinationWarehouse.
     */
    void openSelectAlmacen() {
        if (!controller.isEditable()) {
            showModificationWarning();
            return;
        }
        Intent intent2 = new Intent(this, ListAlmacenActivity.class);
        intent2.putExtra("modo", OperationMode.MODO_SELECCIONAR.name());
        startActivityForResult(intent2, 1001);
    }

    /**
     * Request code 1002 makes onActivityResult pass the picked warehouse to setSourceWarehouse.
     */
    void openSelectAlmacenOrigen() {
        if (!controller.isEditable()) {
            showModificationWarning();
            return;
        }
        Intent intent2 = new Intent(this, ListAlmacenActivity.class);
        intent2.putExtra("modo", OperationMode.MODO_SELECCIONAR.name());
        startActivityForResult(intent2, 1002);
    }

    void savePedidoAndSend() {
        // Does nothing for an order that has no saved id (0 or less) and no lines.
        if (controller.getOrder().getOrderId() <= 0 && controller.getLines().isEmpty())
            return;
        // stage records which controller call failed, so the error code ends in 1 for toggleStatus
        // and in 2 for save.
        int stage = 1;
        try {
            controller.toggleStatus();
            stage = 2;
            controller.save();
        } catch (SQLException e) {
            showError("PA-OAEPC-" + stage, e);
        }
    }

    /**
     * Re-filters the articles with the current search text, but only while the search bar is open.
     */
    void refreshSearch() {
        if (!buscando)
            return;
        try {
            controller.filterArticles(etBuscarArticulos.getText().toString());
        } catch (SQLException e) {
            showError("PA-OBAETC-1", e);
        }
    }

    /**
     * Edits the order note with NameInputDialog, prefilled with the current note; the entered text
     * comes back through ProveedorSelectListener to controller.setNotes.
     */
    void showComensalesDialog() {
        if (!controller.isEditable()) {
            showModificationWarning();
            return;
        }
        NameInputDialog dialog = new NameInputDialog(this, controller.getOrder().getNote(), 1,
                new ProveedorSelectListener(this));
        dialog.show();
    }

    void deleteSelectedLines() {
        if (!controller.isEditable()) {
            showModificationWarning();
            return;
        }
        // An empty selection is a no-op, and no controller call is made.
        if (selectedItems.isEmpty())
            return;
        // The controller receives its own copy, so clearing selectedItems and any later check
        // events leave that copy unchanged.
        Set<OrderLine2> temp = new HashSet<>(selectedItems);
        selectedItems.clear();
        controller.toggleLines(temp);
    }

    void confirmDeletePedido() {
        // Deletion is gated by canBeServed rather than isEditable; the confirm dialog passes null,
        // so there is no action on cancel.
        if (!controller.canBeServed()) {
            showModificationWarning();
            return;
        }
        AppUtils.showConfirm(this, "¿Esta seguro que desea borrar el pedido?", true,
                new DeletePedidoRunnable(this), null);
    }

    /**
     * Opens the search bar, selects all its text so that typing replaces it, focuses it and forces
     * the soft keyboard up; keyboard errors are ignored.
     */
    void focusSearch() {
        setBuscarVisible(true);
        etBuscarArticulos.setSelection(0, etBuscarArticulos.getText().length());
        etBuscarArticulos.requestFocus();

        try {
            final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                inputMethodManager.showSoftInput(etBuscarArticulos, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) { }
    }

    void openProveedores() {
        if (!controller.isEditable()) {
            showModificationWarning();
            return;
        }
        Intent intent = new Intent(this, proveedores.class);
        intent.putExtra("buscando", "S");
        startActivityForResult(intent, 1000);
    }

    void finalizePedido() {
        // Uses the same empty-order guard as savePedidoAndSend.
        if (controller.getOrder().getOrderId() <= 0 && controller.getLines().isEmpty())
            return;
        // Saves, then starts a new order; the stage number in the error code tells which of the
        // two steps failed.
        int stage = 1;
        try {
            controller.save();
            stage = 2;
            controller.createNewOrder();
        } catch (SQLException e) {
            showError("PA-OSC-" + stage, e);
        }
    }

    /**
     * Writes the invoice number and the parsed number field to the controller. It is skipped
     * during refreshViews, and on a non-editable order the fields are reset from the controller
     * instead.
     */
    void saveCabecera() {
        if (refreshing)
            return;
        if (controller.isEditable()) {
            // Keeps refreshViews out while setReference runs; the finally block clears the flag
            // even if the call throws.
            saving = true;
            try {
                controller.setReference(etNumFactura.getText().toString(), IntParser.parse(etFecha.getText().toString()));
            } finally {
                saving = false;
            }
        } else
            refreshViews(false);
    }

    /**
     * Shows the pending list full screen and reloads the open orders into it.
     */
    void reloadPendientes() {
        setPendientesLayout(true);
        try {
            controller.loadOrders();
        } catch (SQLException e) {
            showError("PA-OMPAC-1", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1000 is the supplier picker: the "result" string is parsed to an id, and
        // the client found for it is passed to setSeries.
        if (requestCode == 1000) {
            if (intent == null)
                return;
            controller.beginEdit();
            int selectedId = IntParser.parse(intent.getStringExtra("result"));
            Client proveedor = null;
            try {
                proveedor = Client.findById(selectedId);
            } catch (SQLException e) {
                showError("PA-OAR-1", e);
            }
            controller.setSeries(proveedor);
        } else if (requestCode == 1001) {
            if (intent == null)
                return;
            // A missing id defaults to 0, and any id of 0 or less leaves the destination warehouse
            // unchanged.
            int selectedId = intent.getIntExtra("id", 0);
            if (selectedId > 0) {
                try {
                    Warehouse tempAlmacen = Warehouse.getById(selectedId);
                    this.controller.setDestinationWarehouse(tempAlmacen);
                    Logger2.log("Seleccionado almacen: " + tempAlmacen.getName(), 0);
                } catch (SQLException e) {
                    showError("PA-OAR-2", e);
                }
            }
        } else if (requestCode == 1002) {
            if (intent == null)
                return;
            // Same rule for the source warehouse: an id of 0 or less changes nothing.
            int selectedId = intent.getIntExtra("id", 0);
            if (selectedId > 0) {
                try {
                    Warehouse tempAlmacen = Warehouse.getById(selectedId);
                    this.controller.setSourceWarehouse(tempAlmacen);
                    Logger2.log("Seleccionado almacen: " + tempAlmacen.getName(), 0);
                } catch (SQLException e) {
                    showError("PA-OAR-3", e);
                }
            }
        } else
            super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The order type extra is required, and start always adds it.
        if (!getIntent().hasExtra("mode"))
            throw new IllegalArgumentException();

        final OrderType orderType = OrderType.valueOf(getIntent().getStringExtra("mode"));
        final int warehouseId = pendientes.getPuntoVenta();
        // Validar que el punto de venta CENTRAL esté definido y exista
        boolean posOk = false;
        // A negative central id counts as unset; otherwise the id must exist in puntoventa. Query
        // errors are ignored and leave posOk false.
        if (com.bratatix.tpvand2.pendientes.idCentral >= 0) {
            try {
                ResultSet r = com.bratatix.tpvand2.Database.runQuery("select id from puntoventa where id = " + com.bratatix.tpvand2.pendientes.idCentral);
                if (r != null) {
                    if (r.first()) posOk = true;
                    r.close();
                }
            } catch (SQLException ignored) { }
        }
        // Without a valid central point of sale, the screen closes before any controller or view
        // is built.
        if (!posOk) {
            AppUtils.showMessage("AVISO", "Punto de venta CENTRAL no asignado. No puede realizar pedidos sin un CENTRAL.");
            finish();
            return;
        }
        final int centralId = com.bratatix.tpvand2.pendientes.idCentral;
        // showNumberInput is on only when Database.lastQuery equals "1".
        final boolean showNumberInput = com.bratatix.tpvand2.Database.lastQuery.equals("1");
        final String lastValue = com.bratatix.tpvand2.Database.defaultTaxCode;
        // The controller must exist before initViews, whose adapters take its lists; initialize
        // then runs and registers RefreshListener.
        this.controller = new OrderController();
        initViews(orderType);
        try {
            this.controller.initialize(orderType, warehouseId, centralId, showNumberInput, lastValue, new RefreshListener(this));
        } catch (NoDestinationWarehouseException e) {
            if (orderType == OrderType.PEDIDO_A_SERVIR) {
                AppUtils.showMessage("AVISO", "No se han encontrado almacenes de otros puntos de venta.");
                finish();
                return;
            }
            throw e;
        } catch (NoSourceWarehouseException e) {
            // A missing source warehouse closes the screen with a notice only in
            // PEDIDO_A_OTRO_PUNTO mode; any other mode rethrows the exception.
            if (orderType == OrderType.PEDIDO_A_OTRO_PUNTO) {
                AppUtils.showMessage("AVISO", "No se han encontrado almacenes de otros puntos de venta.");
                finish();
                return;
            }
            throw e;
        } catch (SQLException e) {
            showError("PA-OC-1", e);
        }
    }

    /**
     * Each button handler delegates one-to-one to an action method above and ignores the view.
     */
    private void onBorrarClick(View v) { deleteSelectedLines(); }
    private void onBorrarCuentaClick(View v) { confirmDeletePedido(); }
    private void onAlmacenOrigenClick(View v) { openSelectAlmacenOrigen(); }
    private void onBuscarClick(View v) { focusSearch(); }
    private void onPendienteClick(View v) { finalizePedido(); }
    private void onExitClick(View v) { onExitRequested(); }
    private void onRecuperarClick(View v) { reloadPendientes(); }
    private void onClientesClick(View v) { openProveedores(); }
    private void onOcultarPendientesClick(View v) { hidePendientes(); }
    private void onTicketClick(View v) { savePedidoAndSend(); }
    private void onConceptoClick(View v) { showComensalesDialog(); }
    private void onAlmacenClick(View v) { openSelectAlmacen(); }

    final void onItemSelected(OrderLine2 item) { }

    /**
     * Leaving goes through the save prompt, and the screen finishes either after saving or after
     * discarding.
     */
    void onExitRequested() {
        confirmUnsavedThen(new FinishActivityRunnable(this));
    }

    void hidePendientes() { setPendientesLayout(false); }

}
