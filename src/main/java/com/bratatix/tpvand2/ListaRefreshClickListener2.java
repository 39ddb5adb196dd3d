/*
 * Calls guardarNivel on the lista activity each time the attached view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ListaRefreshClickListener2 implements View.OnClickListener {
    final lista owner;

    ListaRefreshClickListener2(lista owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.guardarNivel();
    }
}
