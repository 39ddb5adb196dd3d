/*
 * Closes the owning articulos_lista screen by calling finish on it whenever the attached view is
 * clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ArticulosListaCloseListener implements View.OnClickListener {
    final articulos_lista owner;

    @Override
    public void onClick(View view) {
        owner.finish();
    }

    ArticulosListaCloseListener(articulos_lista owner) {
        this.owner = owner;
    }
}
