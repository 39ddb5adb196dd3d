package com.bratatix.sofyprinting.activities;

/**
 * Receives the device a device list picked: a host, a device path, USB ids or a Bluetooth address,
 * in the form the matching printer setting takes.
 */
public interface DeviceSelectedCallback {
    void onDeviceSelected(String device);
}
