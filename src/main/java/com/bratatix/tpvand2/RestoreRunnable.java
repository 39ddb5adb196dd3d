/*
 * Asks the user, through confirmThenRun on the owner's opciones, whether to restore old local
 * settings, passing along with the question a RunnableDispatcher built around this runnable.
 */
package com.bratatix.tpvand2;

class RestoreRunnable implements Runnable {

    final OpcionesDismissListener owner;

    RestoreRunnable(OpcionesDismissListener opcionesDismissListener) {
        this.owner = opcionesDismissListener;
    }

    @Override
    public void run() {
        owner.opciones.confirmThenRun(
                "INDIQUE POR FAVOR!!!",
                "¿Desea restaurar las configuraciones locales " +
                        "del sistema antiguo (de versiones anteriores a 10/2018)?",
                new RunnableDispatcher(this));
    }
}
