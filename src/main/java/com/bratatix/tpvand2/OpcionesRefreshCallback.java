/*
 * On success, asks the opciones owner to perform an update with false and passes a callback that
 * reloads the owner's options.
 */
package com.bratatix.tpvand2;

import callbacks.ResultCallback;

class OpcionesRefreshCallback implements ResultCallback {
   final opciones owner;

   OpcionesRefreshCallback(opciones owner) {
      this.owner = owner;
   }

   private static void reloadOptions(opciones options) {
      options.refreshOptions();
   }

   public void onError(Exception e) {
   }

   public void onSuccess() {
      opciones options = this.owner;
      this.owner.performUpdate(false, () -> {
         reloadOptions(options);
      });
   }
}
