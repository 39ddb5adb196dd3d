/*
 * Stand-in for the camera scanner's callback of the CM5 device SDK (vendor, over native code, not
 * served by any registry). Only the members the project calls. data is null when the scanner
 * closed without a result.
 */
package com.ralbevio.sdk.cm5.deviceLibrary.scanner.newScanner;

public interface ScannerCallbacks {
    void onResultData(String data);
}
