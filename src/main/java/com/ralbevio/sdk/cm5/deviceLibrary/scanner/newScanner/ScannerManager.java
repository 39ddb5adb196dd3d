/*
 * Opens a camera capture screen and passes its outcome to a listener through broadcasts. start
 * launches the capture activity with the scan size, then registers a receiver for a result action
 * and a close action. The receiver gives the current ScannerCallbacks the scanned text, or null
 * when the screen closes without a result. close unregisters that receiver, so it belongs after
 * start.
 */
package com.ralbevio.sdk.cm5.deviceLibrary.scanner.newScanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.ralbevio.sdk.cm5.deviceLibrary.IDevice;
import com.ralbevio.sdk.cm5.deviceLibrary.scanner.newScanner.capture.CaptureActivity;

/**
 * Scanner class
 */
@SuppressWarnings("unused")
public class ScannerManager extends IDevice {
	private final Context mContext;
	ScannerCallbacks mListener;
	
	private static final String TAG = "ScannerManager";
	private final String ACTION_SCANNER_RESULT = "com.ralbevio.scanner.result";
	private final String ACTION_CLOSE_SCANNER = "com.nexgo.zxing.close";
    private static final int DEFAULT_WIDTH = 300;
    private static final int DEFAULT_HEIGHT = 900;
    private int width;
    private int height;
	
	/**
	 * Set by the receiver on the first reported outcome and cleared by start, so a close broadcast
	 * that follows a result sends no second, null callback.
	 */
	boolean hasFinished = false;
	
	public ScannerManager(Context context) {
    	this(context, null, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }
    
    public ScannerManager(Context context, ScannerCallbacks listener) {
    	this(context, listener, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }
	
    /**
     * width and height travel as the SCAN_WIDTH and SCAN_HEIGHT extras; the shorter constructors
     * use 300 by 900.
     */
    public ScannerManager(Context context, ScannerCallbacks listener, int width, int height) {
        super(context);
        this.mContext = context;
        this.mListener= listener;
        this.width = width;
        this.height = height;
    }

    public void close() {
        try {
            // Exceptions are swallowed, such as the IllegalArgumentException thrown when the
            // receiver was never registered or was already removed.
            mContext.unregisterReceiver(mScannerResultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallback(ScannerCallbacks listener) {
    	mListener = listener;
    }

    public void start() {
        Intent intent = new Intent(mContext, CaptureActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SCAN_WIDTH", width);
        intent.putExtra("SCAN_HEIGHT", height);
        mContext.startActivity(intent);
        // Cleared for each new session so its first outcome is reported.
        hasFinished = false;
        IntentFilter filter = new IntentFilter("com.ralbevio.scanner.result");
        filter.addAction("com.nexgo.zxing.close");
        // From API 33 the receiver is registered as not exported, which keeps out broadcasts from
        // other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mScannerResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mScannerResultReceiver, filter);
        }
    }

    private final BroadcastReceiver mScannerResultReceiver = new BroadcastReceiver() {
        @Override
		public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if ("com.ralbevio.scanner.result".equals(action)) {
                // With no listener the broadcast is dropped and hasFinished stays false, so a
                // later close can still report null.
                if (mListener == null) {
                    return;
                }

                hasFinished = true;
                mListener.onResultData(intent.getStringExtra("data"));
            } else if ("com.nexgo.zxing.close".equals(action)) {
                if (mListener == null) {
                    return;
                }

                // a close after a delivered result reports nothing
                if (hasFinished) {
                    return;
                }

                hasFinished = true;
                // null tells the listener the capture screen closed without a scan.
                mListener.onResultData(null);
            }

        }
    };
}
