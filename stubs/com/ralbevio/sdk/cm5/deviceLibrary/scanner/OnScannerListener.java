/*
 * Stand-in for the scan-result listener of the CM5 device SDK (vendor, over native code, not
 * served by any registry). Only the members the project calls. retCode 0 comes with the data;
 * other codes with null.
 */
package com.ralbevio.sdk.cm5.deviceLibrary.scanner;

public interface OnScannerListener {
    void onScannerResult(int retCode, String data);
}
