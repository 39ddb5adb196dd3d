/*
 * Sends a debounced click from the view binding to openHelp on the ParametroActivity target.
 */
package com.bratatix.tpvand2;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The binding's click on LinearLayout01 ('onBackgroundClick'): hides the soft keyboard.
 */
class BackgroundClickListener extends DebouncingOnClickListener {
    final ParametroActivity_ViewBinding binding;
    final ParametroActivity target;

    BackgroundClickListener(ParametroActivity_ViewBinding binding, ParametroActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        // DebouncingOnClickListener calls doClick only for clicks that get past its debounce, so
        // rapid repeats do not open help twice.
        target.openHelp();
    }
}
