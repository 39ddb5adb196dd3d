/*
 * Scrolls the host's main list by selecting its last visible position, which moves the list
 * forward by roughly one screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ArticulosScrollClickListener implements View.OnClickListener {
    final articulos host;

    ArticulosScrollClickListener(articulos host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.mainListView.setSelection(host.mainListView.getLastVisiblePosition());
    }
}
