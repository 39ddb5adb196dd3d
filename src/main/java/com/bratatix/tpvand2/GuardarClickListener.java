package com.bratatix.tpvand2;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The binding's click on button_guardar ('guardar'): validates and saves the parameter, then closes.
 */
class GuardarClickListener extends DebouncingOnClickListener {
    final ParametroActivity_ViewBinding binding;
    final ParametroActivity target;

    GuardarClickListener(ParametroActivity_ViewBinding binding, ParametroActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.save();
    }
}
