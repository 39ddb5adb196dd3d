/*
 * Runs the printer test page over the TCP backend that BackendFactory builds. tcpPrinter turns a
 * TCP settings builder with an address into a PrintBackend. One test points it at
 * LoopbackEscPosPrinter on a free port and checks the text it received; the other points it at a
 * port where nothing listens and expects the test print to fail.
 */
package app.printing2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

import devices.LoopbackEscPosPrinter;
import escpos.backend.BackendFactory;
import escpos.backend.PrintBackend;
import tcp.TcpCodePageConfig;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The printer settings form's test print (PrinterSettingsPanel.printTest: settings -> backend from
 * BackendFactory -> TestPrinter) on a network printer.
 */
@RunWith(RobolectricTestRunner.class)
public class TestPrinterTest {

    private static PrintBackend tcpPrinter(Context context, String address) {
        PrinterSettingsBuilder settings = new PrinterSettingsBuilder()
                .setBackend(EscPosBackendType.TCP)
                .setBackendOptions(new TcpCodePageConfig().setAddress(address));
        // The cast is needed because getBackend returns a type wider than EscPosBackendType.
        return new BackendFactory(context).create((EscPosBackendType) settings.getBackend(), settings.getBackendOptions());
    }

    @Test
    public void testPageReachesTheNetworkPrinter() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Port 0 lets the loopback printer take a free port, which getPort then reports.
        try (LoopbackEscPosPrinter printer = new LoopbackEscPosPrinter(0)) {
            TestPrinter testPrinter = new TestPrinter(context, tcpPrinter(context, "127.0.0.1:" + printer.getPort()), 0);

            assertTrue(testPrinter.printTest(TestMode.NORMAL));

            // The first connection, nine of the buffer test and the one after it.
            assertTrue(printer.awaitJobs(11, 5000));
            // Decoding with CP858 turns the received bytes back into text, so the accented letters
            // can be compared as Java characters.
            String text = printer.getReceivedText(charset.CharsetType.CP858.getCharset());
            assertTrue(text.contains("***** " + context.getString(com.bratatix.winex_pda3.R.string.test_page_title) + " *****"));
            assertTrue(text.contains("12345678901234567890123456789012345678901234567890"));
            // Á and á must come through the code page encoding intact.
            assertTrue(text.contains("\u00c1\u00e1"));
        }
    }

    @Test
    public void printerThatDoesNotAnswerFailsTheTest() throws Exception {
        int port;
        // The port is released before the test print, so nothing listens there and the connection
        // is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Context context = RuntimeEnvironment.getApplication();
        TestPrinter testPrinter = new TestPrinter(context, tcpPrinter(context, "127.0.0.1:" + port), 0);

        // printTest reports that failure as false rather than throwing.
        assertFalse(testPrinter.printTest(TestMode.NORMAL));
    }
}
