package net.valsarel.printerservice.print;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class b_2 extends Binder implements IPrinterService {
    /**
     * Returns the static fallback held by a_2, which may be null.
     */
    public static IPrinterService O() {
        return a_2.b;
    }

    /**
     * Null binder gives null; an in-process binder returns its local object; any other binder is
     * wrapped in a_2.
     */
    public static IPrinterService N(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface localInterface = iBinder.queryLocalInterface("net.valsarel.printerservice.print.IPrinterService");
        if (localInterface == null || !(localInterface instanceof IPrinterService)) {
            return new a_2(iBinder);
        }
        return (IPrinterService) localInterface;
    }
}
