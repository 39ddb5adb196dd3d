package sync;

import invoicing.InvoiceHandler;

/**
 * The program's handler of the invoice records' sync, set by the Application at start.
 */
public class SyncHandlers {
    public static InvoiceHandler current;
}
