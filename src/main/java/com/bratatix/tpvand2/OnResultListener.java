package com.bratatix.tpvand2;

import app.cardreader.CardReaderBackend;
import app.pago.Dorrevex;

/**
 * Callback that receives a Dorrevex together with the listener to notify and a flag.
 */
public interface OnResultListener {
    void onDorrevexSelected(Dorrevex dorrevex, CardReaderBackend backend, boolean canCollect);
}
