package com.bratatix.dbsync.install.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The binding's click on the previous button: moves the wizard back a step.
 */
class PrevStepListener extends DebouncingOnClickListener {
    final InstallActivity_ViewBinding binding;
    final InstallActivity target;

    PrevStepListener(InstallActivity_ViewBinding binding, InstallActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.goPrev();
    }
}
