/*
 * Calls imprimirRecibo on the owning cliente screen on each click, whatever view was clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClienteClickListener2 implements View.OnClickListener {
    final cliente owner;

    @Override
    public void onClick(View view) {
        owner.imprimirRecibo();
    }

    ClienteClickListener2(cliente cliente1) {
        owner = cliente1;
    }
}
