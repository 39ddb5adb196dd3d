package net.valsarel.printerservice.print;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class PrinterServiceStub extends Binder implements IPrinterService {
    /**
     * Returns the static fallback held by PrinterServiceProxy, which may be null.
     */
    public static IPrinterService getDefaultImpl() {
        return PrinterServiceProxy.sDefaultImpl;
    }

    /**
     * Null binder gives null; an in-process binder returns its local object; any other binder is
     * wrapped in PrinterServiceProxy.
     */
    public static IPrinterService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface localInterface = iBinder.queryLocalInterface("net.valsarel.printerservice.print.IPrinterService");
        if (localInterface == null || !(localInterface instanceof IPrinterService)) {
            return new PrinterServiceProxy(iBinder);
        }
        return (IPrinterService) localInterface;
    }
}
