/*
 * Dialog fragment where the user picks which closing reports to print and, optionally, one
 * operator to filter by. Each report has a boolean field that holds the choice: selectFromSettings
 * can preset these fields before the dialog is shown, onCreateView copies them onto the
 * checkboxes, and every checkbox or spinner change copies the views back. Pressing print dismisses
 * the dialog and hands the fragment itself to the PanelCallback, which reads the choices through
 * the getters; cancel dismisses without calling it. The initializing flag keeps setup from writing
 * half-restored view state back into the fields.
 */
package payment;

import app.migration.ViewStyler;
import app.model.AppParamDefinitions;
import app.model.Client;
import app.model.ParameterValue;
import app.ui2.ViewUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.bratatix.winex_pda3.R;

import java.sql.SQLException;
import java.util.List;

import adapters.EntitySpinnerAdapter;

public class Dispatcher extends DialogFragment {
    // View references
    View rootView;
    Button printButton;
    Button cancelButton;
    /**
     * There is one checkbox per report, each mirrored by the field with the same name plus
     * "Selected"; all of them stay null until onCreateView runs.
     */
    CheckBox vatBreakdown, articlesFamilies, bestSellingArticles,
             bestSellingFamilies, familyGroups, collectionsPayments, pendingCollection,
             deletedItems, cancellations, discounts, consumptions,
             salesByZone, tableRotation, hourlySales, operatorSales, operatorProduction, dorrevexDetail, cashMovements, rateSummary,
              operatorProductionDetail;
    /**
     * The spinner lists entries in the same order as operators, so a spinner position is also an
     * index into that list.
     */
    Spinner operatorSpinner;

    // State variables
    boolean vatBreakdownSelected, articlesFamiliesSelected, bestSellingArticlesSelected,
            bestSellingFamiliesSelected, familyGroupsSelected, collectionsPaymentsSelected, pendingCollectionSelected,
            deletedItemsSelected, cancellationsSelected, discountsSelected, consumptionsSelected,
            salesByZoneSelected, tableRotationSelected, hourlySalesSelected, operatorSalesSelected, operatorProductionSelected, dorrevexDetailSelected,
            cashMovementsSelected, rateSummarySelected, operatorProductionDetailSelected;
    /**
     * Id of the chosen operator, or null when the empty first entry is selected or nothing has
     * been picked.
     */
    Integer selectedOperatorId;

    // Operators data
    private List<Client> operators;
    /**
     * True only while onCreateView runs; both save methods return early while it is set.
     */
    boolean initializing = false;  // Flag to prevent saving during restoration

    // Callback interface
    PanelCallback listener;

