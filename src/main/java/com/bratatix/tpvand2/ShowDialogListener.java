/*
 * On click, builds and shows a new ColorPickerDialog in the owning dialog's context, passing a
 * ColorPickerCallback that holds both that dialog and its colorField.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ShowDialogListener implements View.OnClickListener {
    final ButtonConfigDialog owner;

    ShowDialogListener(ButtonConfigDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View v) {
        new ColorPickerDialog(this.owner.getContext(), new ColorPickerCallback(this.owner, this.owner.colorField)).show();
    }
}
