/*
 * Submits a DateTimePickerDialog whenever its list selects any entry except the first one.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

public class ItemSelectionListener3 implements AdapterView.OnItemSelectedListener {

    final DateTimePickerDialog owner;

    public ItemSelectionListener3(DateTimePickerDialog dialog) {

        this.owner = dialog;
    }

    @Override
    public void onItemSelected(
            AdapterView<?> adapterView, View view, int position, long id) {

        // Position 0 does nothing, so neither picking the first entry nor the initial selection a
        // Spinner reports on layout submits the dialog.
        if (position != 0) {

            owner.submitSelection();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
