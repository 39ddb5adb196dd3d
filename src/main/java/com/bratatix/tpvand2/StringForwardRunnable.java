/*
 * Runnable holding a text and a UiCallbackBridge; run passes the text to showText on the bridge's
 * activity.
 */
package com.bratatix.tpvand2;

class StringForwardRunnable implements Runnable {
   final UiCallbackBridge owner;
   final String text;

   StringForwardRunnable(UiCallbackBridge owner, String text) {
      this.owner = owner;
      this.text = text;
   }

   @Override
   public void run() {
      owner.activity.showText(text);
   }
}
