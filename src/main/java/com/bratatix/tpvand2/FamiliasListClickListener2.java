/*
 * Click listener tied to a familias_lista screen; its onClick takes no action on any click.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FamiliasListClickListener2 implements View.OnClickListener {
    final familias_lista activity;

    @Override
    public void onClick(View view) {
    }

    FamiliasListClickListener2(familias_lista owner) {
        this.activity = owner;
    }
}
