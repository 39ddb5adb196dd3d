/*
 * Picks the printer setup path from the code typed in editDatabaseName. "10" or "11" shows the
 * printer list, "1" or "106" goes through Bluetooth device selection, and any other value does
 * nothing.
 */
package com.bratatix.tpvand2;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import app.ui2.Logger2;

class ConfigBluetoothClickListener implements android.view.View.OnClickListener {
    final config config;

    public void onClick(View view) {
        if (config.editDatabaseName.getText().toString().equals("10") || config.editDatabaseName.getText().toString().equals("11")) {
            config.showPrinterList();
        } else if (config.editDatabaseName.getText().toString().equals("1") || config.editDatabaseName.getText().toString().equals("106")) {
            // The default adapter is stored on config before the null check. A device without
            // Bluetooth gets a message, and nothing is started.
            if ((config.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()) == null) {
                Logger2.show("No se encuentra en dispositivo Bluetooth");
                return;
            }
            // The enable request (code 2) and the device list (code 1) are both launched; the
            // device list does not wait for enabling.
            if (!config.bluetoothAdapter.isEnabled()) {
                Intent enableIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                config.startActivityForResult(enableIntent, 2);
            }
            Intent deviceListIntent = new Intent(config, DeviceListActivity.class);
            config.startActivityForResult(deviceListIntent, 1);
            return;
        }
    }

    ConfigBluetoothClickListener(config c) {
        config = c;
    }
}
