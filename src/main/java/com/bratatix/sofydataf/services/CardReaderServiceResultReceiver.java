package com.bratatix.sofydataf.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

/**
 * The ResultReceiver the card-reader app's service answers through; the answer goes to the
 * listener on the main thread.
 */
public class CardReaderServiceResultReceiver extends ResultReceiver {
    public interface Listener {
        void onResult(int resultCode, Bundle resultData);
    }

    private final Listener listener;

    public CardReaderServiceResultReceiver(Listener listener) {
        super(new Handler(Looper.getMainLooper()));
        this.listener = listener;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        listener.onResult(resultCode, resultData);
    }
}
