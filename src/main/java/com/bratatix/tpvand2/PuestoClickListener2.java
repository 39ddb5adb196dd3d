/*
 * Click handler that calls showHelp on the puesto instance it holds, once for each click.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PuestoClickListener2 implements View.OnClickListener {
    final puesto owner;

    PuestoClickListener2(puesto owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showHelp();
    }
}
