/*
 * Forwards each click on the view it is attached to to owner.onListButtonClick, without looking at
 * which view was clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ArticulosListClickListener2 implements View.OnClickListener {

final articulos_lista owner;

    @Override
    public void onClick(View v) {
        owner.onListButtonClick();
    }

    ArticulosListClickListener2(articulos_lista owner) {
        this.owner = owner;
    }
}
