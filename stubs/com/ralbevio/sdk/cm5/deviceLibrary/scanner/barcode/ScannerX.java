/*
 * Stand-in for the barcode module ScannerX of the CM5 device SDK (vendor, over native code, not
 * served by any registry). Only the members the project calls. With no CM5 scanner here, open
 * reports SCANNER_NOT_FOUND and reads return no bytes.
 */
package com.ralbevio.sdk.cm5.deviceLibrary.scanner.barcode;

import android.content.Context;

public class ScannerX {
    public static final int SCANNER_NOT_FOUND = -1;

    public ScannerX(Context context) {
    }

    public void powerOn() {
    }

    public void powerOff() {
    }

    public boolean isAuartDevice() {
        return false;
    }

    public int open() {
        return SCANNER_NOT_FOUND;
    }

    public void close() {
    }

    public int read(byte[] buffer) {
        return 0;
    }

    public void write(byte[] command) {
    }
}
