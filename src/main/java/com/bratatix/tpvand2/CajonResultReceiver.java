package com.bratatix.tpvand2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.Bundle;

/**
 * The answer of the automatic cash drawer module: a charge it accepted goes on to onCajonDone of
 * the payment screen, on the main thread.
 */
class CajonResultReceiver extends ResultReceiver {
    final MultiTicketPaymentDialog owner;

    CajonResultReceiver(MultiTicketPaymentDialog owner) {
        super(new Handler(Looper.getMainLooper()));
        this.owner = owner;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == Activity.RESULT_OK) {
            owner.onCajonDone();
        }
    }
}
