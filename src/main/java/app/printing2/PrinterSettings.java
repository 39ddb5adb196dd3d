/*
 * Read-only view of printer layout values and backend choice, implemented and copied by
 * PrinterSettingsBuilder.
 */
package app.printing2;

import app.printing3.PrinterBackendInfo;
import escpos.backend.CodePageProvider;

public interface PrinterSettings {
    int getLineSpacing();

    int getMarginLeft();

    int getLineWidth();

    PrinterBackendInfo getBackend();

    CodePageProvider getBackendOptions();
}
