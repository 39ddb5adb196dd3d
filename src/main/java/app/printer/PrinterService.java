/*
 * Tracks a separately installed printer service app and its binder interface in static state
 * shared with PrinterBackend and PrinterServiceConnection. isInstalled checks for the package once
 * and caches the answer. bind starts and binds the service at most once, and the interface field
 * is filled in later by the connection callback. Because of that delay, openCashBox retries every
 * 200 ms on the main looper until the interface is available.
 */
package app.printer;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import app.ui2.Logger2;

import net.valsarel.printerservice.print.IPrinterService;

import ui.UiThread;

public class PrinterService {
    /**
     * Boxed so that null means not yet checked. Once a value is set, the package lookup is not
     * repeated.
     */
    private static Boolean installed = null;
    static IPrinterService service;
    static ServiceConnection connection;
    static boolean bound;
    static Handler handler;

    public static boolean isInstalled() {
        if (installed != null) {
            return installed;
        }

        try {
            Context ctx = UiThread.getContext();
            // getPackageInfo throws NameNotFoundException when the package is absent, and the
            // catch turns that into false.
            ctx.getPackageManager().getPackageInfo("net.valsarel.printerservice", 0);
            installed = true;
            return true;
        } catch (Exception e) {
            installed = false;
            return false;
        }
    }

    public static void bind() {
        if (!isInstalled()) return;

        // bound is set as soon as bindService is called, not when the connection arrives, so
        // repeated calls neither rebind nor wait.
        if (bound) return;
        handler = new Handler(Looper.getMainLooper());

        Context ctx = UiThread.getContext();
        Intent intent = new Intent();
        intent.setPackage("net.valsarel.printerservice");
        intent.setAction("net.valsarel.printerservice.IPrinterService");
        ctx.startService(intent);
        ctx.bindService(intent, connection = new PrinterServiceConnection(), Context.BIND_AUTO_CREATE);
        bound = true;
    }

    public static void openCashBox() {
        if (!isInstalled()) return;
        bind();

        IPrinterService ps = service;
        // The handler was created by the first bind() call, which has run since isInstalled
        // passed. There is no retry limit: the retries repeat until the connection callback sets
        // service.
        if (ps == null) {
            // service not bound yet; retry in 200 ms
            handler.postDelayed(() -> retryOpenCashBox(), 200);
            return;
        }

        try {
            ps.openCashBox();
        } catch (Exception e) {
            Logger2.error("GeonNb11Utils::openCashBox() failed (1)", e);
        }
    }

    private static void retryOpenCashBox() {
        openCashBox();
    }
}
