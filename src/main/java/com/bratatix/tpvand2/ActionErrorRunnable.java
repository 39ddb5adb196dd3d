/*
 * Runnable that clears the busy flag on pendientes and then logs the stored message as an action
 * error.
 */
package com.bratatix.tpvand2;

import app.ui2.Logger2;

class ActionErrorRunnable implements Runnable {
    final String message;

    ActionErrorRunnable(String messageVar) {
        this.message = messageVar;
    }

    @Override
    public void run() {
        pendientes.setBusy(false);
        Logger2.log("ERROR ACTUACION: " + this.message);
    }
}
