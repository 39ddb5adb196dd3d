package app.printing2;

import app.printing3.PrinterBackendInfo;
import app.printingoptions.BackendOptions;

/**
 * Read-only view of print layout and backend configuration.
 */
public interface PrinterSettings {
    int getLineSpacing();

    int getMarginLeft();

    int getLineWidth();

    PrinterBackendInfo getBackend();

    BackendOptions getBackendOptions();
}
