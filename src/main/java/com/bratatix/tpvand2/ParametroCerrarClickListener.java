package com.bratatix.tpvand2;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The binding's click on button_cerrar ('cerrar'): closes the parameter screen without saving.
 */
class ParametroCerrarClickListener extends DebouncingOnClickListener {
    final ParametroActivity_ViewBinding binding;
    final ParametroActivity target;

    ParametroCerrarClickListener(ParametroActivity_ViewBinding binding, ParametroActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.close();
    }
}
