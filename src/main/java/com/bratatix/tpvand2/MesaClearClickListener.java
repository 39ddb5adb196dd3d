/*
 * On click, asks the owning mesas screen to open clients with an empty string argument.
 */
package com.bratatix.tpvand2;

import android.view.View;

class MesaClearClickListener implements View.OnClickListener {
    final mesas owner;

    MesaClearClickListener(mesas owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.openClientes("");
    }
}
