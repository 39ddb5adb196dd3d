/*
 * Polls a UART scanner for one barcode across repeated runs of a fixed-rate schedule, in two
 * phases. It first sends a trigger frame until the module answers with the expected
 * acknowledgement, then collects the scanned bytes and reports them. The times counter and flag
 * persist across runs, so one attempt budget covers both phases.
 */
package com.ralbevio.sdk.cm5.deviceLibrary.scanner.barcode;

import com.ralbevio.sdk.cm5.deviceLibrary.scanner.OnScannerListener;

import java.util.Arrays;

public class ScannerXManager$ScannerAuartTask implements Runnable {

    public final ScannerXManager manager;
    private final byte[] response;
    private byte[] buffer;
    private final byte[] data;
    private final OnScannerListener listener;

    private boolean flag;
    private int times;

    public ScannerXManager$ScannerAuartTask(final ScannerXManager manager, final OnScannerListener listener) {
        this.manager = manager;
        this.response = new byte[ScannerXManager.SCNTRG1Response.length];
        this.buffer = new byte[2048];
        this.data = new byte[1024];
        this.listener = listener;
        this.flag = false;
        this.times = 0;
    }

    private void closeUart() {
        // Writes the sleep frame and drains its reply before closing the port, then stops further
        // scheduled runs without interrupting the current one.
        manager.mScanner.write(ScannerXManager.DEEP_SLEEP);
        manager.mScanner.read(data);
        manager.mScanner.close();
        manager.mScheduled.cancel(false);
    }

    @Override
    public void run() {
        //noinspection ConstantConditions
        if (++times > manager.mMaxAttempts) {
            // With the default 30 attempts, the 31st run ends here, whichever phase it reached.
            closeUart();
            listener.onScannerResult(-3, null);
        } else {
            if (!flag) {
                // Re-send the trigger command every fourth attempt until it is acknowledged
                if ((times - 1) % 4 == 0) {
                    manager.mScanner.write(ScannerXManager.SCNTRG1);
                }

                manager.sleep(50);
                // Without a full-length match the run returns early and the next tick retries;
                // once set, the flag stays true.
                if (manager.mScanner.read(response) == response.length && Arrays.equals(response, ScannerXManager.SCNTRG1Response)) {
                    flag = true;
                } else {
                    return;
                }
            }

            if (flag) { //noinspection PointlessBooleanExpression
                manager.sleep(50);
                buffer = new byte[2048];
                int dataLen;
                int totalBytes = 0;
                // Reads chunks with a 70 ms pause between them until a read returns nothing or the
                // buffer is full, so a code split across reads is joined.
                while (totalBytes < buffer.length && (dataLen = manager.mScanner.read(data)) > 0) {
                    System.arraycopy(data, 0, buffer, totalBytes, dataLen);
                    totalBytes += dataLen;
                    manager.sleep(70);
                }
                // If nothing arrived, the flag stays true and the next run only reads again,
                // without re-triggering.
                if (totalBytes > 0) {
                    try {
                        final byte[] realData = new byte[totalBytes];
                        System.arraycopy(buffer, 0, realData, 0, totalBytes);
                        listener.onScannerResult(0, manager.getDataString(realData));
                        manager.mBeeper.beep(200);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onScannerResult(-1, null);
                    } finally {
                        closeUart();
                    }
                }

            }
        }
    }
}
