package com.bratatix.dbsync;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The binding's click on the technician PIN's OK button: checks the PIN typed in.
 */
class UtilsSatPinOkListener extends DebouncingOnClickListener {
    final UtilsActivity_ViewBinding binding;
    final UtilsActivity target;

    UtilsSatPinOkListener(UtilsActivity_ViewBinding binding, UtilsActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.checkSatPin();
    }
}
