/*
 * Click handler that opens the sort menu of the objetos_lista screen passed to its constructor.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ObjetosListClickListener implements View.OnClickListener {
    final objetos_lista objetosScreen;

    @Override
    public void onClick(View view) {
        this.objetosScreen.showSortMenu();
    }

    ObjetosListClickListener(objetos_lista objetos_listaVar) {
        this.objetosScreen = objetos_listaVar;
    }
}
