package com.bratatix.dbsync;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The binding's click on the low-priority time field: opens the time picker.
 */
class LowPriorityTimeClickListener extends DebouncingOnClickListener {
    final SettingsActivity_ViewBinding binding;
    final SettingsActivity target;

    LowPriorityTimeClickListener(SettingsActivity_ViewBinding binding, SettingsActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onLowPriorityUpdateTimeClick(v);
    }
}
