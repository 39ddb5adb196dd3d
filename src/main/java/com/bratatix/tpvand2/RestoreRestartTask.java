/*
 * Runnable that tells the user the app will restart to load the restored data, then restarts it
 * through AppUtils from the notice's callback.
 */
package com.bratatix.tpvand2;

import app.ui2.Dialogs;

class RestoreRestartTask implements Runnable {
    final opciones owner;

    RestoreRestartTask(opciones options) {
        this.owner = options;
    }

    private void restart() {
        AppUtils.restartApp(owner);
    }

    public void run() {
        Dialogs.showInfo(owner, "La aplicaci\u00f3n se reiniciar\u00e1 para cargar los datos restaurados."
                , () -> restart());
    }
}
