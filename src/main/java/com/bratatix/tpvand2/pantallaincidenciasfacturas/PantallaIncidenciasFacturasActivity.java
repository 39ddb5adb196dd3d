/*
 * Screen that pages through invoice submission records held by an InvoiceRecordManager and lets
 * the user act on the selected ones. onCreate builds the presenter, with a filter for errors not
 * yet exported from the last five days, before the views, because the list adapter is bound to
 * presenter.rows. Most actions call the presenter, then reloadData, which loads the current page,
 * updates the stats and calls refreshList. refreshList in turn calls refreshStatus, which re-posts
 * itself every second on the main looper until onDestroy. The "more" menu offers only the actions
 * the presenter's ActionState allows, and rectification opens another activity with the selected
 * ids and clears the selection on return.
 */
package com.bratatix.tpvand2.pantallaincidenciasfacturas;

import app.model.AppParamDefinitions;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import app.ui2.Dialogs;
import app.ui2.Logger2;

import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.winex_pda3.R;

import app.dialogs.FilterDialog;

import java.sql.SQLException;
import java.util.Date;

import invoicing.submission.ActionState;
import invoicing.submission.FacturaItem;
import invoicing.submission.InvoiceRecordManager;
import invoicing.submission.SendStatusInfo;

import app.migration.ViewHelper;

import ui.UiThread;

import app.nornerex.NorneRexUtils;

import app.drawable.ButtonDrawables;

import adapters.ListRowAdapter;

public class PantallaIncidenciasFacturasActivity extends AppCompatActivity {
	// ui element references
	ListView list;
	/**
	 * Also the anchor for the popup menu built in showMoreMenu.
	 */
	Button masButton;
	Button rectificarButton;
	/**
	 * Shows the paging text; its current text color is reused as the normal color of
	 * uploadStatusLabel.
	 */
	TextView statusLabel;
    TextView taxStatsLabel;
	TextView uploadStatusLabel;

    // model
    InvoiceRecordManager presenter;
    /**
     * Bound to the main looper, so refreshTask always runs on the UI thread.
     */
    Handler refreshHandler;
    Runnable refreshTask;

