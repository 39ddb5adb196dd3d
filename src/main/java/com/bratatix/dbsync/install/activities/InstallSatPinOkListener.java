package com.bratatix.dbsync.install.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The binding's click on the technician PIN's OK button: checks the PIN typed in.
 */
class InstallSatPinOkListener extends DebouncingOnClickListener {
    final InstallActivity_ViewBinding binding;
    final InstallActivity target;

    InstallSatPinOkListener(InstallActivity_ViewBinding binding, InstallActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.checkSatPin();
    }
}
