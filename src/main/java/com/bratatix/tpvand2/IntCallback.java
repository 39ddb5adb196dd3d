package com.bratatix.tpvand2;

/**
 * Receives a single selected integer value.
 */
public interface IntCallback {
   void onSelected(int value);
}
