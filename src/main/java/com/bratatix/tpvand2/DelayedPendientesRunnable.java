/*
 * Deferred task that highlights a row in the owning pendientes screen. It passes position minus
 * one, so a stored 1 highlights row 0.
 */
package com.bratatix.tpvand2;

class DelayedPendientesRunnable implements Runnable {
   final pendientes owner;
   final int position;
   final long time;

   DelayedPendientesRunnable(pendientes owner, int position, long time) {
      this.owner = owner;
      this.position = position;
      this.time = time;
   }

   @Override
   public void run() {
      this.owner.highlightRow(this.position - 1, this.time);
   }
}
