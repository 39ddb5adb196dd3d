/*
 * Runnable that writes its one message to Logger2 and then to the database log each time it runs,
 * on whatever thread runs it.
 */
package com.bratatix.tpvand2;

import app.ui2.Logger2;

class ExecuteStringTask implements Runnable {
    final v5_cierrecaja owner;
    final String message;

    ExecuteStringTask(v5_cierrecaja activity, String message) {
        this.owner = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Logger2.log(message);
        Database.logMessage(message);
    }
}
