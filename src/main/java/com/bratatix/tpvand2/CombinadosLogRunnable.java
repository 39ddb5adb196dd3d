/*
 * Runnable that, when run, logs its stored message through Logger2 behind a fixed prefix.
 */
package com.bratatix.tpvand2;

import app.ui2.Logger2;

class CombinadosLogRunnable implements Runnable {
    final String message;
    final pendientes activity;

    CombinadosLogRunnable(pendientes activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public void run() {
        Logger2.log("Combinados_my 41259 " + this.message);
    }
}
