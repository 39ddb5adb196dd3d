/*
 * Shows the mesas screen's salaMenu when the attached view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class MesasClickListener2 implements View.OnClickListener {
    final mesas owner;

    MesasClickListener2(mesas owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        owner.salaMenu.show();

    }
}
