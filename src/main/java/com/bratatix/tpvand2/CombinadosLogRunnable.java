package com.bratatix.tpvand2;

import ui.EventLog;

class CombinadosLogRunnable implements Runnable {
    final String message;
    final pendientes activity;

    CombinadosLogRunnable(pendientes activity, String str) {
        this.activity = activity;
        this.message = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        EventLog.log("Combinados_my 41259 " + this.message);
    }
}
