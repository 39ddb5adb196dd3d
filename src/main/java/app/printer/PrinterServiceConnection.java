/*
 * Receives the binding callbacks for PrinterService.bind and publishes the interface through the
 * shared static field. It sets the field on connect and clears it on disconnect, so callers fall
 * back to their delayed retry.
 */
package app.printer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import net.valsarel.printerservice.print.PrinterServiceStub;

/**
 * Keeps PrinterService.service in step with the service binding.
 */
class PrinterServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        PrinterService.service = PrinterServiceStub.asInterface(service);
    }
    @Override
    public void onServiceDisconnected(ComponentName name) {
        PrinterService.service = null;
    }
}
