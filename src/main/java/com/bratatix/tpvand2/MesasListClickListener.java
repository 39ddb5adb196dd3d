/*
 * Click handler that opens the sort menu of the mesas_lista screen it was created for.
 */
package com.bratatix.tpvand2;

import android.view.View;

class MesasListClickListener implements View.OnClickListener {
    final mesas_lista mesasScreen;

    @Override
    public void onClick(View view) {
        this.mesasScreen.showSortMenu();
    }

    MesasListClickListener(mesas_lista mesas_listaVar) {
        this.mesasScreen = mesas_listaVar;
    }
}
