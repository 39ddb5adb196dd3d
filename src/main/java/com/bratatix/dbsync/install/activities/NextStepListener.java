package com.bratatix.dbsync.install.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The binding's click on the next button: moves the wizard to the next step.
 */
class NextStepListener extends DebouncingOnClickListener {
    final InstallActivity_ViewBinding binding;
    final InstallActivity target;

    NextStepListener(InstallActivity_ViewBinding binding, InstallActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.goNext();
    }
}
