/*
 * Stand-in for the scanner interface of the CM5 device SDK (vendor, over native code, not served
 * by any registry). Only the members the project calls.
 */
package com.ralbevio.sdk.cm5.deviceLibrary.scanner;

public interface IScanner {
    void startScan(OnScannerListener listener);

    void stop();

    void destroy();
}
