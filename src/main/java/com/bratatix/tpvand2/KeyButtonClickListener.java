/*
 * Forwards a key tap by its view id to the adapter's outer activity, but only while the shared
 * keypad view is enabled.
 */
package com.bratatix.tpvand2;

import android.view.View;

class KeyButtonClickListener implements android.view.View.OnClickListener {
    final ArticuloGridAdapter adapter;

    public void onClick(View view) {
        if (pendientes.keypadView.isEnabled()) {
            adapter.outer.onKeyClicked(view.getId());
        }
    }

    KeyButtonClickListener(ArticuloGridAdapter articulogridadapter) {
        super();
        adapter = articulogridadapter;
    }
}