    /**
     * Restores checkbox states from instance variables
     */
    private void applyStateToViews() {
        // Does nothing before onCreateView has bound the views, so fields preset earlier wait
        // until the view exists.
        if (rootView == null) return;

        // Restore checkbox states
        vatBreakdown.setChecked(vatBreakdownSelected);
        articlesFamilies.setChecked(articlesFamiliesSelected);
        bestSellingArticles.setChecked(bestSellingArticlesSelected);
        bestSellingFamilies.setChecked(bestSellingFamiliesSelected);
        familyGroups.setChecked(familyGroupsSelected);
        collectionsPayments.setChecked(collectionsPaymentsSelected);
        pendingCollection.setChecked(pendingCollectionSelected);
        deletedItems.setChecked(deletedItemsSelected);
        cancellations.setChecked(cancellationsSelected);
        discounts.setChecked(discountsSelected);
        consumptions.setChecked(consumptionsSelected);
        salesByZone.setChecked(salesByZoneSelected);
        tableRotation.setChecked(tableRotationSelected);
        dorrevexDetail.setChecked(dorrevexDetailSelected);

        hourlySales.setChecked(hourlySalesSelected);
        operatorSales.setChecked(operatorSalesSelected);

        // Restore selected operator spinner position (index 0 is the empty option)
        for (int i = 0; i < operators.size(); i++) {
            // Position 0 holds the null placeholder, so it is selected only when no operator id is
            // stored; other positions are matched by id. For example, operators [null, id 7, id 9]
            // with selectedOperatorId 9 selects position 2. If the stored id matches no entry, the
            // spinner keeps the position it already had.
            if (i == 0) {
                if (selectedOperatorId == null) {
                    operatorSpinner.setSelection(0);
                }
            } else if (selectedOperatorId != null && selectedOperatorId == operators.get(i).getId()) {
                operatorSpinner.setSelection(i);
            }
        }

        operatorProduction.setChecked(operatorProductionSelected);
        operatorProductionDetail.setChecked(operatorProductionDetailSelected);
        cashMovements.setChecked(cashMovementsSelected);
        rateSummary.setChecked(rateSummarySelected);

        // Enable/disable operator detail based on production selection
        updateOperatorDetailEnabled();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // applyStateToViews calls setChecked after the checkbox listeners are attached, which
        // fires onCheckChanged. Without this flag, the first restored box would make
        // saveCheckboxState overwrite every other field with the layout's defaults before those
        // fields were restored.
        initializing = true;  // Prevent listeners from saving during setup
        // The title must be removed before the dialog's content is set, which happens after this
        // method returns the view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        {
          // The inflated view is what gets returned, while all lookups go through its inner root
          // view.
          View view = inflater.inflate(R.layout.fragment_imprimir_informes_cierre, container, false);
          rootView = view.findViewById(R.id.root);

          // References to buttons and checkboxes
          printButton = rootView.findViewById(R.id.printButton);
          cancelButton = rootView.findViewById(R.id.cancelButton);
          vatBreakdown = rootView.findViewById(R.id.desgloseIvaCheck);
          articlesFamilies = rootView.findViewById(R.id.articulosFamiliasCheck);
          bestSellingArticles = rootView.findViewById(R.id.articulosMasVendidosCheck);
          bestSellingFamilies = rootView.findViewById(R.id.familiasMasVendidasCheck);
          familyGroups = rootView.findViewById(R.id.gruposFamiliasCheck);
          collectionsPayments = rootView.findViewById(R.id.cobrosPagosCheck);
          pendingCollection = rootView.findViewById(R.id.pendienteCobroCheck);
          deletedItems = rootView.findViewById(R.id.BorradosCheck);
          cancellations = rootView.findViewById(R.id.AnulacionesCheck);
          discounts = rootView.findViewById(R.id.DescuentosCheck);
          consumptions = rootView.findViewById(R.id.ConsumicionesCheck);
          salesByZone = rootView.findViewById(R.id.ventasZonasCheck);
          tableRotation = rootView.findViewById(R.id.rotacionMesasCheck);
          hourlySales = rootView.findViewById(R.id.ventasHorariasCheck);
          operatorSales = rootView.findViewById(R.id.ventasOperarioCheck);
          operatorSpinner = rootView.findViewById(R.id.ventasOperarioSpinner);
          operatorProduction = rootView.findViewById(R.id.produccionOperarioCheck);
          operatorProductionDetail = rootView.findViewById(R.id.produccionOperarioDetalleArticuloCheck);
          dorrevexDetail = rootView.findViewById(R.id.DetalleDorrevex);
          cashMovements = rootView.findViewById(R.id.entradasSalidasEfectivoCheck);
          rateSummary = rootView.findViewById(R.id.resumenTarifasCheck);

          // Scale view using ViewUtils
          ViewUtils.scaleView(rootView, 540.0, 810.0, 0.9);
          ViewStyler.styleView(rootView);

          // Load operators
          try {
            // Loads the records matching the type filter, sorted by name, then inserts null at
            // index 0 as the "no operator" entry, so the returned list must accept an add. A
            // database error is rethrown unchecked and aborts view creation.
            operators = Client.query("tipo = 'EMPLEADO'", null, "nombre ASC", null);
            operators.add(0, null);  // Empty option for no operator
          } catch (SQLException e) {
            throw new RuntimeException(e);
          }

          // Set up operator spinner
          {
            // The adapter is built from the same operators list, including the null at 0, which
            // applyStateToViews and saveOperatorSelection rely on to map positions to ids.
            EntitySpinnerAdapter<Client> operatorAdapter = new EntitySpinnerAdapter<Client>(
              this.getActivity(),
              android.R.layout.simple_spinner_item,
              operators,
              new LabelFormatter(this));
            operatorSpinner.setAdapter(operatorAdapter);
          }

          // Set button click listeners
          printButton.setOnClickListener(v -> onPrintClick(v));
          cancelButton.setOnClickListener(v -> onCancelClick(v));

          // Set listeners for checkboxes
          CheckBox[] checkBoxes = {
            vatBreakdown, articlesFamilies, bestSellingArticles,
            bestSellingFamilies, familyGroups, collectionsPayments, pendingCollection,
            salesByZone, tableRotation, dorrevexDetail, hourlySales, consumptions,
            discounts, operatorSales, operatorProduction, deletedItems, cancellations,
            operatorProductionDetail, cashMovements, rateSummary
          };
          // All 20 checkboxes share one handler, so any change re-reads every box, not only the
          // one that changed.
          for (CheckBox checkBox : checkBoxes) {
            if (checkBox != null) {
              checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(buttonView, isChecked));
            }
          }

