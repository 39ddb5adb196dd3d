package com.bratatix.dbsync;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The binding's click on the install button: opens the installation assistant.
 */
class ShowInstallListener extends DebouncingOnClickListener {
    final SettingsActivity_ViewBinding binding;
    final SettingsActivity target;

    ShowInstallListener(SettingsActivity_ViewBinding binding, SettingsActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.openInstallAssistant();
    }
}
