/*
 * Connects an AnotarPagoCobroFragment to the views of its layout and undoes that link later. The
 * constructor finds each required view under source, stores it in the fragment's fields and
 * attaches listeners to the concepto edit, the concepto spinner and three buttons. Every view that
 * gets a listener is also kept in this object's own fields, so unbind can detach those same
 * listeners after the fragment's fields have been nulled. unbind can run only once per binding,
 * and the fragment must not touch its view fields afterwards.
 */
package com.bratatix.tpvand2.fragments;

import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.tpvand2.views.CalculatorView;
import com.bratatix.winex_pda3.R;

public class AnotarPagoCobroFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is what makes a second unbind throw.
     */
    private AnotarPagoCobroFragment target;
    private View conceptoEditView;
    /**
     * The exact watcher instance is kept because removeTextChangedListener needs that same object
     * to remove it.
     */
    private TextWatcher conceptoEditTextWatcher;
    private View conceptoSpinnerView;
    private View proveedorClienteButtonView;
    private View cancelButtonView;
    private View calculatorModeSwitchButtonView;

    /**
     * Each description string names the field, and where one exists the handler method, so the
     * error raised for a missing or wrongly typed view says which binding failed.
     */
    public AnotarPagoCobroFragment_ViewBinding(final AnotarPagoCobroFragment target, View source) {
        this.target = target;
        target.headerText = Utils.findRequiredViewAsType(source, R.id.headerText, "field 'headerText'", TextView.class);
        target.formasCobroScroll = Utils.findRequiredViewAsType(source, R.id.formasCobroScroll, "field 'formasCobroScroll'", ScrollView.class);
        target.formasCobroColumnHolder = Utils.findRequiredViewAsType(source, R.id.formasCobroColumnHolder, "field 'formasCobroColumnHolder'", ViewGroup.class);
        // The view is first found as a plain View so that one reference can serve both the typed
        // field and the listener registration below.
        View view = Utils.findRequiredView(source, R.id.conceptoEdit, "field 'conceptoEdit' and method 'onConceptoChanged'");
        target.conceptoEdit = Utils.castView(view, R.id.conceptoEdit, "field 'conceptoEdit'", EditText.class);
        this.conceptoEditView = view;
        // Created and stored before it is registered, so the field and the registered watcher are
        // the same object.
        this.conceptoEditTextWatcher = new ConceptoTextWatcher(this, target);
        ((TextView) view).addTextChangedListener(this.conceptoEditTextWatcher);
        View view2 = Utils.findRequiredView(source, R.id.conceptoSpinner, "field 'conceptoSpinner' and method 'onConceptoSelected'");
        target.conceptoSpinner = Utils.castView(view2, R.id.conceptoSpinner, "field 'conceptoSpinner'", Spinner.class);
        this.conceptoSpinnerView = view2;
        ((AdapterView) view2).setOnItemSelectedListener(new ConceptoSpinnerListener(this, target));
        target.doNotPrintCheck = Utils.findRequiredViewAsType(source, R.id.doNotPrintCheck, "field 'doNotPrintCheck'", CheckBox.class);
        target.calculator = Utils.findRequiredViewAsType(source, R.id.calculator, "field 'calculator'", CalculatorView.class);
        target.importeLabel = Utils.findRequiredViewAsType(source, R.id.importeLabel, "field 'importeLabel'", TextView.class);
        target.importeText = Utils.findRequiredViewAsType(source, R.id.importeText, "field 'importeText'", TextView.class);
        target.entregaLabel = Utils.findRequiredViewAsType(source, R.id.entregaLabel, "field 'entregaLabel'", TextView.class);
        target.entregaText = Utils.findRequiredViewAsType(source, R.id.entregaText, "field 'entregaText'", TextView.class);
        target.cambioLabel = Utils.findRequiredViewAsType(source, R.id.cambioLabel, "field 'cambioLabel'", TextView.class);
        target.cambioText = Utils.findRequiredViewAsType(source, R.id.cambioText, "field 'cambioText'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.calculatorModeSwitchButton, "field 'calculatorModeSwitchButton' and method 'onCalculatorModeSwitch'");
        target.calculatorModeSwitchButton = Utils.castView(view3, R.id.calculatorModeSwitchButton, "field 'calculatorModeSwitchButton'", Button.class);
        this.calculatorModeSwitchButtonView = view3;
        view3.setOnClickListener(new CalculatorModeSwitchListener(this, target));
        target.proveedorClienteText = Utils.findRequiredViewAsType(source, R.id.proveedorClienteText, "field 'proveedorClienteText'", TextView.class);
        View view4 = Utils.findRequiredView(source, R.id.proveedorClienteButton, "field 'proveedorClienteButton' and method 'onProveedorClick'");
        target.proveedorClienteButton = Utils.castView(view4, R.id.proveedorClienteButton, "field 'proveedorClienteButton'", Button.class);
        this.proveedorClienteButtonView = view4;
        view4.setOnClickListener(new ProveedorClienteListener(this, target));
        View view5 = Utils.findRequiredView(source, R.id.cancelButton, "field 'cancelButton' and method 'onCancelButtonClick'");
        target.cancelButton = Utils.castView(view5, R.id.cancelButton, "field 'cancelButton'", Button.class);
        this.cancelButtonView = view5;
        view5.setOnClickListener(new CancelClickListener(this, target));
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // A local copy is needed because the field is cleared before the fragment's fields are
        // reset.
        AnotarPagoCobroFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the field first marks the binding as used even if a later step fails.
        this.target = null;
        target.headerText = null;
        target.formasCobroScroll = null;
        target.formasCobroColumnHolder = null;
        target.conceptoEdit = null;
        target.conceptoSpinner = null;
        target.doNotPrintCheck = null;
        target.calculator = null;
        target.importeLabel = null;
        target.importeText = null;
        target.entregaLabel = null;
        target.entregaText = null;
        target.cambioLabel = null;
        target.cambioText = null;
        target.calculatorModeSwitchButton = null;
        target.proveedorClienteText = null;
        target.proveedorClienteButton = null;
        target.cancelButton = null;
        ((TextView) this.conceptoEditView).removeTextChangedListener(this.conceptoEditTextWatcher);
        this.conceptoEditTextWatcher = null;
        this.conceptoEditView = null;
        ((AdapterView) this.conceptoSpinnerView).setOnItemSelectedListener(null);
        this.conceptoSpinnerView = null;
        this.calculatorModeSwitchButtonView.setOnClickListener(null);
        this.calculatorModeSwitchButtonView = null;
        this.proveedorClienteButtonView.setOnClickListener(null);
        this.proveedorClienteButtonView = null;
        this.cancelButtonView.setOnClickListener(null);
        this.cancelButtonView = null;
    }
}
