package com.bratatix.tpvand2;

import ui.Dialogs;

import callbacks.ResultCallback;

import threading.UiThread;

class OperationCompletionListener implements ResultCallback {
    final opciones owner;

    OperationCompletionListener(opciones owner) {
        this.owner = owner;
    }

    /**
     * Shows the success message before calling UiThread.refresh.
     */
    public void onSuccess() {
        Dialogs.showInfo("Operación completada con éxito");
        UiThread.refresh();
    }

    public void onError(Exception e) {
    }
}
