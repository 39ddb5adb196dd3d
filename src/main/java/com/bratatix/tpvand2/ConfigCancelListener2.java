/*
 * Dialog button handler that cancels the dialog it belongs to and changes nothing on the config
 * screen.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ConfigCancelListener2 implements DialogInterface.OnClickListener {
    final config config;

    ConfigCancelListener2(config config) {
        this.config = config;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
