package com.bratatix.sofyprinting.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * The Bluetooth devices paired with this machine, handed over by address.
 */
public class BluetoothDeviceListActivity extends DeviceListBaseActivity {

    public static void selectDevice(Context context, DeviceSelectedCallback callback) {
        start(context, BluetoothDeviceListActivity.class, callback);
    }

    /** selectDevice for the printer settings' pick, which takes a printer.callback.StringCallback. */
    public static void pickDevice(Context context, printer.callback.StringCallback callback) {
        selectDevice(context, callback::accept);
    }

    @Override
    protected void listDevices() {
        setTitle("Bluetooth");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        try {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                String name = device.getName();
                addDevice(name == null ? device.getAddress() : name + " " + device.getAddress(), device.getAddress());
            }
        } catch (SecurityException e) {
            // Without the Bluetooth permission the list stays empty.
        }
    }
}
