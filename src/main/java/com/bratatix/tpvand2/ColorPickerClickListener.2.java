package com.bratatix.tpvand2;

import android.view.View;

class ColorPickerClickListener implements View.OnClickListener {
    final config owner;
    ColorPickerClickListener(config owner) {
        this.owner = owner;
    }
    /**
     * Failures are only printed, so an error opening the picker does not escape the click.
     */
    public void onClick(View v) {
        try {
            new ColorPickerDialog(owner, new ColorFieldBinder(owner, owner.colorField)).show();
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }
}
