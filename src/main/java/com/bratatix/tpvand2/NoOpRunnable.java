/*
 * Runnable whose run method does nothing; it only holds a reference to its server.
 */
package com.bratatix.tpvand2;

class NoOpRunnable implements Runnable {
  final ComanderosServer owner;
  NoOpRunnable(ComanderosServer owner) {
    this.owner = owner;
  }
  @Override
  public void run() {

  }
}
