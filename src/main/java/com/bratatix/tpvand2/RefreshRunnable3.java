package com.bratatix.tpvand2;

/**
 * After a sync pass of the PDA, shows the accounts again (other terminals' changes have arrived).
 */
class RefreshRunnable3 implements Runnable {
    final UiCallbackBridge owner;

    RefreshRunnable3(UiCallbackBridge owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        pendientes.refreshPending();
    }
}
