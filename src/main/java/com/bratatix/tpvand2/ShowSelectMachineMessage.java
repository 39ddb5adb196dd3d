/*
 * Runnable that shows a Spanish message asking the user to choose the machine being restored
 * before its parameters are imported.
 */
package com.bratatix.tpvand2;

import app.ui2.Dialogs;

class ShowSelectMachineMessage implements Runnable {
    final opciones options;

    ShowSelectMachineMessage(opciones opcionesVar) {
        this.options = opcionesVar;
    }

    @Override // java.lang.Runnable
    public void run() {
        Dialogs.showMessage("Seleccione la máquina que corresponde a la que está restaurando para importar los parámetros.");
    }
}
