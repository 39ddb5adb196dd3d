/*
 * Click handler that sets the objetos list sort order to NOMBRE and reloads the items with empty
 * strings for both loadItems arguments.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ObjetosSortListener implements View.OnClickListener {
    final objetos_lista screen;

    ObjetosSortListener(objetos_lista screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(final View view) {
        this.screen.sortOrder = "NOMBRE";
        this.screen.loadItems("", "");
    }
}
