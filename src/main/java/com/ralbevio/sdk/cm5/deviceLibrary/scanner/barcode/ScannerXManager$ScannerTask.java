/*
 * Polls a non-UART scanner once per scheduled run, reporting the first non-empty read as result 0,
 * or giving up with -3 once the attempt budget is spent.
 */
package com.ralbevio.sdk.cm5.deviceLibrary.scanner.barcode;

import com.ralbevio.sdk.cm5.deviceLibrary.scanner.OnScannerListener;

public class ScannerXManager$ScannerTask implements Runnable {

    public final ScannerXManager manager;

    private final byte[] buffer;
    private final OnScannerListener listener;

    private int attempt;

    public ScannerXManager$ScannerTask(final ScannerXManager manager, final OnScannerListener listener) {
        this.manager = manager;
        this.attempt = 1;
        this.buffer = new byte[1024];
        this.listener = listener;
    }

    @Override
    public void run() {
        final int totalBytes = manager.mScanner.read(buffer);

        if (totalBytes > 0) {
            final byte[] data = new byte[totalBytes];
            try {
                System.arraycopy(buffer, 0, data, 0, totalBytes);
                listener.onScannerResult(0, manager.getDataString(data));
                manager.mBeeper.beep(200);
            } catch (Exception e) {
                e.printStackTrace();
                listener.onScannerResult(-1, null);
            } finally {
                manager.mScanner.close();
                manager.mScheduled.cancel(false);
            }
        } else if (++attempt > manager.mMaxAttempts) {
            manager.mScheduled.cancel(true);
            listener.onScannerResult(-3, null);
        } else {
            // This pause makes each empty run last at least 250 ms, longer than the 100 ms period.
            manager.sleep(250);
        }
    }
}
