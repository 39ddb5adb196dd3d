/*
 * Drives a barcode scanner by opening the port and scheduling one of two polling tasks at a fixed
 * 100 ms rate, chosen by whether the hardware is a UART device. The tasks share this manager's
 * package-private scanner, beeper, future and attempt limit. They report through the listener with
 * 0 for data, -1 when delivery throws, and -3 when attempts run out. After destroy, startScan
 * throws.
 */
package com.ralbevio.sdk.cm5.deviceLibrary.scanner.barcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.ralbevio.sdk.cm5.deviceLibrary.Beeper.Beeper;
import com.ralbevio.sdk.cm5.deviceLibrary.Logger.Log;
import com.ralbevio.sdk.cm5.deviceLibrary.scanner.IScanner;
import com.ralbevio.sdk.cm5.deviceLibrary.scanner.OnScannerListener;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScannerXManager implements IScanner {

    private static final String TAG = "ScannerXManager";
    private static final int TIMEOUT_BEEP = 200;
    @SuppressWarnings("FieldCanBeLocal")
    private static final int MAX_ATTEMPTS = 30;

    private final ScheduledThreadPoolExecutor mExecutor = new ScheduledThreadPoolExecutor(0);

    @SuppressWarnings("WeakerAccess")
    ScannerX mScanner;

    @SuppressWarnings("WeakerAccess")
    Beeper mBeeper;

    /**
     * The running schedule: tasks cancel it themselves when they finish, and stopSchedule cancels
     * it before a new scan starts.
     */
    ScheduledFuture<?> mScheduled;

    int mMaxAttempts = MAX_ATTEMPTS;

    public ScannerXManager(Context pContext) {
        super();

        mScanner = new ScannerX(pContext);
        mScanner.powerOn();

        mBeeper = new Beeper(pContext);
        Log.d(TAG, "ScannerXManager(); isAuartDevice = " + mScanner.isAuartDevice());
    }

    @SuppressLint("NewApi")
    final String getDataString(byte[] data) {
        // ISO-8859-1 maps each byte to the character of the same value, so 0xE9 becomes 'é' and
        // the string length equals the byte count; older API levels fall back to the platform
        // default charset.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? new String(data, StandardCharsets.ISO_8859_1) : new String(data);
    }

    /**
     * Interruption is printed and swallowed, so callers always continue after the pause, possibly
     * early.
     */
    final void sleep(long millis) {
        try {
            Thread.currentThread().sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void startScannerImpl(OnScannerListener pListener) {
        // Cancelling first means a new scan does not leave the previous task scheduled.
        stopSchedule();

        final Runnable task = (mScanner.isAuartDevice()) ? new ScannerXManager$ScannerAuartTask(this, pListener) : new ScannerXManager$ScannerTask(this, pListener);
        Log.d(TAG, "startScanner - maxAttempts: " + mMaxAttempts);
        // With zero initial delay, the first poll runs immediately on the executor thread.
        mScheduled = mExecutor.scheduleAtFixedRate(task, 0, 100, TimeUnit.MILLISECONDS);
    }

    private void stopSchedule() {
        final ScheduledFuture<?> scheduled = mScheduled;
        if (scheduled != null) {
            scheduled.cancel(false);
        }
    }

    @Override
    public void destroy() {
        if (mScanner != null) {
            // Powers off and drops the references, so a later startScan fails the null-scanner
            // check.
            mScanner.powerOff();
            mScanner = null;
        }

        mBeeper = null;
        mScheduled = null;
    }

    public int getMaxAttempts() {
        return mMaxAttempts;
    }

    public void setMaxAttempts(final int maxAttempts) {
        // Values of zero or below are ignored, and the previous limit is kept.
        if (maxAttempts > 0) {
            mMaxAttempts = maxAttempts;
        }
    }

    @Override
    public void startScan(OnScannerListener pListener) {
        if (pListener == null) {
            throw new IllegalArgumentException("OnScannerListener cannot be null");
        }

        if (mScanner == null) {
            throw new IllegalArgumentException("ScannerXManager was destroyed previously!!");
        }
        // A nonzero open result goes straight to the listener, and no polling is scheduled.
        final int result = mScanner.open();
        if (result == 0) {
            startScannerImpl(pListener);
        } else {
            pListener.onScannerResult(result, null);
        }
    }

    @Override
    public void stop() {
        stopSchedule();

        if (mScanner != null) {
            mScanner.close();
        }
    }

    // Command frames sent to the UART scanner module, and the acknowledgement expected for the trigger command
    final static byte[] DEEP_SLEEP = {0x7e, 0x1, 0x30, 0x30, 0x30, 0x30, 0x23, 0x50, 0x57, 0x52, 0x44, 0x53, 0x50, 0x3b, 0x3};
    final static byte[] SCNTRG1 = {0x7e, 0x1, 0x30, 0x30, 0x30, 0x30, 0x23, 0x53, 0x43, 0x4e, 0x54, 0x52, 0x47, 0x31, 0x3b, 0x3};
    final static byte[] SCNTRG1Response = {0x02, 0x01, 0x30, 0x30, 0x30, 0x30, 0x23, 0x53, 0x43, 0x4e, 0x54, 0x52, 0x47, 0x31, 0x06, 0x3b, 0x03};
}
