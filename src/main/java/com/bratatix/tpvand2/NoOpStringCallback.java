/*
 * MessageCallback that ignores every message it receives; the owning YopidoyaSyncClickListener is
 * only stored.
 */
package com.bratatix.tpvand2;

import callbacks.MessageCallback;

class NoOpStringCallback implements MessageCallback {
   final YopidoyaSyncClickListener owner;

   @Override
   public void onMessage(String message) {
   }

   NoOpStringCallback(YopidoyaSyncClickListener owner) {
      this.owner = owner;
   }
}
