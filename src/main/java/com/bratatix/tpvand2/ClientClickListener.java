/*
 * Passes a click on to the owning client screen's cobrarDeudas method and keeps no other state.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClientClickListener implements View.OnClickListener {

    final cliente screen;

    ClientClickListener(cliente owner) {
        screen = owner;
    }


    @Override
    public void onClick(View v) {
        screen.cobrarDeudas();
    }
}
