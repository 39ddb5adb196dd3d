/*
 * Reloads the listas screen's list whenever the attached view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ListasRefreshListener implements View.OnClickListener {
    final listas listas;

    ListasRefreshListener(listas listas) {
        this.listas = listas;
    }

    @Override
    public void onClick(View v) {
        listas.reloadList();
    }
}