    /**
     * Reads presenter when building the adapter, so initController must run first.
     */
    private void initViews() {
		setContentView(R.layout.activity_pantalla_incidencias_ventas);
		this.list = findViewById(R.id.list);
		this.statusLabel = findViewById(R.id.statusLabel);
        this.taxStatsLabel = findViewById(R.id.taxReportingStatsLabel);
		this.uploadStatusLabel = findViewById(R.id.taxReportingUploadStatusLabel);
		this.masButton = findViewById(R.id.masButton);
		this.rectificarButton = findViewById(R.id.rectificarButton);

        PantallaIncidenciasFacturasActivity self = this;
		findViewById(R.id.backButton).setOnClickListener(clickedView -> self.onBackClicked(clickedView));
		findViewById(R.id.upButton).setOnClickListener(clickedView -> self.onUpClicked(clickedView));
		findViewById(R.id.downButton).setOnClickListener(clickedView -> self.onDownClicked(clickedView));
		findViewById(R.id.filtrosButton).setOnClickListener(clickedView -> self.onFiltersClicked(clickedView));
		findViewById(R.id.masButton).setOnClickListener(clickedView -> self.onMoreClicked(clickedView));
		findViewById(R.id.rectificarButton).setOnClickListener(clickedView -> self.onRectificarClicked(clickedView));
		findViewById(R.id.seleccionarTodoButton).setOnClickListener(clickedView -> self.onSelectAllClicked(clickedView));
		findViewById(R.id.limpiarSeleccionButton).setOnClickListener(clickedView -> self.onClearClicked(clickedView));
		((CheckBox)findViewById(R.id.selected)).setOnCheckedChangeListener((button,checked) -> self.onSelectedChanged(button,checked));

		ViewHelper.setup(this);
		ViewGroup contentFrame = findViewById(android.R.id.content);
		ViewGroup appWindow = (ViewGroup) contentFrame.getChildAt(0);

		// All six buttons get the same drawable, built from pendientes.buttonColor and the main
		// text color.
		findViewById(R.id.backButton).setBackgroundDrawable(ButtonDrawables.createFitDrawable(pendientes.buttonColor, AppParamDefinitions.mainTextColor.getInt(), null,null));
        findViewById(R.id.upButton).setBackgroundDrawable(ButtonDrawables.createFitDrawable(pendientes.buttonColor, AppParamDefinitions.mainTextColor.getInt(), null,null));
        findViewById(R.id.downButton).setBackgroundDrawable(ButtonDrawables.createFitDrawable(pendientes.buttonColor, AppParamDefinitions.mainTextColor.getInt(), null,null));
		findViewById(R.id.filtrosButton).setBackgroundDrawable(ButtonDrawables.createFitDrawable(pendientes.buttonColor, AppParamDefinitions.mainTextColor.getInt(), null,null));
		findViewById(R.id.masButton).setBackgroundDrawable(ButtonDrawables.createFitDrawable(pendientes.buttonColor, AppParamDefinitions.mainTextColor.getInt(), null,null));
		findViewById(R.id.rectificarButton).setBackgroundDrawable(ButtonDrawables.createFitDrawable(pendientes.buttonColor, AppParamDefinitions.mainTextColor.getInt(), null,null));

        ((LinearLayout)findViewById(R.id.buttonBarGroup)).setBackgroundColor(Database.colorMidGray);

		// Left empty until the first reload and status refresh fill them.
		this.statusLabel.setText("");
		this.taxStatsLabel.setText("");
		this.uploadStatusLabel.setText("");

		FacturaViewHolder rowView = new FacturaViewHolder(this);
		ListRowAdapter rowAdapter = new ListRowAdapter(this, R.layout.layout_pantalla_incidencias_facturas_line, presenter.rows, rowView, this);
		this.list.setAdapter(rowAdapter);
	}

	private void initController() {
        presenter = new InvoiceRecordManager(pendientes.db);
        presenter.filter.soloErrores = true;
        presenter.filter.soloSinExportar = true;
        // 86400000 ms is one day, so 86400000 × 5 sets the start date five days before now.
        presenter.filter.fechaDesde = new Date(System.currentTimeMillis() - (86400000L * 5));
	}

    /**
     * Like the other issue actions below: on success it shows a message, clears the selection and
     * reloads. On failure it shows the error and keeps the selection.
     */
    private void checkDuplicate() {
        try {
            this.presenter.markAeatForRetry();
            Dialogs.showInfo("Operación realizada con éxito");
            this.presenter.clearSelection();
            reloadData();
        } catch (Exception e) {
            Dialogs.showError("Error comprobando registro duplicado", e);
        }
    }

    private void issueAlta() {
        try {
            this.presenter.resendSelected();
            Dialogs.showInfo("Operación realizada con éxito");
            this.presenter.clearSelection();
            reloadData();
        } catch (Exception e) {
            Dialogs.showError("Error emitiendo registro alta", e);
        }
    }

    private void issueAnulacion() {
        try {
            this.presenter.resubmitSelectedAeat();
            Dialogs.showInfo("Operación realizada con éxito");
            this.presenter.clearSelection();
            reloadData();
        } catch (Exception e) {
            Dialogs.showError("Error emitiendo registro de anulación", e);
        }
    }

    private void issueSubsanacion() {
        try {
            this.presenter.applyAeatStateChange();
            Dialogs.showInfo("Operación realizada con éxito");
            this.presenter.clearSelection();
            reloadData();
        } catch (Exception e) {
            Dialogs.showError("Error emitiendo registro subsanación", e);
        }
    }

