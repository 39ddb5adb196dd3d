/*
 * Binds ParametroActivity's views and three click handlers, then undoes both. The constructor
 * assigns the checkbox, the text field and two labels. It then sets a listener, built from this
 * binding and the target, on the close button, the save button and LinearLayout01. unbind clears
 * the fields and removes those three listeners.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class ParametroActivity_ViewBinding implements Unbinder {
    private ParametroActivity target;

    /**
     * The three clicked views are kept here because unbind needs them to remove their listeners.
     */
    private View cerrarButtonView;
    private View guardarButtonView;
    private View backgroundView;

    public ParametroActivity_ViewBinding(final ParametroActivity target, View source) {
        this.target = target;

        View view;
        target.chkactivo = Utils.findRequiredViewAsType(source, R.id.CHK_ACTIVO, "field 'CHK_ACTIVO'", CheckBox.class);
        target.ET_valor = Utils.findRequiredViewAsType(source, R.id.ET_VALOR, "field 'ET_VALOR'", EditText.class);
        target.TVParametro = Utils.findRequiredViewAsType(source, R.id.TV_PARAMETRO, "field 'TV_PARAMETRO'", TextView.class);
        target.TVDescripcion = Utils.findRequiredViewAsType(source, R.id.TV_DESCRIPCION, "field 'TV_DESCRIPCION'", TextView.class);
        // findRequiredView fails if the id is missing, and castView then checks that the view is a
        // Button before the field is set.
        view = Utils.findRequiredView(source, R.id.button_cerrar, "field 'button_cerrar' and method 'cerrar'");
        target.button_cerrar = Utils.castView(view, R.id.button_cerrar, "field 'button_cerrar'", Button.class);
        cerrarButtonView = view;
        view.setOnClickListener(new ParametroCerrarClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.button_guardar, "field 'button_guardar' and method 'guardar'");
        target.button_guardar = Utils.castView(view, R.id.button_guardar, "field 'button_guardar'", Button.class);
        guardarButtonView = view;
        view.setOnClickListener(new GuardarClickListener(this, target));
        // The description names only a method, because no field of the target receives this view.
        view = Utils.findRequiredView(source, R.id.LinearLayout01, "method 'onBackgroundClick'");
        backgroundView = view;
        view.setOnClickListener(new BackgroundClickListener(this, target));
    }

    @Override
    public void unbind() {
        ParametroActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chkactivo = null;
        target.ET_valor = null;
        target.TVParametro = null;
        target.TVDescripcion = null;
        target.button_cerrar = null;
        target.button_guardar = null;

        // Removing the listeners stops these views from calling back into a target whose fields
        // are now null.
        cerrarButtonView.setOnClickListener(null);
        cerrarButtonView = null;
        guardarButtonView.setOnClickListener(null);
        guardarButtonView = null;
        backgroundView.setOnClickListener(null);
        backgroundView = null;
    }
}
