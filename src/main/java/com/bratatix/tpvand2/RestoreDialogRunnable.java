/*
 * When run, asks the user through the owning opciones screen whether to restore local settings
 * from the old system, giving confirmThenRun a RunnableDelegate that wraps this runnable.
 */
package com.bratatix.tpvand2;

class RestoreDialogRunnable implements Runnable {
    final opciones owner;
    final Runnable callback;

    @Override
    public void run() {
        owner.confirmThenRun("INDIQUE POR FAVOR!!!",
                "\u00bfDesea restaurar las configuraciones locales del sistema antiguo (de versiones anteriores a 10/2018)?",
                new RunnableDelegate( this ));
    }

    RestoreDialogRunnable(opciones screen, Runnable runnable) {
        owner = screen;
        callback = runnable;
    }
}
