/*
 * Opens a color picker whose chosen color goes to the config screen's editV2 field through
 * ColorFieldBinder; a failure to build or show it is only printed.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigOpenDialogListener implements View.OnClickListener {
    final config config;
    ConfigOpenDialogListener(config cfg) {
        this.config = cfg;
    }
    @Override
    public void onClick(View v) {
        try {
            new ColorPickerDialog(this.config, new ColorFieldBinder(this.config, this.config.editV2)).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