    /**
     * Used as the filter dialog's callback, so a changed filter restarts at the first page.
     */
    private void resetPage() { this.presenter.pageIndex = 0; reloadData(); }

    /**
     * Only refreshes the list, without reloading the page. The user then has to press Rectificar
     * again, as the message says.
     */
    private void selectSimplifiedInvoices() {
        try {
            this.presenter.selectRelatedP1Rows();
            refreshList();
            Dialogs.showInfo("Se han seleccionado las facturas simplificadas. Vuelva a pulsar el boton Rectificar.");
        }
        catch(SQLException ex) {
            Dialogs.showError("Error seleccionando facturas",ex);
        }
    }

    /**
     * The ids match those added in showMoreMenu, for example 220 for alta. It always returns true,
     * so the click counts as handled.
     */
    private boolean onMoreMenuItem(MenuItem item) {
        if (item.getItemId() == 80) { retryUpload(); }
        if (item.getItemId() == 90) { showRecordFile(); }
        if (item.getItemId() == 100) { showUploadError(); }
        if (item.getItemId() == 200) { showRequestResponse(); }
        if (item.getItemId() == 220) { confirmAlta(); }
        if (item.getItemId() == 250) { confirmSubsanacion(); }
        if (item.getItemId() == 300) { confirmAnulacion(); }
        if (item.getItemId() == 400) { confirmDuplicateCheck(); }
        return true;
    }

    /**
     * A SQL failure shows the error and then finishes the activity through the dialog callback.
     */
    private void reloadData() {
		try {
			this.presenter.loadPage();
            this.taxStatsLabel.setText(this.presenter.getStatusText());
			refreshList();
		} catch (SQLException e) {
			Dialogs.showError("Error cargando datos", e, this::finish);
		}
	}

    private void showUploadError() {
        try {
            Dialogs.showInfo(this.presenter.getErrorMessage());
        } catch (Exception e) {
            Dialogs.showError("Error mostrando error al subir", e);
        }
    }

    private void showRecordFile() {
        try {
            Dialogs.showInfo(this.presenter.getXmlContent());
        } catch (Exception e) {
            Dialogs.showError("Error mostrando fichero registro", e);
        }
    }

    private void showRequestResponse() {
        try {
            Dialogs.showInfo(this.presenter.getExchangeDetail());
        } catch (Exception e) {
            Dialogs.showError("Error mostrando peticion/respuesta subida", e);
        }
    }

    /**
     * Runs without a confirmation and keeps the selection.
     */
    private void retryUpload() {
        try {
            this.presenter.retryUpload();
            reloadData();
        } catch (Exception e) {
            Dialogs.showError("Error reintentando subida", e);
        }
    }

	private void refreshStatus() {
		// show tax reporting stats data
		if (AppParamDefinitions.weltetorActive.isEditable()) {
            // Stats are only refreshed while weltetorActive is editable; a SQL error shows empty
            // text instead of an error.
            String statsText;
			try { statsText = presenter.getStatusText(); } catch (SQLException ex) { statsText = ""; }
			taxStatsLabel.setText(statsText);
		}

		// show upload status data

		// read data
		SendStatusInfo statusInfo = this.presenter.getSendStatus();

		// set text
		uploadStatusLabel.setText(statusInfo.text);

		// set color if there are errors
		uploadStatusLabel.setTextColor(statusInfo.hasError?Color.RED:statusLabel.getCurrentTextColor());
		// Errors show in bold red; otherwise the label uses the status label's color and the
		// normal typeface.
		uploadStatusLabel.setTypeface(statusInfo.hasError?Typeface.DEFAULT_BOLD:Typeface.DEFAULT);

        // start next refresh
		refreshHandler.removeCallbacks(refreshTask);
		// Removing first keeps a single pending refresh, because this also runs from refreshList.
		// Without it, each reload would add another one-second loop.
		refreshHandler.postDelayed(refreshTask,1000);
	}

