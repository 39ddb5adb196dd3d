/*
 * Finishes a transfer only when no destination account exists yet and the destination lines are
 * empty. It saves the destination account and clears the marks on the origin account's rows, then
 * ends the transfer.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.ui2.SqlUtils;

class TraspasosResetClickListener implements View.OnClickListener {
    final traspasos_cuentas traspasos;
    TraspasosResetClickListener(traspasos_cuentas outer) {
        this.traspasos = outer;
    }
    @Override
    public void onClick(View v) {
        if (this.traspasos.cuentaDestino.value == 0) {
            if (this.traspasos.cuentaVacia(this.traspasos.lineasDestino)) {
                this.traspasos.cuentaDestino.value = this.traspasos.guardarCuenta(this.traspasos.cuentaDestino.value, false, this.traspasos.lineasDestino);
                // Only origin rows that are unmarked or carry this machine's id are reset, so rows
                // marked by another machine keep their marks.
                Database.executeUpdate("update p1011997 set MATRICULA='', MARCADO=0, COMENZADO=0 where N_PARTE=" + this.traspasos.origenCuenta.value + " AND (marcado = 0 OR matricula = " + SqlUtils.quoteString(Tpvand2Application.getMachineId()) + ")");
                this.traspasos.finalizarConCuenta(false, 0);
            }
        }
    }
}
