/*
 * Click handler that passes the transfers screen's destination lines, account, table, zone and
 * tariff fields to limpiarCuenta, then has the destination list redraw.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;

class TransferRefreshListener implements View.OnClickListener {
    final traspasos_cuentas transfersScreen;

    @Override
    public void onClick(View v) {
        transfersScreen.limpiarCuenta(transfersScreen.lineasDestino, transfersScreen.cuentaDestino, transfersScreen.mesaNombreDestino, transfersScreen.mesaNombreDestino,
                transfersScreen.cuentaNombreDestino, transfersScreen.tipoZonaDestino, transfersScreen.mesaIdDestino, transfersScreen.zonaIdDestino, transfersScreen.tarifaDestino);
        ((BaseAdapter) transfersScreen.listCuentaDestino.getAdapter()).notifyDataSetChanged();
    }

    TransferRefreshListener(traspasos_cuentas transfersScreen) {
        this.transfersScreen = transfersScreen;
    }
}
