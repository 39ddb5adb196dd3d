/*
 * Receives a payment outcome in one call: six strings, a success flag and a Bitmap.
 */
package com.bratatix.tpvand2;

import android.graphics.Bitmap;

public interface ResultCallback {
    void onResult(String paymentResult, String paymentMethod, String transactionId, String parameters, String phone, String combinedData, boolean success, Bitmap bitmap);
}
