package com.bratatix.tpvand2;

import android.view.View;

class ConfigDialogClickListener implements View.OnClickListener {
    final config configScreen;


    public void onClick(View p1) {
        try {
           // The dialog is bound to bordersColorEdit. Any exception building or showing it is only
           // printed.
           new ColorPickerDialog(configScreen, new ColorFieldBinder(configScreen, configScreen.bordersColorEdit)).show();
        } catch (Exception e2) {
           e2.printStackTrace();
        }
    }

    ConfigDialogClickListener(config config2) {
        this.configScreen = config2;
    }
}
