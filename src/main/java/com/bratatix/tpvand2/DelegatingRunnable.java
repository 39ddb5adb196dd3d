/*
 * Runs the onConfirm action of a RestoreConfirmRunnable, read when run() executes rather than at
 * construction; a null action makes the call do nothing.
 */
package com.bratatix.tpvand2;

class DelegatingRunnable implements Runnable {
    final RestoreConfirmRunnable owner;

    DelegatingRunnable(RestoreConfirmRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void run() {
        Runnable onConfirm = this.owner.onConfirm;
        if (onConfirm != null) {
            onConfirm.run();
        }
    }
}
