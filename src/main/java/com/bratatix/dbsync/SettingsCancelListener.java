/*
 * Passes each click that DebouncingOnClickListener lets through (it drops clicks arriving too soon
 * after another) to cancel on the activity.
 */
package com.bratatix.dbsync;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The binding's click on the cancel button: closes without saving.
 */
class SettingsCancelListener extends DebouncingOnClickListener {
    final SettingsActivity_ViewBinding binding;
    final SettingsActivity target;

    /**
     * Keeps both the binding and its activity, but a click only calls the activity.
     */
    SettingsCancelListener(SettingsActivity_ViewBinding binding, SettingsActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.cancel();
    }
}
