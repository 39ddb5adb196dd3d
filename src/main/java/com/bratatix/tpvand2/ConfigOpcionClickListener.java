/*
 * Dialog-choice handler: the tapped item's index selects an entry from opciones, and that text is
 * copied into config's license-key field.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ConfigOpcionClickListener implements DialogInterface.OnClickListener {
    final config config;
    final String[] opciones;

    @Override
    public void onClick(
            DialogInterface dialog,
            int which) {
        config.editLicenseKeyW.setText(opciones[which]);
    }

    ConfigOpcionClickListener(config config1, String[] ss) {
        this.config = config1;
        opciones = ss;
    }
}
