/*
 * Shows a dialog for picking the unit of measure and quantity of one product. newInstance stores
 * the product and listener, then loads the product's units into a default unit, quick-access units
 * and other units, keeping each unit's article record for pricing. onCreateView builds and wires
 * the views, and refreshViews fills them from the loaded lists. Whichever unit is picked,
 * chooseUnit reads the calculator, reports unit, quantity and price to the listener and dismisses
 * the dialog.
 */
package payment;

import app.model.ArticleUnit;
import app.model.Product;
import app.model.UnitOfMeasure;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.migration.ArticleLookup;
import app.migration.ViewStyler;

import app.ui2.DisplayUtils;
import app.ui2.Logger2;
import app.ui2.ViewUtils;

import com.bratatix.tpvand2.views.CalculatorView;
import com.bratatix.winex_pda3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnitOfMeasureFragment
    extends androidx.fragment.app.DialogFragment
{
    
    TextView headerText;
    View rootView;
    /**
     * Kept apart from headerText so the title can be set before the view exists; refreshViews and
     * onCreateView copy it in.
     */
    String headerTitle = "";
    Button defaultUnitButton;
    LinearLayout quickAccessColumns;
    Spinner otherUnitsSpinner;
    Button otherUnitsButton;
    TextView displayText;
    CalculatorView calculator;

    UnitOfMeasure defaultUnit = null;
    List<UnitOfMeasure> quickAccessUnits = new ArrayList<UnitOfMeasure>();
    List<UnitOfMeasure> otherUnits = new ArrayList<UnitOfMeasure>();
    /**
     * Maps each offered unit to its article record, whose conversion factor chooseUnit uses for
     * the price.
     */
    Map<UnitOfMeasure, ArticleUnit> unitDetails
        = new HashMap<UnitOfMeasure, ArticleUnit>();

    Product sale;
    OnUnitSelectedListener listener;

    public UnitOfMeasureFragment() {
        this.setStyle(STYLE_NO_TITLE, 0);
    }

    private void refreshViews() {
        
        // Setters can run before onCreateView, while the views are still null; onCreateView calls
        // this again once they are bound.
        if (rootView == null) return;
        headerText.setText(headerTitle);
        defaultUnitButton.setText(defaultUnit.getName());
        
        // Columns are emptied first so that a repeated refresh does not add duplicate buttons.
        for (int a = 0; a < quickAccessColumns.getChildCount(); a++) {
            ViewGroup column = (ViewGroup)quickAccessColumns.getChildAt(a);
            column.removeAllViews();
        }
        
        // distribute quick access buttons over the columns
        for (int a = 0; a < quickAccessUnits.size(); a++) {
            View button = createUnitButton(quickAccessUnits.get(a));
            // Round-robin by index: with 3 columns and 5 units, the columns hold units 0 and 3, 1
            // and 4, and 2.
            ViewGroup column = (ViewGroup)quickAccessColumns.getChildAt(
                    a % quickAccessColumns.getChildCount());
            column.addView(button);
        }
        
        // Rebuilt on each refresh with names added in otherUnits order, so a spinner position is
        // also an index into otherUnits.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        
        for (UnitOfMeasure m : otherUnits) {
            spinnerAdapter.add(m.getName());
        }
        
        otherUnitsSpinner.setAdapter(spinnerAdapter);
        
        // With no other units the spinner and its button are disabled, so chooseOtherUnit is not
        // reached through that button with an empty list.
        if (otherUnits.size() > 0) {
            otherUnitsSpinner.setEnabled(true);
            otherUnitsButton.setEnabled(true);
            otherUnitsButton.setText("OK");
        } else {
            otherUnitsSpinner.setEnabled(false);
            otherUnitsButton.setEnabled(false);
            otherUnitsButton.setText("");
        }
        
        displayText.setText(calculator.getDisplayValue());
    }
    
    public static UnitOfMeasureFragment newInstance(Product sale, OnUnitSelectedListener listener) {
        UnitOfMeasureFragment frag = new UnitOfMeasureFragment();
        frag.sale = sale;
        // Views do not exist yet, so this only stores headerTitle.
        frag.setHeaderText(sale.getDescription());
        frag.setListener(listener);
        // Must follow the assignment of sale, which the lookup reads.
        frag.loadUnits();
        return frag;
    }
    
    private View createUnitButton(UnitOfMeasure unit) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_add_articulo_um_acceso_rapido_button, null, false);
        ViewStyler.styleView(view);
        Button button = (Button)view.findViewById(R.id.button);
        button.setText(unit.getName());
        button.setOnClickListener(new UnitButtonClickListener(this, unit));
        return view;
    }
    
    private void chooseUnit(UnitOfMeasure unit) {
        if (listener != null) {
            double quantity = calculator.getNumber();
            // A zero calculator value counts as one unit: with nothing entered and a conversion
            // factor of 12, quantity becomes 1 and price 12.
            if (quantity == 0) quantity = 1;
            ArticleUnit details = unitDetails.get(unit);
            double price = quantity * details.getConversionFactor();
            listener.onUnitSelected(getSale(), unit, quantity, price);
        }
        // The dialog closes whether or not a listener is set.
        dismiss();
    }
    
    private void loadUnits() {
        
        try {
            List<ArticleUnit> units = ArticleLookup.findArticles(sale);
            // Fields are replaced rather than cleared, so each load starts from empty lists.
            defaultUnit = null;
            quickAccessUnits = new ArrayList<UnitOfMeasure>();
            otherUnits = new ArrayList<UnitOfMeasure>();
            unitDetails = new HashMap<UnitOfMeasure, ArticleUnit>();

            for (ArticleUnit u : units) {
                // Inactive units are skipped and get no entry here (the fallback below may take one).
                if (!u.isActive()) continue;
                UnitOfMeasure unit = UnitOfMeasure.getById(u.getUnitId());
                // If several active units are marked default, the last one wins and the earlier
                // ones appear in neither list, though they stay in unitDetails.
                if (u.isDefault()) {
                    defaultUnit = unit;
                } else if (u.isFastAccess()) {
                    quickAccessUnits.add(unit);
                } else {
                    otherUnits.add(unit);
                }
                unitDetails.put(unit, u);
            }

            // Fallback order is the first quick-access unit, then the first other unit, each
            // removed from its list so it is not offered twice.
            if ((defaultUnit == null) && (quickAccessUnits.size() > 0)) {
                defaultUnit = quickAccessUnits.get(0);
                quickAccessUnits.remove(0);
            }

            if ((defaultUnit == null) && (otherUnits.size() > 0)) {
                defaultUnit = otherUnits.get(0);
                otherUnits.remove(0);
            }

            // Last resort takes the first record even if inactive, adding its details so
            // chooseUnit can still price it.
            if ((defaultUnit == null) && (units.size() > 0)) {
                defaultUnit = UnitOfMeasure.getById(units.get(0).getUnitId());
                unitDetails.put(defaultUnit, units.get(0));
            }
            
            if (defaultUnit == null) {
                // Sent to the same catch as lookup failures, so every load failure is logged and
                // shown the same way.
                throw new IllegalStateException();
            }
        } catch (Exception ex) {
            // Failures are logged and shown instead of rethrown, so newInstance still returns a
            // fragment.
            String error = ex.getClass().getName() + ": " + ex.getMessage();
            Log.e("lum234234", error);
            Log.e("lum234234", Log.getStackTraceString(ex));
            Logger2.showError(error);
        }
    }
    
    
    public void setHeaderText(String header) {
        this.headerTitle = header;
        refreshViews();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState)
    {

        // No default unit: the lookup failed (already reported) or the system rebuilt this dialog
        // without its sale and units. Nothing to show, so it closes.
        if (defaultUnit == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        rootView = inflater.inflate(R.layout.fragment_add_articulo_um, container, false);
        headerText = (TextView)rootView.findViewById(R.id.header);
        defaultUnitButton = (Button)rootView.findViewById(R.id.unidadMedidaDefaultButton);
        quickAccessColumns = (LinearLayout)rootView.findViewById(R.id.unidadMedidaAccesoRapidoColumnHolder);
        otherUnitsSpinner = (Spinner)rootView.findViewById(R.id.unidadMedidaOtrosSpinner);
        otherUnitsButton = (Button)rootView.findViewById(R.id.unidadMedidaOtrosButton);
        displayText = (TextView)rootView.findViewById(R.id.calculatorDisplay);
        calculator = (CalculatorView)rootView.findViewById(R.id.calculator);
        
        ViewStyler.styleView(rootView);
        
        // Tablets get a 16:9 dialog shape, other devices a square one.
        if (DisplayUtils.isTablet()) {
            ViewUtils.applyAspectRatio(getDialog(), 16.0d, 9.0d, 0.60d);
        } else {
            ViewUtils.applyAspectRatio(getDialog(), 1.0d, 1.0d, 0.6875d);
        }
        
        
        // Each calculator change calls updateDisplay, keeping displayText in step with the entered
        // number.
        calculator.setOnValueChangedListener(new CalculatorDisplayListener(this));
        headerText.setText(headerTitle);
        
        
        defaultUnitButton.setOnClickListener((view)->{
            onDefaultClick(view);
        });
        
        otherUnitsButton.setOnClickListener((view)->{
            onOtherClick(view);
        });
        
        rootView.findViewById(R.id.cancel).setOnClickListener((view)->{
            onCancelClick(view);
        });
        
        // Fills the views from the units loaded in newInstance; earlier refresh calls returned
        // early.
        refreshViews();
        
        return rootView;
    }
    
    private void onDefaultClick(View view) {
        chooseDefaultUnit();
    }

    private void onOtherClick(View view) {
        chooseOtherUnit();
    }

    private void onCancelClick(View view) {
        onCancel();
    }
    
    final void updateDisplay() {
        // Reached through CalculatorDisplayListener, so it runs only after onCreateView has bound
        // both views.
        displayText.setText(calculator.getDisplayValue());
    }

    void onUnitClick(UnitOfMeasure unit) {
        chooseUnit(unit);
    }
    
    void chooseDefaultUnit() {
        chooseUnit(defaultUnit);
    }

    void chooseOtherUnit() {
        // The spinner position indexes otherUnits because the adapter received the names in list
        // order.
        int selectedIndex = otherUnitsSpinner.getSelectedItemPosition();
        chooseUnit(otherUnits.get(selectedIndex));
    }
    
    public void setListener(OnUnitSelectedListener listener) {
        this.listener = listener;
    }
    
    public Product getSale() {
        return this.sale;
    }
    
    void onCancel() {
        dismiss();
    }

}
