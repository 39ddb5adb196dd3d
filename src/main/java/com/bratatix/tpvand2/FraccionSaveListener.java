/*
 * Saves the fraction on click by delegating to the owner's guardarFraccion, with no checks of its
 * own.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FraccionSaveListener implements View.OnClickListener {


    final fraccion owner;

    FraccionSaveListener(fraccion owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        owner.guardarFraccion();

    }
}
