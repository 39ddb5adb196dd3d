/*
 * Click handler that shows a ColorPickerDialog on the config screen, bound through a
 * ColorFieldBinder to config.editT2. Any exception while building or showing the dialog is
 * printed.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ShowDialogListener2 implements View.OnClickListener {

    final config config;

    ShowDialogListener2(final config config) {
        this.config = config;
    }

    @Override
    public void onClick(final View view) {
        try {
            new ColorPickerDialog(config, new ColorFieldBinder(config, config.editT2)).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
