/*
 * Lists the USB devices attached now, read from the system USB service: each is labelled with its
 * ids and product name but handed back as the ids alone.
 */
package com.bratatix.sofyprinting.activities;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.Locale;

/**
 * The USB devices attached, as "vendorId:productId" in hexadecimal.
 */
public class UsbDeviceListActivity extends DeviceListBaseActivity {

    public static void selectDevice(Context context, DeviceSelectedCallback callback) {
        start(context, UsbDeviceListActivity.class, callback);
    }

    @Override
    protected void listDevices() {
        setTitle("USB");
        UsbManager manager = (UsbManager) getSystemService(Context.USB_SERVICE);
        // Without a USB service the list stays empty.
        if (manager == null) {
            return;
        }
        for (UsbDevice device : manager.getDeviceList().values()) {
            // Four-digit hexadecimal, zero-padded: vendor 1155 and product 22336 give "0483:5740";
            // Locale.US keeps the digits ASCII.
            String ids = String.format(Locale.US, "%04x:%04x", device.getVendorId(), device.getProductId());
            String name = device.getProductName();
            // A device without a product name is shown by its ids only.
            addDevice(name == null ? ids : ids + " " + name, ids);
        }
    }
}
