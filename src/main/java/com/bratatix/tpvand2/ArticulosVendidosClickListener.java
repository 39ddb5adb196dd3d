/*
 * Click handler that asks the informe_articulos_vendidos screen to open its filter dialog, passing
 * five empty strings as the filter values.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ArticulosVendidosClickListener implements android.view.View.OnClickListener {

    final informe_articulos_vendidos screen;
    
    ArticulosVendidosClickListener(informe_articulos_vendidos screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.mostrarDialogoFiltros("", "", "", "", "");
    }
}
