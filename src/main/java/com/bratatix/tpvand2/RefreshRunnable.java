/*
 * Runnable that calls resetSelection on the activity held by its UiTimerTask.
 */
package com.bratatix.tpvand2;

class RefreshRunnable implements Runnable {
  final UiTimerTask owner;
  RefreshRunnable(UiTimerTask owner) {
    this.owner = owner;
  }
  @Override
  public void run() {
    owner.activity.resetSelection();
  }
}
