/*
 * Finds and opens USB printers. A device qualifies when one of its interfaces has the USB printer
 * class 7 and a bulk OUT endpoint; devices are keyed as vendorId_productId. listPrinterDevices
 * scans attached devices and stores matching keys. openDeviceByKey finds devices by key and either
 * requests permission through a broadcast PendingIntent, answered at UsbPermissionReceiver, or
 * calls setDevice at once. setDevice opens the device and claims its printer interface;
 * isConnected reports the outcome and close releases it.
 */
package com.bratatix.tpvand2;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import app.ui2.Logger2;

import java.util.ArrayList;
import java.util.List;

public class UsbPrinterManager {
    /**
     * Non-null only after setDevice opened the device and claimed usbInterface.
     */
    private UsbDeviceConnection connection;
    private UsbEndpoint endpoint;
    /**
     * Last interface setDevice examined; after a match it is the claimed printer interface that
     * close releases.
     */
    private UsbInterface usbInterface;
    private UsbManager usbManager;
    /**
     * Result of the last listPrinterDevices call, returned unchanged by openDeviceByKey; null
     * before any listing.
     */
    private String[] deviceKeys;
    private static PendingIntent permissionIntent;
    List<String> deviceKeyList;
    private static String lastDeviceKey = "";

    private final BroadcastReceiver permissionReceiver;
    UsbDevice device;

    /**
     * The PendingIntent and the IntentFilter must use the same action string, or permission
     * replies never reach UsbPermissionReceiver.
     */
    public UsbPrinterManager(Context context) {
        this.usbInterface = null;
        this.deviceKeys = null;
        this.deviceKeyList = new ArrayList<>();
        this.permissionReceiver = new UsbPermissionReceiver(this);
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        permissionIntent = PendingIntent.getBroadcast(context, 0,
                new Intent("com.bratatix.tpvand2.USB_PERMISSION"), 0);
        context.registerReceiver(this.permissionReceiver,
                new IntentFilter("com.bratatix.tpvand2.USB_PERMISSION"));
    }

    /**
     * Takes the first class 7 interface that has a bulk OUT endpoint. If none matches, it returns
     * and leaves connection untouched. Otherwise it stores the endpoint, opens the device and
     * force-claims the interface, detaching any kernel driver. A failed open or claim leaves
     * connection null.
     */
    @SuppressLint({"NewApi"})
    final void setDevice(UsbDevice usbDevice) {

        if (usbDevice != null) {

            final int interfacesCount = usbDevice.getInterfaceCount();

            this.device = usbDevice;
            int i = 0;

            UsbEndpoint selectedEndpoint = null;

            for (i = 0; i < interfacesCount; i++) {
                this.usbInterface = usbDevice.getInterface(i);

                Log.i("UsbAdmin", "Recorriendo interface nº " + i +
                        " clase:" + this.usbInterface.getInterfaceClass());

                // printer class interface with a bulk OUT endpoint
                if (this.usbInterface.getInterfaceClass() == 7) {
                    final int endpointsCount = this.usbInterface.getEndpointCount();

                    int j;
                    for (j = 0; j < endpointsCount; j++) {
                        UsbEndpoint e = this.usbInterface.getEndpoint(j);

                        Log.i("UsbAdmin", "Recorreiendo endpoint:" + j + "  Direccion:" +
                                e.getDirection() + " Tipo:" + e.getType());

                        if ((e.getDirection() == UsbConstants.USB_DIR_OUT) && (e.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK)) {
                            Log.i("UsbAdmin", " OKOKOK Interface:" + i + " Endpoint:" + j);
                            selectedEndpoint = e;
                            break;
                        }
                    }
                    // j below endpointsCount means the inner loop broke on a match. Example:
                    // interfaces [class 3, class 7 with bulk OUT at endpoint 1] stop with i = 1
                    // and j = 1.
                    if (j != endpointsCount) {
                        break;
                    }
                }
            }
            if (i == interfacesCount) {
                Log.i("UsbAdmin", "setDevice j == InterfaceCount");
                return;
            }
            this.endpoint = selectedEndpoint;

            UsbDeviceConnection formalconnection = this.usbManager.openDevice(usbDevice);
            if (formalconnection != null && formalconnection.claimInterface(this.usbInterface, true)) {
                Log.i("UsbAdmin", "setDevice 1");
                this.connection = formalconnection;
                return;
            }
            Log.i("UsbAdmin", "setDevice 2");
            this.connection = null;

            Logger2.log("Error en setDevice 2 al abrir impresora USB");
        }
    }


