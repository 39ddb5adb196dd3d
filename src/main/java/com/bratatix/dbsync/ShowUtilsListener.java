package com.bratatix.dbsync;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The binding's click on the utilities button: opens the sync utilities.
 */
class ShowUtilsListener extends DebouncingOnClickListener {
    final SettingsActivity_ViewBinding binding;
    final SettingsActivity target;

    ShowUtilsListener(SettingsActivity_ViewBinding binding, SettingsActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.openUtils();
    }
}
