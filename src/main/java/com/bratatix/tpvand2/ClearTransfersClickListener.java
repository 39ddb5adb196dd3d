/*
 * Releases the origin and destination accounts of a transfer screen, then closes it. Each account
 * row in p1011997 has MATRICULA, MARCADO and COMENZADO cleared, but only when it is unmarked or
 * marked by this machine.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.ui2.SqlUtils;

class ClearTransfersClickListener implements View.OnClickListener{
    final traspasos_cuentas traspasos;

    @Override
    public void onClick(View v) {
    	
    	
    	// The machine-id condition leaves alone any account currently marked by another terminal.
    	// Both accounts are released before finish() so neither stays held once the screen closes.
    	Database.executeUpdate("update p1011997 set MATRICULA='', MARCADO=0, COMENZADO=0 where N_PARTE=" + traspasos.cuentaDestino.value + " AND (marcado = 0 OR matricula = " + SqlUtils.quoteString(Tpvand2Application.getMachineId()) + ")");
        Database.executeUpdate("update p1011997 set MATRICULA='', MARCADO=0, COMENZADO=0 where N_PARTE=" + traspasos.origenCuenta.value + " AND (marcado = 0 OR matricula = " + SqlUtils.quoteString(Tpvand2Application.getMachineId()) + ")");
        traspasos.finish();

    }

    ClearTransfersClickListener(traspasos_cuentas traspasos) {
        this.traspasos = traspasos;
    }
}
