/*
 * Checks that opening the cash drawer through the NYX graphic printer calls openCashBox on the
 * printer service. The test registers the service's package with Robolectric's package manager and
 * puts a counting fake into the static PrinterService.service. It then builds the printer through
 * GraphicPrinterFactory and runs open, openDrawer and close on it.
 */
package app.printer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.IBinder;

import app.graphic.GraphicPrinterFactory;
import com.bratatix.sofyprinting.backends.graphic.GraphicPrinterBackendType;
import net.valsarel.printerservice.print.IPrinterService;
import printing.Printer2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Nyx graphic printer (GraphicPrinterBackendType.NYX), which sends its jobs to the
 * net.valsarel.printerservice app.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterBackendTest {

    @Test
    public void drawerOpenedInAJobOpensTheCashBox() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo printerServiceApp = new PackageInfo();
        printerServiceApp.packageName = "net.valsarel.printerservice";
        // Registers the package with the shadow package manager so that it appears installed.
        shadowOf(context.getPackageManager()).installPackage(printerServiceApp);
        int[] opened = {0};
        // Only openCashBox is counted; the other methods answer 0, and asBinder answers null.
        PrinterService.service = new IPrinterService() {
            public int openCashBox() { opened[0]++; return 0; }
            public int k(Bitmap bitmap, int i, int i2) { return 0; }
            public int z(int i) { return 0; }
            public IBinder asBinder() { return null; }
        };
        try {
            Printer2 printer = new GraphicPrinterFactory(context).create(GraphicPrinterBackendType.NYX);
            printer.open();
            printer.openDrawer();
            printer.close();
            // Exactly one call means the single openDrawer reached the service once.
            assertEquals(1, opened[0]);
        } finally {
            // Resetting the static field in finally keeps the fake from reaching other tests, even
            // when the assertion fails.
            PrinterService.service = null;
        }
    }
}
