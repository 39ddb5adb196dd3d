/*
 * Focus listener bound to one row index. When its view gains focus, it stores that index in the
 * adapter's posicion; losing focus changes nothing.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FocusIndexListener implements View.OnFocusChangeListener {
    final ArticulosAdapter owner;
    final int index;

    FocusIndexListener(ArticulosAdapter articulosAdapter, int i) {
        this.owner = articulosAdapter;
        this.index = i;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.owner.posicion = this.index;
        }
    }
}
