package com.bratatix.tpvand2;

import app.ui2.Logger2;

class CombinadosLogRunnable implements Runnable {
    final String message;
    final pendientes activity;

    CombinadosLogRunnable(pendientes activity, String str) {
        this.activity = activity;
        this.message = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        Logger2.log("Combinados_my 41259 " + this.message);
    }
}
