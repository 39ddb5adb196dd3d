/*
 * Handles the broadcast that answers a USB permission request. If permission was granted, the
 * device is handed to UsbPrinterManager.setDevice; if it was refused, the refusal is logged.
 */
package com.bratatix.tpvand2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import app.ui2.Logger2;

/**
 * Receives the answer to the USB permission request that UsbPrinterManager sends; a granted
 * device becomes the manager's printer.
 */
class UsbPermissionReceiver extends BroadcastReceiver {
    final UsbPrinterManager manager;

    UsbPermissionReceiver(UsbPrinterManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action that reach this receiver are ignored.
        if (!"com.bratatix.tpvand2.USB_PERMISSION".equals(intent.getAction())) return;
        synchronized (this) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                // A grant that arrives without a device extra changes nothing.
                if (device != null) manager.setDevice(device);
            } else {
                Logger2.log("Permiso USB denegado para " + device);
            }
        }
    }
}
