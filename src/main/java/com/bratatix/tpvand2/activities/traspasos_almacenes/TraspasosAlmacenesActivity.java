/*
 * Screen that edits a stock transfer through a StockTransferEditor. onCreate builds the
 * controller, then the views, whose adapters wrap the controller's lists, and only then calls
 * init. Taps, text watchers and results from picker activities call controller methods, and
 * refreshViews copies the controller's state back into the widgets. The updatingUi and saving
 * flags stop refreshes and text-change callbacks from feeding into each other. Each handled
 * SQLException goes to reportError, which ends the screen.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import app.dialogs.OperationMode;
import ui.adapter.ItemButtonAdapter;
import ui.adapter.InvoiceButtonAdapter;
import app.model.Client;
import app.model.DocumentLine;
import app.model.Invoice;
import app.model.Product;
import app.model.Theme;
import app.model.Warehouse;
import app.migration.StockReset;
import app.migration.ViewStyler;
import app.trazas.ObjectUtil;
import app.transfer.StockTransferEditor;
import app.ui2.DisplayUtils;
import app.ui2.Logger2;
import util.IntParser;
import payment.UnitOfMeasureFragment;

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
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.NameInputDialog;
import com.bratatix.tpvand2.ScreenMetrics;
import com.bratatix.tpvand2.activities.ListAlmacenActivity;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.tpvand2.proveedores;
import com.bratatix.winex_pda3.R;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang3.time.FastDateFormat;

public class TraspasosAlmacenesActivity extends FragmentActivity {
    /**
     * Used only for the invoice date field, which shows the date without the time.
     */
    private static final FastDateFormat invoiceDateFormat = FastDateFormat.getInstance("dd/MM/yyyy");

	GridView familyGrid;
	GridView articleGrid;
	ListView linesList;
    ListView openOrdersList;
	TextView clientNameText;
	TextView totalText;
	TextView accountNameText;
	EditText invoiceNumberEdit;
	EditText invoiceDateEdit;
	LinearLayout pendingLayout;
	LinearLayout hiddenPendingLayout;
	LinearLayout bottomLayout;
	Button ticketButton;
	LinearLayout searchLayout;
	EditText searchEdit;
	TextView warehouseNameText;
	TextView secondWarehouseNameText;
	Button warehouseButton;
	Button originWarehouseButton;
	Button guestsButton;
	TextView stockQuantityText;
	TextView stockArticleText;
	LinearLayout stockLayout;
	/**
	 * The adapters are built from this controller's lists, so it must exist before initViews runs.
	 */
	StockTransferEditor controller;
    /**
     * Set while refreshViews writes into the fields, so applySearchFilter ignores the text-change
     * callbacks that those setText calls cause.
     */
    boolean updatingUi = false;
    /**
     * Set while applySearchFilter pushes text into the controller; refreshViews returns at once
     * while it is set, so no refresh can rewrite the field during that call.
     */
    boolean saving = false;
    /**
     * When true, tapping a product shows its stock instead of opening the quantity dialog.
     */
    boolean stockSelectionMode = false;

	/**
	 * Lines ticked in the line list. The same set is handed to the line adapter, so ticks are
	 * drawn from it; refreshViews(true) and removeSelectedLines clear it.
	 */
	private Set<DocumentLine> selectedLines = new HashSet<>();
	private boolean searchActive = false;

	/**
	 * The fragment is added without a container under its class name, and AmountListener receives
	 * the amount entered for the product.
	 */
	private void showLineDialog(Product product) {
		UnitOfMeasureFragment frag = UnitOfMeasureFragment.newInstance(product, new AmountListener(this));
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(frag, UnitOfMeasureFragment.class.getName());
		ft.commit();
	}

	/**
	 * The pending panel is collapsed first; the note is opened only after any unsaved changes have
	 * been handled.
	 */
	final void selectAlbaran(Invoice deliveryNote) {
		setLayoutMode(false);
		confirmUnsavedThen(new SelectAlbaranRunnable(TraspasosAlmacenesActivity.this, deliveryNote));
	}

	final void onLineSelected(Product product) {
        if (stockSelectionMode) {
            showStock(product);
        } else {
            tryOpenLine(product);
        }
	}

	/**
	 * Closing the search also calls controller.search(null) before the family is selected.
	 */
	final void onAlbaranLoaded(Theme family) {
		try {
			setSearchVisible(false);
			controller.setSelectedFamily(family);
		} catch (SQLException e) {
			reportError("TAA-OFC-1", e);
		}
	}

	/**
	 * Adding a line that is already present, or removing one that is absent, leaves the set
	 * unchanged.
	 */
	final void setLineSelected(DocumentLine line, boolean checked) {
		if (checked) {
			selectedLines.add(line);
		} else {
			selectedLines.remove(line);
		}
	}

	/**
	 * On tablets, edit mode stretches the pending panel to fill the screen and hides the bottom
	 * panel. Outside edit mode the panel gets weight 1 beside the visible bottom panel. On phones,
	 * the pending panel and its hidden counterpart take turns being visible.
	 */
	private void setLayoutMode(boolean editMode) {
		if (DisplayUtils.isTabletMode()) {
			if (editMode == true) {
				pendingLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
				bottomLayout.setVisibility(View.GONE);
			} else {
				pendingLayout.setLayoutParams(new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
				bottomLayout.setVisibility(View.VISIBLE);
			}
		} else if (editMode == true) {
			pendingLayout.setVisibility(View.VISIBLE);
			hiddenPendingLayout.setVisibility(View.GONE);
		} else {
			pendingLayout.setVisibility(View.GONE);
			hiddenPendingLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Showing the search runs it with the current text and hiding it calls search(null). Each
	 * branch has its own error tag, so the log shows which one failed.
	 */
	private void setSearchVisible(boolean visible) {
		searchActive = visible;
		if (searchActive) {
			searchLayout.setVisibility(View.VISIBLE);
            try {
                controller.search(searchEdit.getText().toString());
            } catch (SQLException e) {
                reportError("TAA-SBAO-1", e);
            }
		} else {
			searchLayout.setVisibility(View.GONE);
            try {
                controller.search(null);
            } catch (SQLException e) {
                reportError("TAA-SBAO-2", e);
            }
		}
	}

	public static void start(Context ctx) {
		ctx.startActivity(new Intent(ctx, TraspasosAlmacenesActivity.class));
	}

    private void showStock(Product product) {
        try {
            // The stock is read for the point of sale and the destination warehouse, so a
            // destination warehouse must be set.
            double stock = StockReset.getStock(pendientes.getPuntoVenta(), controller.getDestinationWarehouse().getId(), product.getId(), -1, -1);
            stockLayout.setVisibility(View.VISIBLE);
            stockArticleText.setText(product.getDescription());
            // The width comes from the screen density rounded to a whole number and doubled; for
            // example, a density of 2.75 rounds to 3 and gives a maximum width of 6 pixels.
            stockQuantityText.setMaxWidth((int)Math.round(ScreenMetrics.density)*2);
            stockQuantityText.setText(String.format(Locale.getDefault(), "%.2f", stock));
        } catch (SQLException e) {
            reportError("TAA-SAS-1", e);
        }
    }

	final void refreshViews(boolean clearSelection) {
		// No refresh happens while applySearchFilter is writing to the controller.
		if (saving) return;
		try {
		    // The flag is reset in the finally block, so an exception here cannot leave
		    // text-change handling switched off.
		    updatingUi = true;
		    if (clearSelection) {
				selectedLines.clear();
		    }

			((BaseAdapter) familyGrid.getAdapter()).notifyDataSetChanged();
			((BaseAdapter) articleGrid.getAdapter()).notifyDataSetChanged();
			((BaseAdapter) linesList.getAdapter()).notifyDataSetChanged();
			((BaseAdapter) openOrdersList.getAdapter()).notifyDataSetChanged();

			// The four adapters are notified first; then each field is copied from the
			// controller's current delivery note.
			clientNameText.setText(controller.getSerie().getName());
			totalText.setText(String.format(Locale.getDefault(), "%.2f", controller.getDeliveryNote().getTotal()));
			String notes = ObjectUtil.firstNonNull(controller.getDeliveryNote().getNotes(), "");
			// Notes are shown with a leading asterisk while there are unsaved changes; for
			// example, notes "Ruta" become "*Ruta", and null notes become "".
			String notesEdit = controller.isModified() ? "*" + notes : notes;
			accountNameText.setText(notesEdit);
			invoiceNumberEdit.setText(controller.getDeliveryNote().getInvoiceNumber());
			if (controller.getDeliveryNote().getInvoiceDate() != null) {
				invoiceDateEdit.setText(invoiceDateFormat.format(controller.getDeliveryNote().getInvoiceDate()));
			} else {
				invoiceDateEdit.setText("");
			}
			warehouseNameText.setText(controller.getDestinationWarehouse().getName());
			// When there is no origin warehouse, the field keeps whatever text it showed before.
			if (controller.getOriginWarehouse() != null) {
				secondWarehouseNameText.setText(controller.getOriginWarehouse().getName());
			}
			boolean editable = controller.isEditable();
			// TYPE_NULL stops keyboard input when the note can no longer be edited.
			invoiceNumberEdit.setInputType(editable ? InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS : InputType.TYPE_NULL);
			// The finalize button is enabled only while the note is not linked, and its label
			// follows that enabled state.
			ticketButton.setEnabled(controller.getDeliveryNote().isLinked() == false);
			ticketButton.setText(ticketButton.isEnabled() ? "FINALIZAR" : "FINALIZADO");
        } finally {
		    updatingUi = false;
        }
	}

	private void tryOpenLine(Product product) {
		if (controller.isEditable() == false) {
			showModifiedWarning();
			return;
		}
		showLineDialog(product);
	}

	/**
	 * Every edit guard in this screen calls this when the controller reports the note as not
	 * editable; it only logs a fixed message.
	 */
	private void showModifiedWarning() {
		AppUtils.logError("AVISO", "No se puede modificar el albaran debido a que ya ha sido finalizado");
	}

	/**
	 * With unsaved changes, the user is asked to confirm: the positive choice saves and then runs
	 * the task through SaveThenRunRunnable, and the other choice goes to ActivityRunnable with the
	 * same task. Without changes, the task runs at once.
	 */
	private void confirmUnsavedThen(Runnable task) {
		if (controller.isModified()) {
			AppUtils.showConfirm(this, "Ha modificado un albaran, ¿desea guardar los cambios?", true, new SaveThenRunRunnable(this, task), new ActivityRunnable(this, task));
		} else {
			task.run();
		}
	}

	/**
	 * A FinishRunnable is queued behind the same unsaved-change check.
	 */
	void newAlbaran() {
		confirmUnsavedThen(new FinishRunnable(this));
	}

	/**
	 * Both a summary and the exception are logged, and then the activity finishes, so any error
	 * reported here ends the screen.
	 */
	final void reportError(String tag, Exception e) {
		AppUtils.logError("ERROR", "ERROR (" + tag + "): " + e.toString());
		AppUtils.logError(tag, e);
		finish();
	}

	/**
	 * requestWindowFeature has to come before setContentView, which Android enforces for window
	 * features.
	 */
	private void initViews() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_traspasos_almacenes);

        familyGrid = (GridView) findViewById(R.id.LinearLay_fam);
        articleGrid = (GridView) findViewById(R.id.LinearLay_art);
        linesList = (ListView) findViewById(R.id.list_cuentas);
        openOrdersList = (ListView) findViewById(R.id.list_cuenta);
        clientNameText = (TextView) findViewById(R.id.TV_NOM_CLIENTE);
        totalText = (TextView) findViewById(R.id.TV_TOTAL);
        accountNameText = (TextView) findViewById(R.id.TV_NOMBRECUENTA);
        invoiceNumberEdit = (EditText) findViewById(R.id.ET_N_FACTURA);
        invoiceDateEdit = (EditText) findViewById(R.id.ET_FECHA_FAC);
        pendingLayout = (LinearLayout) findViewById(R.id.LL_PENDIENTES);
        hiddenPendingLayout = (LinearLayout) findViewById(R.id.LinearLayout222);
        bottomLayout = (LinearLayout) findViewById(R.id.Linearfamartbot);
        ticketButton = (Button) findViewById(R.id.Button_ticket);
        searchLayout = (LinearLayout) findViewById(R.id.LY_BUSCAR_ARTICULOS);
        searchEdit = (EditText) findViewById(R.id.et_buscar_articulos);
        warehouseNameText = (TextView) findViewById(R.id.TextView02);
        secondWarehouseNameText = (TextView) findViewById(R.id.TextView02o);
        warehouseButton = (Button) findViewById(R.id.BT_ALMACEN);
        originWarehouseButton = (Button) findViewById(R.id.BT_ALMACEN_ORIGEN);
        guestsButton = (Button) findViewById(R.id.Button_comensales);
        stockQuantityText = (TextView) findViewById(R.id.stockCantidadText);
        stockArticleText = (TextView) findViewById(R.id.stockArticuloText);
        stockLayout = (LinearLayout) findViewById(R.id.stockLabelLayout);

        findViewById(R.id.Button_borrar).setOnClickListener(this::onRemoveClick);
        findViewById(R.id.Button_borrar_cuenta).setOnClickListener(this::onDeleteAlbaranClick);
        findViewById(R.id.BT_PENDIENTE).setOnClickListener(this::onSaveClick);
        findViewById(R.id.Button02).setOnClickListener(this::onNewAlbaranClick);
        findViewById(R.id.BT_recuperar).setOnClickListener(this::onRecoverPendingClick);
        findViewById(R.id.BT_CLIENTES).setOnClickListener(this::onClientClick);
        findViewById(R.id.BT_OCULTARPENDIENTES).setOnClickListener(this::onHidePendingClick);
        ticketButton.setOnClickListener(this::onFinalizeClick);
        findViewById(R.id.Button_concepto).setOnClickListener(this::onConceptClick);
        warehouseButton.setOnClickListener(this::onWarehouseClick);
        originWarehouseButton.setOnClickListener(this::onOriginWarehouseClick);
        findViewById(R.id.BT_BUSCAR).setOnClickListener(this::onSearchClick);

        // Text changed listeners
        invoiceNumberEdit.addTextChangedListener(new InvoiceNumberWatcher(this));
        // Both watchers call back into this activity as the user types.
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        // Adapters
        familyGrid.setAdapter(new InvoiceButtonAdapter(this, controller.getFamilies(), new ItemSelectListener(this)));
        articleGrid.setAdapter(new ItemButtonAdapter(this, controller.getProducts(), new ItemDetailListener(this)));
        // linesList shows the controller's delivery notes together with the warehouse list, while
        // openOrdersList shows its lines, using both the local tick set and the controller's
        // selected lines.
        linesList.setAdapter(new TraspasoHeaderAdapter(this, controller.getDeliveryNotes(), controller.getWarehouses(), new HeaderChangeListener(this)));
        openOrdersList.setAdapter(new TraspasoLineAdapter(this, controller.getLines(), selectedLines, controller.getSelectedLines(), new TraspasoLineListener(this)));

        // Scaling
        familyGrid.setColumnWidth(ViewStyler.scaledWidth());
        // Both grids use the same scaled column width.
        articleGrid.setColumnWidth(ViewStyler.scaledWidth());
	}

    // ---------------------------------------------------------------------------
    // Button click handlers
    // ---------------------------------------------------------------------------

    private void onRemoveClick(View v) { removeSelectedLines(); }
    /**
     * Each handler just forwards to the matching action method, which applies its own checks.
     */
    private void onDeleteAlbaranClick(View v) { confirmDeleteAlbaran(); }
    private void onOriginWarehouseClick(View v) { selectOriginWarehouse(); }
    private void onSearchClick(View v) { showSearchField(); }
    private void onSaveClick(View v) { saveAlbaran(); }
    private void onNewAlbaranClick(View v) { newAlbaran(); }
    private void onRecoverPendingClick(View v) { recoverPending(); }
    private void onClientClick(View v) { selectClient(); }
    private void onHidePendingClick(View v) { hidePendingLayout(); }
    private void onFinalizeClick(View v) { finalizeAlbaran(); }
    private void onConceptClick(View v) { showConceptDialog(); }
    private void onWarehouseClick(View v) { selectWarehouse(); }

	/**
	 * Request code 1001 sends the picked warehouse to setDestinationWarehouse in onActivityResult.
	 */
	void selectWarehouse() {
		if (controller.isEditable() == false) {
			showModifiedWarning();
			return;
		}
		Intent i = new Intent(this, ListAlmacenActivity.class);
		i.putExtra("modo", OperationMode.MODO_SELECCIONAR.name());
		startActivityForResult(i, 1001);
	}

	/**
	 * Request code 1002 sends the picked warehouse to setOriginWarehouse in onActivityResult.
	 */
	void selectOriginWarehouse() {
		if (controller.isEditable() == false) {
			showModifiedWarning();
			return;
		}
		Intent i = new Intent(this, ListAlmacenActivity.class);
		i.putExtra("modo", OperationMode.MODO_SELECCIONAR.name());
		startActivityForResult(i, 1002);
	}

	/**
	 * Reruns the search with the current text, but only while the search panel is shown.
	 */
	void reloadSearchResults() {
		if (searchActive == false) return;
		try {
			controller.search(searchEdit.getText().toString());
		} catch (SQLException e) {
			reportError("TAA-OBAETC-1", e);
		}
	}

	void showConceptDialog() {
		if (controller.isEditable() == false) {
			showModifiedWarning();
			return;
		}
		// The dialog opens with the current notes and reports the entered text through
		// CodeEntryListener.
		NameInputDialog dlg = new NameInputDialog(TraspasosAlmacenesActivity.this, controller.getDeliveryNote().getNotes(), 1, new CodeEntryListener(this));
		dlg.show();
	}

	/**
	 * Deletion is guarded by isDeletable rather than isEditable. The confirm action runs
	 * DataRunnable, and cancelling does nothing because no runnable is passed for it.
	 */
	void confirmDeleteAlbaran() {
		if (controller.isDeletable() == false) {
			showModifiedWarning();
			return;
		}
		AppUtils.showConfirm(TraspasosAlmacenesActivity.this,
				"¿Esta seguro que desea borrar el albaran?", true,
				new DataRunnable(TraspasosAlmacenesActivity.this), null);
	}

	void removeSelectedLines() {
		if (controller.isEditable() == false) {
			showModifiedWarning();
			return;
		}
		if (selectedLines.isEmpty()) {
			return;
		}
		// The lines are copied before selectedLines is cleared, because that set is shared with
		// the adapter; passing it directly would hand the controller an empty set.
		Set<DocumentLine> lines = new HashSet(selectedLines);
		selectedLines.clear();
		controller.toggleLines(lines);
	}

	/**
	 * A note that was never stored (id at most 0) and has no lines is skipped. step records which
	 * call failed, giving TAA-OSC-1 for save and TAA-OSC-2 for createNewTransfer.
	 */
	void saveAlbaran() {
		if (controller.getDeliveryNote().getId() <= 0 && controller.getLines().isEmpty()) {
			return;
		}
		int step = 1;
		try {
			controller.save();
			step = 2;
			controller.createNewTransfer();
		} catch (SQLException ex) {
			reportError("TAA-OSC-" + step, ex);
		}
	}

	/**
	 * The same empty-note check applies here. The note is finalized before it is saved, and the
	 * tag ends in 1 or 2 to show which step failed.
	 */
	void finalizeAlbaran() {
		if (controller.getDeliveryNote().getId() <= 0 && controller.getLines().isEmpty()) {
			return;
		}
		int step = 1;
		try {
			controller.finalizeDeliveryNote();
			step = 2;
			controller.save();
		} catch (SQLException ex) {
			reportError("TAA-OFC-" + step, ex);
		}
	}

	/**
	 * All existing text is selected so that typing replaces it. Any exception from the keyboard
	 * request is ignored, so the search stays open even if no keyboard appears.
	 */
	void showSearchField() {
		setSearchVisible(true);
		searchEdit.setSelection(0, searchEdit.getText().length());
		searchEdit.requestFocus();
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
			}
		} catch (Exception ex) {}
	}

	/**
	 * Request code 1000; onActivityResult parses the "result" extra as the id of the chosen
	 * client.
	 */
	void selectClient() {
		if (controller.isEditable() == false) {
			showModifiedWarning();
			return;
		}
		Intent i = new Intent(this, proveedores.class);
		i.putExtra("buscando", "S");
		startActivityForResult(i, 1000);
	}

	/**
	 * Callbacks caused by refreshViews are ignored. When the note is editable, the invoice number
	 * field's text is stored as the controller's notes with saving set; otherwise refreshViews
	 * writes the controller's values back over the field.
	 */
	void applySearchFilter() {
	    if (updatingUi) return;
		if (controller.isEditable()) {
		    saving = true;
		    try {
                controller.setNotes(invoiceNumberEdit.getText().toString());
            } finally {
		        saving = false;
            }
		} else {
			refreshViews(false);
		}
	}

	/**
	 * The pending panel is expanded before the delivery notes are loaded into it.
	 */
	void recoverPending() {
		setLayoutMode(true);
		try {
			controller.loadDeliveryNotes();
		} catch (SQLException e) {
			reportError("TAA-OMAAC-1", e);
		}
	}

	void hidePendingLayout() {
		setLayoutMode(false);
	}

	// Clicking a line triggers no action
	final void onLineClicked(DocumentLine line) {}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A missing result intent means the picker was left without a choice, so nothing changes;
		// otherwise the note is made editable before the client is set.
		if (requestCode == 1000) {
			if (data == null) {
				return;
			}
			controller.ensureEditable();
			int supId = IntParser.parse(data.getStringExtra("result"));
			Client supplier = null;
			try {
				supplier = Client.findById(supId);
			} catch (SQLException e) {
				reportError("TAA-OAR-1", e);
			}
			controller.setSerie(supplier);
		} else if (requestCode == 1001) {
			// A missing intent or an id of 0 means no warehouse was picked, and the current one is
			// kept.
			int id = data != null ? data.getIntExtra("id", 0) : 0;
			if (id > 0) {
				try {
					Warehouse a = Warehouse.getById(id);
					controller.setDestinationWarehouse(a);
					Logger2.log("Seleccionado almacen: " + a.getName(), Toast.LENGTH_SHORT);
				} catch (SQLException e) {
					reportError("TAA-OAR-2", e);
				}
			}
		} else if (requestCode == 1002) {
			int id = data != null ? data.getIntExtra("id", 0) : 0;
			if (id > 0) {
				try {
					Warehouse a = Warehouse.getById(id);
					controller.setOriginWarehouse(a);
					Logger2.log("Seleccionado almacen: " + a.getName(), Toast.LENGTH_SHORT);
				} catch (SQLException e) {
					reportError("TAA-OAR-3", e);
				}
			}
		} else {
			// Any other request code is passed to the superclass.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The transfer id and point of sale come from pendientes; tax inclusion is on only when
		// Database.lastQuery equals "1".
		int idpedido = pendientes.nextStockTransferId();
		int idalmacen = pendientes.getPuntoVenta();
		boolean incluir_impuestos_ps = Database.lastQuery.equals("1");
		String codigo_impuesto_ps = Database.defaultTaxCode;

		// The order matters: the controller is created first, initViews wraps its lists in
		// adapters, and only then does init load the data; any failure in init finishes the
		// screen.
		controller = new StockTransferEditor();
        initViews();
		try {
			controller.init(idpedido, idalmacen, incluir_impuestos_ps, codigo_impuesto_ps, new BooleanListener(this));
		} catch (Exception e) {
			reportError("TAA-OC-1", e);
		}
	}
}
