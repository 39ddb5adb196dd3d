/*
 * Clears the source side of the traspasos_cuentas screen, passing the source fields to
 * limpiarCuenta, then redraws listCuentaOrigen so it shows the emptied account.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;

class TraspasosRefreshListener2 implements View.OnClickListener {
    final traspasos_cuentas act;

    TraspasosRefreshListener2(traspasos_cuentas act) {
        this.act = act;
    }

    @Override
    public void onClick(View view) {
        act.limpiarCuenta(act.lineasOrigen, act.origenCuenta, act.mesaNombreOrigen, act.mesaNombreOrigen, act.cuentaNombreOrigen, act.tipoZonaOrigen, act.mesaIdOrigen, act.salaOrigen, act.tarifaOrigen);
        ((BaseAdapter) act.listCuentaOrigen.getAdapter()).notifyDataSetChanged();
    }
}
