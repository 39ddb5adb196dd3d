/*
 * Click handler that passes the printer-name field and the printer info label of the config screen
 * to its toggleSection method.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigActionClickListener2 implements View.OnClickListener {
    final config config;

    ConfigActionClickListener2(config config) {
        this.config = config;
    }

    @Override
    public void onClick(View v) {
        config.toggleSection(config.printerNameField,config.labelPrinterInfo);

    }
}
