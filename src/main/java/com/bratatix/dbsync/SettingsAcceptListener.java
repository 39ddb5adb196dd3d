/*
 * Passes each click that DebouncingOnClickListener lets through (it drops clicks arriving too soon
 * after another) to acceptSettings on the activity.
 */
package com.bratatix.dbsync;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The binding's click on the accept button: saves and closes.
 */
class SettingsAcceptListener extends DebouncingOnClickListener {
    final SettingsActivity_ViewBinding binding;
    final SettingsActivity target;

    /**
     * Keeps both the binding and its activity, but a click only calls the activity.
     */
    SettingsAcceptListener(SettingsActivity_ViewBinding binding, SettingsActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.acceptSettings();
    }
}
