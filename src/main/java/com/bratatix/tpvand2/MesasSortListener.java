/*
 * Click handler that sets the mesas list order to NOMBRE and reloads the tables with empty strings
 * for both reloadMesas arguments.
 */
package com.bratatix.tpvand2;

import android.view.View;

class MesasSortListener implements View.OnClickListener {
    final mesas_lista screen;

    MesasSortListener(mesas_lista screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(final View view) {
        this.screen.orderBy = "NOMBRE";
        this.screen.reloadMesas("", "");
    }
}
