/*
 * Stand-in for com.ralbevio.sdk.cm5.deviceLibrary.Printer.PrinterCallbacks, the job-result
 * callback of the CM5 printer SDK. Only the members the project calls.
 */
package com.ralbevio.sdk.cm5.deviceLibrary.Printer;

public interface PrinterCallbacks {
	void onPrintResult(int resultCode);
}