          // Set listener for operator spinner
          operatorSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
              saveOperatorSelection();
            }
            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {}
          });

          // Restore UI from current state
          applyStateToViews();

          // Cleared only after the restore, so from here on every user change is copied into the
          // fields.
          initializing = false;  // Re-enable listeners for user interactions

          return view;
        }
    }

    /**
     * Saves checkbox states to instance variables
     * NOTE: Does NOT notify listener - state is only notified on print button click
     */
    void saveCheckboxState() {
        // Reads all 20 checkboxes in one pass, then re-checks whether the production detail box
        // may be used, since operatorProduction may just have changed.
        if (rootView == null) return;
        if (initializing) return;  // Skip if called during initialization

        vatBreakdownSelected = vatBreakdown.isChecked();
        articlesFamiliesSelected = articlesFamilies.isChecked();
        bestSellingArticlesSelected = bestSellingArticles.isChecked();
        bestSellingFamiliesSelected = bestSellingFamilies.isChecked();
        familyGroupsSelected = familyGroups.isChecked();
        collectionsPaymentsSelected = collectionsPayments.isChecked();
        pendingCollectionSelected = pendingCollection.isChecked();
        salesByZoneSelected = salesByZone.isChecked();
        tableRotationSelected = tableRotation.isChecked();
        dorrevexDetailSelected = dorrevexDetail.isChecked();
        hourlySalesSelected = hourlySales.isChecked();
        operatorSalesSelected = operatorSales.isChecked();
        operatorProductionSelected = operatorProduction.isChecked();
        operatorProductionDetailSelected = operatorProductionDetail.isChecked();
        consumptionsSelected = consumptions.isChecked();
        deletedItemsSelected = deletedItems.isChecked();
        cancellationsSelected = cancellations.isChecked();
        discountsSelected = discounts.isChecked();
        cashMovementsSelected = cashMovements.isChecked();
        rateSummarySelected = rateSummary.isChecked();

        // Production selection may have changed
        updateOperatorDetailEnabled();

        // Panel state is notified only on print button click
    }

    /**
     * Saves operator spinner selection to instance variable
     * Called when user selects an operator from dropdown
     */
    void saveOperatorSelection() {
        if (rootView == null) return;
        if (initializing) return;  // Skip if called during initialization

        // Position 0 (the null placeholder) and AdapterView.INVALID_POSITION (-1) both map to
        // null; any other in-range position maps to that entry's id. For example, position 2 of
        // [null, id 7, id 9] gives 9.
        int selectedIndex = operatorSpinner.getSelectedItemPosition();
        if (selectedIndex > 0 && selectedIndex < operators.size()) {
            selectedOperatorId = operators.get(selectedIndex).getId();
        } else {
            selectedOperatorId = null;
        }
        // Panel state is notified only on print button click
    }

    /**
     * Close the dialog and notify callback
     * Called by print button handler and external code
     */
    void submitPrint() {
        // Close the dialog
        dismiss();
        // Notify listener
        if (listener != null) {
            // Runs after dismiss(), and the callback receives this fragment. The choices live in
            // its fields, so the getters still work once the dialog is gone, returning what was
            // last saved from the views or preset by selectFromSettings.
            listener.onPanelUpdated(this);
        }
    }

    /**
     * Called when print button is clicked
     */
    private void onPrintClick(View view) {
        submitPrint();
    }

    /**
     * Called when cancel button is clicked
     */
    private void onCancelClick(View view) {
        cancel();
    }

    /**
     * Cancel panel (without printing)
     * Called by button handler
     */
    void cancel() {
        // Closes without calling the PanelCallback.
        dismiss();
    }

    /**
     * Called when any checkbox state changes
     */
    private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        // The button and its new state are ignored because saveCheckboxState re-reads every box.
        saveCheckboxState();
    }

    /**
     * Enables or disables operator production detail checkbox based on operator production checkbox state
     */
    private void updateOperatorDetailEnabled() {
        // Reads the saved field, not the checkbox, and only toggles whether the detail box can be
        // used. Unticking production leaves the detail box's checked state and
        // operatorProductionDetailSelected unchanged.
        operatorProductionDetail.setEnabled(operatorProductionSelected);
    }

    /**
     * Ticks the reports whose closing-report setting (IC_*) prints on this kind of closing: value
     * 1 prints in X (the pre-closing), 2 in Z, 3 in both.
     */
    public Dispatcher selectFromSettings(boolean zClosing) {
        // For a Z closing, kind is 2: a setting of 3 gives 3 & 2 = 2, so the report is ticked,
        // while a setting of 1 gives 0, so it is not. Only the fields are set; the checkboxes pick
        // them up when onCreateView runs applyStateToViews, so this must be called before the
        // dialog is shown. It returns this so it can be chained onto the constructor.
        int kind = zClosing ? 2 : 1;
        vatBreakdownSelected = prints(AppParamDefinitions.closeoutVatSummaryReport, kind);
        articlesFamiliesSelected = prints(AppParamDefinitions.closeoutArticlesByFamilyReport, kind);
        bestSellingArticlesSelected = prints(AppParamDefinitions.closeoutTopArticlesReport, kind);
        bestSellingFamiliesSelected = prints(AppParamDefinitions.closeoutTopFamiliesReport, kind);
        familyGroupsSelected = prints(AppParamDefinitions.closeoutFamilyGroupsReport, kind);
        collectionsPaymentsSelected = prints(AppParamDefinitions.closeoutCollectionsReport, kind);
        pendingCollectionSelected = prints(AppParamDefinitions.closeoutPendingPaymentReport, kind);
        deletedItemsSelected = prints(AppParamDefinitions.closeoutDeletionsReport, kind);
        cancellationsSelected = prints(AppParamDefinitions.closeoutCancellationsReport, kind);
        discountsSelected = prints(AppParamDefinitions.closeoutDiscountsReport, kind);
        consumptionsSelected = prints(AppParamDefinitions.closeoutStaffConsumptionReport, kind);
        salesByZoneSelected = prints(AppParamDefinitions.closeoutSalesByZoneReport, kind);
        tableRotationSelected = prints(AppParamDefinitions.closeoutTableRotationReport, kind);
        hourlySalesSelected = prints(AppParamDefinitions.closeoutSalesByHourReport, kind);
        operatorSalesSelected = prints(AppParamDefinitions.closeoutSalesByOperatorReport, kind);
        operatorProductionSelected = prints(AppParamDefinitions.closeoutOperatorProductionReport, kind);
        operatorProductionDetailSelected = prints(AppParamDefinitions.closeoutOperatorProductionDetailReport, kind);
        dorrevexDetailSelected = prints(AppParamDefinitions.closeoutCardPaymentsDetailReport, kind);
        cashMovementsSelected = prints(AppParamDefinitions.closeoutCashMovementsReport, kind);
        rateSummarySelected = prints(AppParamDefinitions.closeoutRatesSummaryReport, kind);
        return this;
    }

    /**
     * A disabled setting never prints, whatever its value. An enabled one prints when its value
     * shares a bit with kind, so 0, or any value without that bit, means no.
     */
    private static boolean prints(ParameterValue setting, int kind) {
        return setting.isEnabled() && (setting.getIntParsed() & kind) != 0;
    }

    // Getters for callback
    public boolean getVatBreakdownSelected() { return vatBreakdownSelected; }
    public boolean getArticlesFamiliesSelected() { return articlesFamiliesSelected; }
    public boolean getBestSellingArticlesSelected() { return bestSellingArticlesSelected; }
    public boolean getBestSellingFamiliesSelected() { return bestSellingFamiliesSelected; }
    public boolean getFamilyGroupsSelected() { return familyGroupsSelected; }
    public boolean getCollectionsPaymentsSelected() { return collectionsPaymentsSelected; }
    public boolean getPendingCollectionSelected() { return pendingCollectionSelected; }
    public boolean getDeletedItemsSelected() { return deletedItemsSelected; }
    public boolean getCancellationsSelected() { return cancellationsSelected; }
    public boolean getDiscountsSelected() { return discountsSelected; }
    public boolean getConsumptionsSelected() { return consumptionsSelected; }
    public boolean getSalesByZoneSelected() { return salesByZoneSelected; }
    public boolean getTableRotationSelected() { return tableRotationSelected; }
    public boolean getHourlySalesSelected() { return hourlySalesSelected; }
    public boolean getOperatorSalesSelected() { return operatorSalesSelected; }
    public boolean getOperatorProductionSelected() { return operatorProductionSelected; }
    public boolean getOperatorProductionDetailSelected() { return operatorProductionDetailSelected; }
    public boolean getCashMovementsSelected() { return cashMovementsSelected; }
    public boolean getDorrevexDetailSelected() { return dorrevexDetailSelected; }

    public boolean getRateSummarySelected() { return rateSummarySelected; }

    /**
     * Null means no operator was chosen.
     */
    public Integer getSelectedOperatorId() { return selectedOperatorId; }

    /**
     * Set panel callback
     */
    public void setListener(PanelCallback callback) {
        // Must be set before print is pressed; with no callback, print only closes the dialog.
        this.listener = callback;
    }
}
