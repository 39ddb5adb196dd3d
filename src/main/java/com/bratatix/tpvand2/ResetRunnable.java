/*
 * While holding the Database class lock, hides the notifier and clears the ready flag, but only
 * when Database reports ready.
 */
package com.bratatix.tpvand2;

import app.trazas.Notifier;

class ResetRunnable implements Runnable {
    @Override
    public void run() {
        synchronized (Database.class) {
            if (Database.isReady()) {
                Notifier.hide();
                Database.ready = false;
            }
        }
    }
}
