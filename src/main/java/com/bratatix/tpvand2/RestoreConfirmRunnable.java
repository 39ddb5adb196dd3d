/*
 * Runnable that asks the user, through the options screen's confirmThenRun, whether to restore
 * older local settings. The action run on confirmation is a DelegatingRunnable built around this
 * object, which holds onConfirm.
 */
package com.bratatix.tpvand2;

class RestoreConfirmRunnable implements Runnable {
    final opciones optionsScreen;

    final Runnable onConfirm;

    @Override
    public void run() {
        optionsScreen.confirmThenRun(
                "INDIQUE POR FAVOR!!!",
                "¿Desea restaurar las configuraciones locales del sistema antiguo " +
                        "(de versiones anteriores a 10/2018)?",
                new DelegatingRunnable(this));
    }

    RestoreConfirmRunnable(opciones opciones, Runnable r) {
        this.optionsScreen = opciones;
        this.onConfirm = r;
    }
}