    @SuppressLint({"NewApi"})
    public void close() {
        if (this.connection != null) {
            this.connection.releaseInterface(this.usbInterface);
            this.connection.close();
            this.connection = null;
        }
    }

    /**
     * Matches attached devices by key, for example vendor 1234 and product 5678 give "1234_5678".
     * If a device was set earlier and its connection is still open, nothing is scanned. Permission
     * answers arrive later at the receiver. The return value is deviceKeys, not a connection
     * result, so callers check isConnected.
     */
    @SuppressLint({"NewApi"})
    public String[] openDeviceByKey(String deviceKey) {
        lastDeviceKey = deviceKey;

        if (this.device != null) {
            if (this.connection == null) {
                for (UsbDevice usbDevice : this.usbManager.getDeviceList().values()) {


                    String key = usbDevice.getVendorId() + "_" + usbDevice.getProductId();
                    if (key.equals(deviceKey)) {
                        // Cleared first, so a pending permission request or a failed setDevice
                        // leaves isConnected false.
                        this.connection = null;

                        if (!this.usbManager.hasPermission(usbDevice)) {
                            this.usbManager.requestPermission(usbDevice, permissionIntent);
                        } else {
                            setDevice(usbDevice);
                        }
                    }
                }
            }
        } else {

            for (UsbDevice usbDevice : this.usbManager.getDeviceList().values()) {


                String key = usbDevice.getVendorId() + "_" + usbDevice.getProductId();

                if (key.equals(deviceKey)) {
                    this.connection = null;

                    if (!this.usbManager.hasPermission(usbDevice)) {
                        this.usbManager.requestPermission(usbDevice, permissionIntent);
                    } else {
                        setDevice(usbDevice);
                    }
                }
            }
        }

        return this.deviceKeys;
    }

    @SuppressLint({"NewApi"})
    public String[] listPrinterDevices(String statusMessage) {
        List<String> keyList = new ArrayList<>( );


        for (UsbDevice usbDevice : this.usbManager.getDeviceList().values()) {
            int ifaceCount = usbDevice.getInterfaceCount();


            for (int i = 0; i < ifaceCount; i++) {
                UsbInterface usbIface = usbDevice.getInterface(i);

                if (usbIface.getInterfaceClass() == 7) {
                    int endpointCount = usbIface.getEndpointCount();

                    int j;
                    for (j = 0; j < endpointCount; j++) {
                        UsbEndpoint endpoint = usbIface.getEndpoint(j);

                        if ((endpoint.getDirection() == UsbConstants.USB_DIR_OUT) && (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK)) {
                            keyList.add(usbDevice.getVendorId() + "_" + usbDevice.getProductId());
                            break;
                        }
                    }

                    // Stops at the first qualifying interface, so each device adds at most one
                    // key; two identical printers still add two equal keys.
                    if (j != endpointCount) {
                        break;
                    }
                }
            }
        }

        // toArray fills this pre-sized array, so the field and the returned array are the same
        // object; with no printers both are empty.
        this.deviceKeys = new String[keyList.size()];
        keyList.toArray(this.deviceKeys);
        return this.deviceKeys;
    }

    /**
     * True only after setDevice claimed an interface and before close or a new key match clears
     * the connection.
     */
    public boolean isConnected() {
        return this.connection != null;
    }
}
