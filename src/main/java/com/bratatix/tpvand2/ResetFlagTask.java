/*
 * Holding the Database class lock, marks Database ready when it is neither ready nor connected.
 */
package com.bratatix.tpvand2;

class ResetFlagTask implements Runnable {
    ResetFlagTask() {
    }

    public void run() {
        synchronized (Database.class) {
            if (!Database.isReady() && !Database.connected) {
                Database.ready = true;
            }
            return;
        }
    }
}
