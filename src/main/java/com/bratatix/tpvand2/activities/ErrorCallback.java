/*
 * Completion callback whose onComplete receives the failure, or null on success.
 */
package com.bratatix.tpvand2.activities;

interface ErrorCallback {
    void onComplete(Exception ex);
}
