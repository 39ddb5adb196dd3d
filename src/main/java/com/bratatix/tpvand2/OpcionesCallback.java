/*
 * Both callbacks are empty, so any success or error reported to this object is ignored.
 */
package com.bratatix.tpvand2;

import callbacks.ResultCallback;

class OpcionesCallback implements ResultCallback {
   final opciones owner;

   @Override
   public void onSuccess() {
   }

   @Override
   public void onError(Exception e) {
   }

   OpcionesCallback(opciones owner) {
      this.owner = owner;
   }
}
