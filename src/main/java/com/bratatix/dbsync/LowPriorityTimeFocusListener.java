package com.bratatix.dbsync;

import android.view.View;

/**
 * The binding's focus change on the low-priority time field: opens the time picker when it gains
 * focus.
 */
class LowPriorityTimeFocusListener implements View.OnFocusChangeListener {
    final SettingsActivity_ViewBinding binding;
    final SettingsActivity target;

    LowPriorityTimeFocusListener(SettingsActivity_ViewBinding binding, SettingsActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        target.onLowPriorityUpdateTimeClick(v);
    }
}
