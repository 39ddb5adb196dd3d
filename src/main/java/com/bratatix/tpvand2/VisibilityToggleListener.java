/*
 * Checkbox listener of FilterDialog that hides or shows the start and end time pickers together as
 * the box is checked or unchecked.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;
import android.view.View;

class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    final FilterDialog owner;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checked hides both time pickers but keeps their space (INVISIBLE). Unchecked shows
        // them again.
        if (isChecked) {
            owner.startTimePicker.setVisibility(View.INVISIBLE);
            owner.endTimePicker.setVisibility(View.INVISIBLE);
        } else {
            owner.startTimePicker.setVisibility(View.VISIBLE);
            owner.endTimePicker.setVisibility(View.VISIBLE);
        }
    }

    VisibilityToggleListener(FilterDialog filterDialog) {
        this.owner = filterDialog;
    }
}
