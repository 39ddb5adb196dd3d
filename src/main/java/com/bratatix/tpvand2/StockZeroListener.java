/*
 * Click handler that shows config's confirmation dialog with a fixed Spanish title and a warning
 * about setting stock to zero.
 */
package com.bratatix.tpvand2;

import android.view.View;

class StockZeroListener implements View.OnClickListener {

    final config config;

    StockZeroListener(final config config) {
        this.config = config;
    }

    @Override
    public void onClick(final View view) {
        config.showConfirmDialog("CONFIRME POR FAVOR!!!", "PONER STOCK A CERO?, SE PERDERA LA INFORMACION ACTUAL Y LA OPERACION PUEDE TARDAR UN TIEMPO CONSIDERABLE EN COMPLETARSE");
    }

}
