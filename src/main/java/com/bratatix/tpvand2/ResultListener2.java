package com.bratatix.tpvand2;

import app.pago.Dorrevex;

/**
 * Single-method callback that receives a Dorrevex once a result is available.
 */
public interface ResultListener2 {
void onResult(Dorrevex data);
}
