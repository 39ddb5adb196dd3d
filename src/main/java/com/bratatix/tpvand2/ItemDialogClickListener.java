/*
 * Opens a colour picker from the button configuration dialog, using the panel's context. The
 * chosen colour goes to a ColorPickerCallback bound to the panel and its colour text field.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.View;

class ItemDialogClickListener implements View.OnClickListener {
    final ButtonConfigDialog panel;

    @Override
    public void onClick(View v) {
        Context context = this.panel.getContext();
        new ColorPickerDialog(context, new ColorPickerCallback(this.panel, this.panel.colorTextField)).show();
    }

    ItemDialogClickListener(ButtonConfigDialog itemDialog) {
        this.panel = itemDialog;
    }
}
