/*
 * Click listener tied to an articulos_lista screen; its onClick takes no action on any click.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ArticulosListClickListener3 implements View.OnClickListener {
    final articulos_lista activity;

    @Override
    public void onClick(View view) {
    }

    ArticulosListClickListener3(articulos_lista owner) {
        this.activity = owner;
    }
}