	/**
	 * Because it calls refreshStatus, every list refresh also restarts the one-second status
	 * timer.
	 */
	void refreshList() {
		((BaseAdapter)this.list.getAdapter()).notifyDataSetChanged();
		this.statusLabel.setText(this.presenter.getPagingText());
		refreshStatus();
	}

	/**
	 * Moves forward first, then steps back if the new page is empty. For example, if page 2 is the
	 * last with rows, pressing down loads page 3, gets 0 rows, shows "No hay mas datos." and
	 * reloads page 2, so two loads happen.
	 */
	void nextPage() {
		this.presenter.pageIndex++;
		reloadData();
		if(this.presenter.rows.size()==0) {
			Logger2.show("No hay mas datos.");
			this.presenter.pageIndex--;
			reloadData();
		}
	}

	void showFilters() {
        PantallaIncidenciasFacturasActivity self = this;
		// The dialog edits presenter.filter in place; resetPage then reloads from page 0.
		new FilterDialog(this,presenter.filter,"PANTALLA_INCIDENCIAS_FACTURAS", () -> self.resetPage()).show();
	}

	/**
	 * Affects only the rows of the current page.
	 */
	void selectAll(boolean value) {
		for(FacturaItem rowItem: presenter.rows) {
            this.presenter.setRowSelected(rowItem,value);
		}
		refreshList();
	}

	void clearSelection() {
        presenter.clearSelection();
		reloadData();
	}

	/**
	 * Stops with a message when nothing is selected, or when hasRectifiableSelection returns true.
	 * When hasV1Selected is true, it offers to select the simplified invoices instead. Otherwise
	 * it passes the selected P1 ids as "ventasId" and starts the rectification screen with request
	 * code 1000.
	 */
	void rectify() {
		Intent intent = new Intent(this, PantallaRectificacionMasivaActivity.class);
		if (this.presenter.selectedKeys.size() == 0) {
			Logger2.show("Debe seleccionar facturas antes de pulsar este botón.");
			return;
		}
		try {
            if (this.presenter.hasRectifiableSelection()) {
                Dialogs.showWarning("No se pueden rectificar facturas ya rectificadas o anuladas.");
				return;
            }
            if (this.presenter.hasV1Selected()) {
                PantallaIncidenciasFacturasActivity self = this;
				Dialogs.confirm("No se pueden rectificar facturas completas sustitutivas (F3). Debes seleccionar las facturas simplificadas que la componen. Se generarán las factura completas sustitutivas correspondientes a la rectificación automáticamente.\n\n¿Quieres que se seleccionen las facturas simplificadas que componen las facturas completas seleccionadas?",() -> self.selectSimplifiedInvoices());
				return;
			}
            PantallaRectificacionMasivaActivity.extrasReader.put(intent, "ventasId", this.presenter.getSelectedP1Ids());
        }
        catch(SQLException ex) {
            Dialogs.showError("Error rectificando ventas", ex);
            return;
        }
        startActivityForResult(intent,1000);
	}

	/**
	 * If reloading the selection fails, the page is not reloaded.
	 */
	void selectAllAction() {
        try { this.presenter.reloadSelection();
        } catch (SQLException ex) { Dialogs.showError("Error seleccionando todo", ex); return; }
        reloadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any result code, so the selection is cleared even if rectification was
		// cancelled.
		if(requestCode==1000) { // RECTIFY REQUEST CODE
            this.presenter.clearSelection();
			reloadData();
		}
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    UiThread.ensureInit();
        initController();
		refreshHandler = new Handler(Looper.getMainLooper());
        PantallaIncidenciasFacturasActivity self = this;
		refreshTask = () -> self.refreshStatus();
        initViews();
        reloadData();
		refreshStatus();
	}

	@Override
	protected void onDestroy() {
		// Drops the pending refresh so refreshStatus doesn't run after the activity is destroyed.
		refreshHandler.removeCallbacks(refreshTask);
		super.onDestroy();
	}

