/*
 * Exposes a printer backend's display label and its backend kind.
 */
package app.printing3;

import com.bratatix.sofyprinting.backends.PrinterBackendKind;

public interface PrinterBackendInfo {
    String getLabel();
    PrinterBackendKind getKind();
}
