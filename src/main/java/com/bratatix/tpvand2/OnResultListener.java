package com.bratatix.tpvand2;

import app.cardreader.ActivityResultListener;
import app.pago.Dorrevex;

/**
 * Callback that receives a Dorrevex together with the listener to notify and a flag.
 */
public interface OnResultListener {
    void onResult(Dorrevex dorrevex, ActivityResultListener listener, boolean flag);
}
