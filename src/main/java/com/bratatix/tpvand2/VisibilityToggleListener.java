package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    final FilterDialog owner;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checked hides both time pickers but keeps their space (4, INVISIBLE). Unchecked shows
        // them again (0, VISIBLE).
        if (isChecked) {
            owner.startTimePicker.setVisibility(4);
            owner.endTimePicker.setVisibility(4);
        } else {
            owner.startTimePicker.setVisibility(0);
            owner.endTimePicker.setVisibility(0);
        }
    }

    VisibilityToggleListener(FilterDialog filterDialog) {
        this.owner = filterDialog;
    }
}
