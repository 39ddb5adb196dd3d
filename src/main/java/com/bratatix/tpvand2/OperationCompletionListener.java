/*
 * On success, shows an info dialog saying the operation completed and then restarts the app;
 * onError does nothing with the exception.
 */
package com.bratatix.tpvand2;

import app.ui2.Dialogs;

import callbacks.ResultCallback;

import ui.UiThread;

class OperationCompletionListener implements ResultCallback {
    final opciones owner;

    OperationCompletionListener(opciones owner) {
        this.owner = owner;
    }

    public void onSuccess() {
        Dialogs.showInfo("Operación completada con éxito");
        UiThread.restartApp();
    }

    public void onError(Exception e) {
    }
}
