/*
 * When run, taps the reload button of the screen that owns the given ReloadDbClickListener.
 */
package com.bratatix.tpvand2;

class DelayedClickRunnable implements Runnable {
final ReloadDbClickListener owner;

@Override
public void run() {
    owner.owner.reloadButton.performClick();
}

DelayedClickRunnable(final ReloadDbClickListener j) {
    owner=j;

}
}