	/**
	 * Clamps at page 0, and still reloads there.
	 */
	void previousPage() {
		if(this.presenter.pageIndex <= 0) {
			this.presenter.pageIndex = 0;
			reloadData();
			return;
		}
		this.presenter.pageIndex--;
		reloadData();
	}

	/**
	 * Items follow the ActionState built with the current PIN validity; each item id is also its
	 * sort order. If building the state fails, an error is shown and no menu appears.
	 */
	void showMoreMenu() {
		PopupMenu menu = new PopupMenu(new ContextThemeWrapper(this,R.style.MyPopupMenu), masButton);
		ActionState actionState;
        try {
			actionState = presenter.buildActionState(NorneRexUtils.isPinValid());
		} catch (Exception e) {
			Dialogs.showError("Error recuperando opciones disponibles", e);
			return;
		}
		if (actionState.canRetryUpload) { menu.getMenu().add(0, 80, 80, "Reintentar subida"); }
        if (actionState.canShowRecordFile) { menu.getMenu().add(0, 90, 90, "Mostrar fichero registro"); }
        if (actionState.canShowUploadError) { menu.getMenu().add(0, 100, 100, "Mostrar error al subir"); }
        if (actionState.canShowRequestResponse) { menu.getMenu().add(0, 200, 200, "Mostrar peticion/respuesta de subida"); }
		if (actionState.canIssueAlta) { menu.getMenu().add(0, 220, 220, "Emitir registro de alta"); }
        if (actionState.canIssueSubsanacion) { menu.getMenu().add(0, 250, 250, "Emitir registro de subsanación"); }
        if (actionState.canIssueAnulacion) { menu.getMenu().add(0, 300, 300, "Emitir registro de anulación"); }
		if (actionState.canCheckDuplicate) { menu.getMenu().add(0, 400, 400, "Comprobar si registro duplicado es por error de conexión"); }

		PantallaIncidenciasFacturasActivity self = this;
		menu.setOnMenuItemClickListener(item -> self.onMoreMenuItem(item));
		menu.show();
	}

	private void onBackClicked(View clickedView) { goBack(); }

	private void onUpClicked(View clickedView) {
		previousPage();
	}

	private void onDownClicked(View clickedView) {
		nextPage();
	}

	private void onFiltersClicked(View clickedView) {
		showFilters();
	}

	private void onMoreClicked(View clickedView) {
		showMoreMenu();
	}

	private void onRectificarClicked(View clickedView) {
		rectify();
	}

	private void onSelectAllClicked(View clickedView) {
		selectAllAction();
	}

	private void onClearClicked(View clickedView) {
		clearSelection();
	}

	/**
	 * Ticking or unticking the header checkbox selects or deselects every row on the current page.
	 */
	private void onSelectedChanged(CompoundButton button, boolean checked) {
		selectAll(checked);
	}

	/**
	 * Each confirm helper runs its action only after the user accepts the dialog.
	 */
	private void confirmDuplicateCheck() {
        PantallaIncidenciasFacturasActivity self = this;
		Dialogs.confirm("Comprobar registro duplicado, ¿está seguro?",() -> self.checkDuplicate());
	}

	private void confirmAlta() {
        PantallaIncidenciasFacturasActivity self = this;
		Dialogs.confirm("Emitir registro de alta, ¿está seguro?",() -> self.issueAlta());
	}

	private void confirmAnulacion() {
        PantallaIncidenciasFacturasActivity self = this;
		Dialogs.confirm("Emitir registro de anulación, ¿está seguro?",() -> self.issueAnulacion());
	}

	private void confirmSubsanacion() {
        PantallaIncidenciasFacturasActivity self = this;
		Dialogs.confirm("Emitir registro de subsanación, ¿está seguro?",() -> self.issueSubsanacion());
	}

	void goBack() {
        finish();
	}
}
