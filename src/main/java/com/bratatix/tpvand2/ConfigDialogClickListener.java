/*
 * Opens a ColorPickerDialog whose chosen color is written through ColorFieldBinder into
 * bordersColorEdit.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigDialogClickListener implements View.OnClickListener {
    final config configScreen;


    public void onClick(View v) {
        try {
           new ColorPickerDialog(configScreen, new ColorFieldBinder(configScreen, configScreen.bordersColorEdit)).show();
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    ConfigDialogClickListener(config configScreen) {
        this.configScreen = configScreen;
    }
}
