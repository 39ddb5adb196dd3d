/*
 * Passes each click that DebouncingOnClickListener lets through (it drops clicks arriving too soon
 * after another) to cancelInstall on the install activity.
 */
package com.bratatix.dbsync.install.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The binding's click on the cancel button: cancels the installation.
 */
class InstallCancelListener extends DebouncingOnClickListener {
    final InstallActivity_ViewBinding binding;
    final InstallActivity target;

    /**
     * Keeps both the binding and its activity, but a click only calls the activity.
     */
    InstallCancelListener(InstallActivity_ViewBinding binding, InstallActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.cancelInstall();
    }
}
